/*
 * Shows one video's description and cues it in a YouTube player, using the video id, title,
 * detail, image URL and "favor" flag passed in the launching Intent. onCreate checks the stored
 * "v_id" list to set isFavorite. onPrepareOptionsMenu then uses favorFlag, isFavorite and
 * justAdded to decide which menu items stay. Selecting an item can append the video to four
 * parallel preference lists, remove it through NetworkUtil, or jump to FavorActivity. After each
 * change, supportInvalidateOptionsMenu makes the menu rebuild so the new justAdded value takes
 * effect.
 */
package com.tordabex.north_beauty_pro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.north_beauty_pro.util.FavorPrefs;
import com.tordabex.north_beauty_pro.util.NetworkUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class DetailActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

	MenuItem addMenuItem, addedMenuItem;
	private YouTubePlayer youtubePlayer;
	YouTubePlayerSupportFragment youtubeFragment;
	private String videoId, title, detail, imgUrl;
	private int favorFlag;
	private boolean isFavorite = false;
	// onCreateOptionsMenu() 이후에도 menuItem을 visible/invisible 할 수 있다
	private boolean justAdded = false;

	/**
	 * Matches like containsVideoId but also shows the "already a favorite" toast on a hit;
	 * addFavorite uses it so that a repeat add stores nothing.
	 */
	private boolean hasFavorite(String[] favorIds) {
		for (String id : favorIds) {
			if (id.equals(videoId)) {
				showAlreadyFavorite();
				return true;
			}
		}
		return false;
	}

	private boolean containsVideoId(String[] favorIds) {
		for (String id : favorIds) {
			if (id.equals(videoId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		Drawable actionBar_bg = getResources().getDrawable(R.drawable.ab_gradient_black);

		actionBar.setBackgroundDrawable(actionBar_bg);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		// Intent로 전달받은 값
		videoId = getIntent().getStringExtra("v_id");
		title = getIntent().getStringExtra("title");
		detail = getIntent().getStringExtra("detail");
		imgUrl = getIntent().getStringExtra("imgUrl");
		// Bundle.getInt returns 0 when "favor" is absent; FavorActivity sends 1, so 1 means the
		// screen was opened from the favorites grid.
		favorFlag = getIntent().getExtras().getInt("favor");

		// A null result means nothing has been stored yet, and isFavorite stays false.
		String[] favorites = FavorPrefs.getFavorites(this, "v_id");

		// 즐겨찾기 리스트에 현재 뜨고 있는 영상이 이미 추가돼있는지 체크
		if (favorites != null) {
			if (containsVideoId(favorites)) {
				isFavorite = true;
			}
		}

		// set ActionBar Title
		setTitle(title);

		// get detail
		TextView des = (TextView) findViewById(R.id.detail);
		des.setText(detail);
		// Lets long detail text scroll inside the TextView instead of being cut off.
		des.setMovementMethod(new ScrollingMovementMethod());

		// Youtube API
		youtubeFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
		// Initialization is asynchronous and reports to onInitializationSuccess or
		// onInitializationFailure; videoId is already set above because the success callback cues
		// it.
		youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.detail_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Opened from favorites (flag 1): only the remove item survives. Otherwise remove is
		// dropped; an existing favorite loses the add item, and a new one toggles add/added from
		// justAdded, e.g. after adding, justAdded is true so add hides and added shows. isFavorite
		// is set only in onCreate, so within one visit justAdded alone tracks a fresh add.
		if (favorFlag == 1) {
			menu.removeItem(R.id.add_favorites);
			menu.removeItem(R.id.added_favor);
			menu.removeItem(R.id.go_favorites);

		} else {
			menu.removeItem(R.id.remove_favorites);

			if (isFavorite) {
				menu.removeItem(R.id.add_favorites);
			} else {
				addMenuItem = menu.findItem(R.id.add_favorites);
				addedMenuItem = menu.findItem(R.id.added_favor);

				addMenuItem.setVisible(!justAdded);
				addedMenuItem.setVisible(justAdded);
			}

		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			super.finish();
			handled = true;
			break;

		case R.id.add_favorites:
			addFavorite();
			// Invalidation re-runs onPrepareOptionsMenu so the justAdded set by addFavorite swaps
			// the visible item.
			supportInvalidateOptionsMenu();
			handled = true;
			break;

		case R.id.added_favor:
			showAlreadyFavorite();
			justAdded = false; // onPrepareOptionsMenu shows the add item again
			supportInvalidateOptionsMenu();
			handled = true;
			break;

		case R.id.go_favorites:
			Intent intent = new Intent(getApplicationContext(), FavorActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing FavorActivity in the task forward,
			// closing activities above it, rather than stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			super.finish(); // close DetailActivity
			handled = true;
			break;

		case R.id.remove_favorites:
			NetworkUtil.removeFavorite(this, videoId, title, detail, imgUrl);
			Intent internt = new Intent(this, FavorActivity.class);
			// Without SINGLE_TOP, a standard-mode FavorActivity below is finished and recreated,
			// so its onCreate reads the lists again without the removed video.
			internt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(internt);
			// close DetailActivity
			super.finish();
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * Appends id, title, detail and image URL to four keys in the same order so that index i in
	 * each list describes one video; FavorActivity rebuilds entries by that shared index. With no
	 * stored list there is nothing to duplicate, so the null branch skips the check. Only a real
	 * add sets justAdded.
	 */
	private void addFavorite() {

		String[] favorites = FavorPrefs.getFavorites(this, "v_id");

		if (favorites != null) {
			if (!hasFavorite(favorites)) {
				FavorPrefs.addFavorite(this, "v_id", videoId);
				FavorPrefs.addFavorite(this, "v_title", title);
				FavorPrefs.addFavorite(this, "v_detail", detail);
				FavorPrefs.addFavorite(this, "v_imgUrl", imgUrl);
				Toast.makeText(getApplicationContext(), "Added " + title + " to favorites!!", Toast.LENGTH_SHORT)
						.show();
				justAdded = true;
			}
		} else {
			FavorPrefs.addFavorite(this, "v_id", videoId);
			FavorPrefs.addFavorite(this, "v_title", title);
			FavorPrefs.addFavorite(this, "v_detail", detail);
			FavorPrefs.addFavorite(this, "v_imgUrl", imgUrl);
			Toast.makeText(getApplicationContext(), "Added " + title + " to favorites!!", Toast.LENGTH_SHORT).show();
			justAdded = true;
		}
	}

	void showAlreadyFavorite() {
		Toast.makeText(getApplicationContext(), "It has already been a favorite!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
		this.youtubePlayer = youTubePlayer;

		// cueVideo loads the video into the player without starting playback.
		youtubePlayer.cueVideo(videoId); // hands the video id to the player

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// print or log error msg
		String videoId = getIntent().getStringExtra("v_id");
		System.out.println("재생실패! v_id = " + videoId);
		Toast.makeText(this, getString(R.string.errYoutube_msg), Toast.LENGTH_LONG).show();
	}

}
