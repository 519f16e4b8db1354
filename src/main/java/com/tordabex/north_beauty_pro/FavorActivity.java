/*
 * Shows saved favorites in a grid, rebuilding Content objects by index from four parallel
 * preference lists and listing them newest first. Tapping a cell opens DetailActivity with favor
 * flag 1, and a long-press menu removes one entry. The options menu scrolls to the top or bottom,
 * refreshes, or clears all entries after a confirm dialog. Each change reloads the screen through
 * recreateActivity, so the list is built only in onCreate.
 */
package com.tordabex.north_beauty_pro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.north_beauty_pro.adapter.GridAdapter;
import com.tordabex.north_beauty_pro.model.Content;
import com.tordabex.north_beauty_pro.util.FavorPrefs;
import com.tordabex.north_beauty_pro.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;

public class FavorActivity extends android.support.v7.app.AppCompatActivity {
	private GridView gridView;
	private Context context;
	private GridAdapter favorAdapter;
	private ArrayList<String> favoriteIds;
	private ArrayList<Content> favorites;

	@SuppressLint("NewApi")
	void recreateActivity() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 11
			recreate();
			System.out.println("sdk 버전 == " + Build.VERSION.SDK_INT);
		} else {
			// 11 아래 버전에서는 recreate()가 없으므로 activity를 새로 시작
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
	}

	@SuppressLint("NewApi")
	public void confirmDeleteAll() {
		String alertMessage = getResources().getString(R.string.alertMessage);

		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this);
		} else { // 11이상 버전에서, 다이얼로그 속성지정
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}

		builder.setTitle("Are you sure to delete all favorites?");
		builder.setMessage(alertMessage);
		builder.setCancelable(true);
		// Clears every stored list, then reloads so onCreate finds nothing and shows the empty
		// tip.
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int id) {
				FavorPrefs.clearFavorites(FavorActivity.this);
				Toast.makeText(getApplicationContext(), "Deleted all favorites~", Toast.LENGTH_SHORT).show();

				recreateActivity();

			}
		});
		// A null listener means "No" just closes the dialog.
		builder.setNeutralButton("No", null);
		builder.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The position is an index into favorites as displayed, i.e. in reversed order.
		int index = info.position;

		switch (item.getItemId()) {
		// Id 1 is the single item added in onCreateContextMenu.
		case 1:
			NetworkUtil.removeFavoriteAt(this, favorites, index);
			recreateActivity();
			return true;
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);

		setTitle("Favorites");
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		Drawable actionBar_bg = getResources().getDrawable(R.drawable.ab_gradient_orange);

		actionBar.setBackgroundDrawable(actionBar_bg);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		context = this;
		String[] favIds;
		String[] favorTitle;
		String[] favorDetail;
		String[] favorImgUrl;

		// With nothing stored, favorites and gridView stay null and only the empty tip shows; menu
		// cases 2 and 3 check favorites for null for this reason.
		if (FavorPrefs.getFavorites(this, "v_id") != null) {

			favIds = FavorPrefs.getFavorites(this, "v_id");
			favorTitle = FavorPrefs.getFavorites(this, "v_title");
			favorDetail = FavorPrefs.getFavorites(this, "v_detail");
			favorImgUrl = FavorPrefs.getFavorites(this, "v_imgUrl");

			System.out.println("favorites size = " + favIds.length);

			favorites = new ArrayList<Content>();

			// Relies on the four arrays having equal length and matching order, as addFavorite
			// writes them.
			for (int i = 0; i < favIds.length; i++) {
				System.out.println(favIds[i]);

				Content contentVO = new Content();

				contentVO.setVideoId(favIds[i]);
				contentVO.setTitle(favorTitle[i]);
				contentVO.setDetail(favorDetail[i]);
				contentVO.setImageUrl(favorImgUrl[i]);
				favorites.add(contentVO);
			}
			// reverse order
			Collections.reverse(favorites);

			System.out.println("total Favor_arrList size = " + favorites.size());

			// Create Custom GridView
			gridView = (GridView) findViewById(R.id.ImgGridView);
			// Long-pressing a cell raises the context menu; it is registered only when the list
			// exists, so onCreateContextMenu always has favorites.
			registerForContextMenu(gridView);

			favorAdapter = new GridAdapter(context, favorites);
			gridView.setAdapter(favorAdapter);
			gridView.setSelector(R.drawable.yellgreen_pink_states);

			// gridview_item clicked ==> DetailActivity Launch
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

					Intent intent = new Intent(FavorActivity.this, DetailActivity.class);
					intent.putExtra("v_id", favorites.get(position).getVideoId());
					intent.putExtra("title", favorites.get(position).getTitle());
					intent.putExtra("detail", favorites.get(position).getDetail());
					intent.putExtra("imgUrl", favorites.get(position).getImageUrl());
					// Flag 1 makes DetailActivity keep only its remove item.
					intent.putExtra("favor", 1); // 구분하기위한 Flag값
					startActivity(intent);

				}
			});
		} else {
			// show emptyElement Tip msg
			TextView emptyElement = (TextView) findViewById(R.id.emptyElement);
			emptyElement.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(favorites.get(info.position).getTitle());

		// add menu
		int id = 1;
		menu.add(0, id, 0, "Remove from favorites");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.favor_menu, menu);

		// Manually add
		int add_topId = 2, add_downId = 3, add_deleteAllId = 4;

		menu.add(0, add_topId, 0, "Move to the Top").setIcon(android.R.drawable.arrow_up_float);
		menu.add(0, add_downId, 0, "Go to the Bottom").setIcon(android.R.drawable.arrow_down_float);
		menu.add(0, add_deleteAllId, 0, "Delete all Favorites").setIcon(android.R.drawable.arrow_down_float);

		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		// Shows a toast and reloads the grid from preferences.
		case R.id.refresh:
			Toast toast = Toast.makeText(getApplicationContext(), "Thank you for downloading, \nEnjoy your life~",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
			toast.show();
			recreateActivity();
			handled = true;
			break;

		case 2:
			if (favorites != null) {
				gridView.setSelection(0);
			}
			handled = true;
			break;

		case 3:
			if (favorites != null) {
				gridView.setSelection(favorites.size());
			}
			handled = true;
			break;

		case 4: // delete all Favors
			confirmDeleteAll();
			handled = true;
			break;

		case android.R.id.home:
			super.finish(); // 현재 액티비티 finish, close_activity
			handled = true;
			break;
		}
		return handled;

	}

}
