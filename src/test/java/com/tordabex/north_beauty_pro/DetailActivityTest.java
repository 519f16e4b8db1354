/*
 * Opens DetailActivity from a list row, from a pager page or from a hand-built intent, then checks
 * what it shows, the favorites menu and the up arrow. menu() is rebuilt after each action because
 * item visibility is set while the menu is prepared. Stored favorites are read back through
 * FavorPrefs.
 */
package com.tordabex.north_beauty_pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.tordabex.north_beauty_pro.model.Content;
import com.tordabex.north_beauty_pro.util.FavorPrefs;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test needs the content server running before any activity loads.
		ContentServer.start();
	}

	/**
	 * Builds, creates, starts and resumes the activity from the given intent, so its extras are
	 * read as on a real launch.
	 */
	static DetailActivity open(Intent intent) {
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/** The options menu as the action bar builds and prepares it. */
	static MenuBuilder menu(DetailActivity detail) {
		MenuBuilder menu = new MenuBuilder(detail);
		detail.onCreateOptionsMenu(menu);
		detail.onPrepareOptionsMenu(menu);
		return menu;
	}

	private static void assertShows(Content item, DetailActivity detail) {
		assertEquals(item.getTitle(), detail.getTitle().toString());
		assertEquals(item.getDetail(), ((TextView) detail.findViewById(R.id.detail)).getText().toString());
		// Under test the player fragment's view is a TextView whose text is expected to be the
		// video id.
		TextView player = (TextView) detail.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
		assertEquals(item.getVideoId(), player.getText().toString());
	}

	@Test
	public void rowAndPagerImageOpenTheirVideo() {
		MainActivity main = Apps.openMain().get();
		// Position 3 opens the fourth loaded item, and the started intent is replayed into a new
		// DetailActivity.
		main.listView.performItemClick(null, 3, 0);
		assertShows(main.items.get(3), open(shadowOf(main).getNextStartedActivity()));

		Apps.pageImage((ExtendedViewPager) main.findViewById(R.id.vPager), 1).performClick();
		DetailActivity detail = open(shadowOf(main).getNextStartedActivity());
		assertShows(main.items.get(1), detail);

		// A player setup failure is expected to surface as the YouTube error toast.
		detail.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
		assertEquals(detail.getString(R.string.errYoutube_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addStoresOnceAndSwapsTheMenu() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("v_id", "v1")
				.putExtra("title", "Bold lip").putExtra("detail", "d1").putExtra("imgUrl", "http://203.0.113.7/apps/images/1.png");
		DetailActivity detail = open(intent);
		MenuBuilder menu = menu(detail);
		// A detail not opened from favorites has no remove item; add is shown and the added marker
		// is hidden.
		assertNull(menu.findItem(R.id.remove_favorites));
		assertTrue(menu.findItem(R.id.add_favorites).isVisible() && !menu.findItem(R.id.added_favor).isVisible());

		detail.onOptionsItemSelected(menu.findItem(R.id.add_favorites));
		assertEquals("Added Bold lip to favorites!!", ShadowToast.getTextOfLatestToast());
		menu = menu(detail);
		assertTrue(!menu.findItem(R.id.add_favorites).isVisible() && menu.findItem(R.id.added_favor).isVisible());

		detail.onOptionsItemSelected(menu.findItem(R.id.added_favor));
		assertEquals("It has already been a favorite!", ShadowToast.getTextOfLatestToast());
		// Toasts are cleared first, so the check proves that the second duplicate add produces its
		// own message.
		ShadowToast.reset();
		detail.onOptionsItemSelected(menu(detail).findItem(R.id.add_favorites));
		assertEquals("It has already been a favorite!", ShadowToast.getTextOfLatestToast());
		// After two add attempts, each of the four parallel keys holds its value exactly once.
		for (String[] stored : new String[][] { { "v_id", "v1" }, { "v_title", "Bold lip" }, { "v_detail", "d1" },
				{ "v_imgUrl", "http://203.0.113.7/apps/images/1.png" } })
			assertArrayEquals(new String[] { stored[1] }, FavorPrefs.getFavorites(detail, stored[0]));

		// Reopening an already stored video is expected to drop the add item from the menu.
		assertNull(menu(open(intent)).findItem(R.id.add_favorites));
	}

	@Test
	public void upArrowClosesDetailAndFavorites() {
		DetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("v_id", "v1"));
		// android.R.id.home is the up arrow, and both screens are expected to finish on it.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertTrue(detail.isFinishing());
		FavorActivity favor = Robolectric.setupActivity(FavorActivity.class);
		assertFalse(favor.isFinishing());
		shadowOf(favor).clickMenuItem(android.R.id.home);
		assertTrue(favor.isFinishing());
	}
}
