/*
 * Robolectric tests of favourite storage. FavorPrefs keeps each key's values in the FavorList
 * shared preferences as one string joined with ",,". NetworkUtil.removeFavorite drops one
 * favourite from the four position-aligned lists kept under v_id, v_title, v_detail and v_imgUrl.
 */
package com.tordabex.north_beauty_pro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavorStorageTest {

	@Test
	public void favorPrefsJoinsWithDoubleCommaAndSplitsBack() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		assertNull(FavorPrefs.getFavorites(activity, "v_id"));
		FavorPrefs.addFavorite(activity, "v_id", "a");
		FavorPrefs.addFavorite(activity, "v_id", "b c");
		// The raw stored value is "a" and "b c" joined by the double comma; the space inside a
		// value survives the split below.
		assertEquals("a,,b c", activity.getSharedPreferences("FavorList", Activity.MODE_PRIVATE).getString("v_id", null));
		assertArrayEquals(new String[] { "a", "b c" }, FavorPrefs.getFavorites(activity, "v_id"));
		// After clearFavorites, the read is null again, as before the first add, not an empty
		// array.
		FavorPrefs.clearFavorites(activity);
		assertNull(FavorPrefs.getFavorites(activity, "v_id"));
	}

	/** Favorites may share a title, detail or image; removing one keeps the four lists aligned. */
	@Test
	public void removeFavoriteTakesOutOnlyItsOwnEntriesAndLeavesNullWhenEmpty() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		String[] keys = { "v_id", "v_title", "v_detail", "v_imgUrl" };
		// Three favourites: v1 and v3 share title T, v1 and v2 share detail d, and all three share
		// image u.
		for (String[] favorite : new String[][] { { "v1", "T", "d", "u" }, { "v2", "U", "d", "u" }, { "v3", "T", "e", "u" } })
			for (int k = 0; k < 4; k++)
				FavorPrefs.addFavorite(activity, keys[k], favorite[k]);
		// v3's entries must be removed by position. Taking out the first equal value instead would
		// drop v1's "T" and leave the lists misaligned.
		NetworkUtil.removeFavorite(activity, "v3", "T", "e", "u");
		assertArrayEquals(new String[] { "v1", "v2" }, FavorPrefs.getFavorites(activity, "v_id"));
		assertArrayEquals(new String[] { "T", "U" }, FavorPrefs.getFavorites(activity, "v_title"));
		assertArrayEquals(new String[] { "d", "d" }, FavorPrefs.getFavorites(activity, "v_detail"));
		assertArrayEquals(new String[] { "u", "u" }, FavorPrefs.getFavorites(activity, "v_imgUrl"));
		// Removing the only entry, at index 0, gives null rather than an empty array.
		assertNull(NetworkUtil.removeEntry(0, new String[] { "a" }));
	}
}
