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
		assertEquals("a,,b c", activity.getSharedPreferences("FavorList", Activity.MODE_PRIVATE).getString("v_id", null));
		assertArrayEquals(new String[] { "a", "b c" }, FavorPrefs.getFavorites(activity, "v_id"));
		FavorPrefs.clearFavorites(activity);
		assertNull(FavorPrefs.getFavorites(activity, "v_id"));
	}

	@Test
	public void removeEntryTakesOutEveryEqualEntryAndLeavesNullWhenEmpty() {
		assertEquals("b,,c", NetworkUtil.removeEntry("a", new String[] { "a", "b", "a", "c" }));
		assertNull(NetworkUtil.removeEntry("a", new String[] { "a", "a" }));
	}
}
