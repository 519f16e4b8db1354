/*
 * Stores twelve favorites through FavorPrefs, each as four values under parallel keys, then opens
 * FavorActivity on them. The tests check the grid order, opening and removing single favorites,
 * and the options menu. Grid position p shows favorite 12 - p, because the newest comes first. The
 * controller is kept because refresh replaces the activity it returns.
 */
package com.tordabex.north_beauty_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.north_beauty_pro.util.FavorPrefs;

import contentserver.ContentServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavorActivityTest {
	private ActivityController<FavorActivity> controller;

	/** With none stored the tip shows; then favorites 1 to 12 are stored in order and the grid opens. */
	@Before
	public void storeThenOpen() throws Exception {
		ContentServer.start();
		FavorActivity empty = Robolectric.setupActivity(FavorActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyElement).getVisibility());
		for (int i = 1; i <= 12; i++) {
			// Each favorite adds one value under each of the four keys, so all four arrays reach
			// length 12.
			FavorPrefs.addFavorite(empty, "v_id", "v" + i);
			FavorPrefs.addFavorite(empty, "v_title", "T" + i);
			FavorPrefs.addFavorite(empty, "v_detail", "d" + i);
			FavorPrefs.addFavorite(empty, "v_imgUrl", "http://203.0.113.7/apps/images/" + i + ".png");
		}
		controller = Robolectric.buildActivity(FavorActivity.class).setup();
	}

	private GridView grid() {
		return (GridView) controller.get().findViewById(R.id.ImgGridView);
	}

	private String title(int position) {
		// Builds a fresh row view through the adapter, so titles can be read even for rows not
		// laid out on screen.
		View item = grid().getAdapter().getView(position, null, grid());
		return ((TextView) item.findViewById(R.id.gridTxt)).getText().toString();
	}

	@Test
	public void gridShowsFavoritesLastStoredFirst() {
		assertEquals(12, grid().getAdapter().getCount());
		assertEquals("T12", title(0));
		assertEquals("T1", title(11));
		// getChildAt(0) is the laid-out first cell, and a non-null drawable shows that an image
		// was set on it.
		ImageView image = (ImageView) grid().getChildAt(0).findViewById(R.id.gridImg);
		assertTrue(image.getDrawable() != null);
		assertEquals(View.GONE, controller.get().findViewById(R.id.emptyElement).getVisibility());
	}

	@Test
	public void openedFavoriteOffersOnlyRemoveAndRemovesAllItsValues() {
		FavorActivity favor = controller.get();
		// Position 1 is favorite 11, the second newest.
		grid().performItemClick(grid().getChildAt(1), 1, 1);
		DetailActivity detail = DetailActivityTest.open(shadowOf(favor).getNextStartedActivity());
		MenuBuilder menu = DetailActivityTest.menu(detail);
		// Opened from favorites, the menu has exactly one item, which is remove.
		assertEquals(1, menu.size());
		assertTrue(menu.findItem(R.id.remove_favorites).isVisible());

		detail.onOptionsItemSelected(menu.findItem(R.id.remove_favorites));
		assertEquals("Removed T11 from favorites", ShadowToast.getTextOfLatestToast());
		// Removal restarts the favorites screen with CLEAR_TOP and closes the detail.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(detail).getNextStartedActivity().getFlags());
		assertTrue(detail.isFinishing());
		for (String[] removed : new String[][] { { "v_id", "v11" }, { "v_title", "T11" }, { "v_detail", "d11" },
				{ "v_imgUrl", "http://203.0.113.7/apps/images/11.png" } }) {
			List<String> left = Arrays.asList(FavorPrefs.getFavorites(detail, removed[0]));
			// Every key loses the same single value, leaving 12 minus 1.
			assertEquals(11, left.size());
			assertFalse(left.contains(removed[1]));
		}
	}

	@Test
	public void longPressRemovesThatFavorite() {
		// performLongClick returns true when the long press was handled, here by the context menu.
		assertTrue(grid().getChildAt(0).performLongClick());
		AlertDialog contextMenu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the context menu removes favorite 12 from the top cell, so T11 moves to
		// position 0.
		shadowOf(contextMenu).clickOnItem(0);
		Apps.waitFor(() -> grid().getAdapter().getCount() == 11);
		assertEquals("T11", title(0));
		assertEquals(11, FavorPrefs.getFavorites(controller.get(), "v_id").length);
	}

	@Test
	public void optionsRefreshScrollAndDeleteAll() {
		FavorActivity favor = controller.get();
		MenuBuilder menu = new MenuBuilder(favor);
		favor.onCreateOptionsMenu(menu);
		// Items 2, 3 and 4 are looked up by plain numeric id: 2 scrolls to the top, 3 to the
		// bottom, and 4 asks to delete all.
		assertEquals("Move to the Top", menu.findItem(2).getTitle().toString());

		shadowOf(favor).clickMenuItem(3);
		// Last visible position 11 means the grid reached its twelfth and final cell.
		Apps.waitFor(() -> grid().getLastVisiblePosition() == 11);
		shadowOf(favor).clickMenuItem(2);
		Apps.waitFor(() -> grid().getFirstVisiblePosition() == 0);

		shadowOf(favor).clickMenuItem(R.id.refresh);
		assertEquals("Thank you for downloading, \nEnjoy your life~", ShadowToast.getTextOfLatestToast());
		// Refresh is expected to replace the activity, so later steps read controller.get() again.
		Apps.waitFor(() -> controller.get() != favor);

		shadowOf(controller.get()).clickMenuItem(4);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to delete all favorites?", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apps.waitFor(() -> controller.get().findViewById(R.id.emptyElement).getVisibility() == View.VISIBLE);
		assertEquals("Deleted all favorites~", ShadowToast.getTextOfLatestToast());
		// With nothing stored, FavorPrefs returns null rather than an empty array.
		assertNull(FavorPrefs.getFavorites(controller.get(), "v_id"));
	}
}
