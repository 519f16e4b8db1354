/*
 * Splash screen: it goes full screen, shows a transparent progress dialog, then 350 ms later
 * starts MainActivity, dismisses the dialog and finishes.
 */
package com.tordabex.north_beauty_pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class Loading_Activity extends Activity {
	private Dialog loadingDialog;
	private Handler mainStarter;

	private void scheduleMainStart() {
		mainStarter = new Handler() {
			@Override
			public void handleMessage(Message message) {
				startActivity(new Intent(Loading_Activity.this, MainActivity.class));
				loadingDialog.dismiss();
				finish();
			}
		};
		// The no-argument Handler runs on the main looper, so this message cannot be handled
		// before onCreate returns and loadingDialog is assigned. What code 0 matches
		// removeMessages(0) in onDestroy.
		mainStarter.sendEmptyMessageDelayed(0, 350);
	}

	@Override
	protected void onDestroy() {
		// Gone before the 350 ms (rotated or closed): the start is dropped with the dialog; a
		// recreated splash schedules its own.
		mainStarter.removeMessages(0);
		loadingDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		scheduleMainStart();

		// 별도의 로딩창을 위해 커스텀 다이얼로그를 사용한다.
		loadingDialog = new Dialog(this, R.style.TransparentDialog);
		loadingDialog.setContentView(new ProgressBar(this));
		loadingDialog.show();
	}

}
