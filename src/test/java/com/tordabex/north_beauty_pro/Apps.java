/*
 * Test helpers: waitFor pumps the main looper until a condition holds, and openMain and pageImage
 * build on it to reach a loaded main screen and a laid-out pager page.
 */
package com.tordabex.north_beauty_pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers shared by the tests: waiting on the app's background work, and the main screen. */
final class Apps {
	private Apps() {
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first delivers results posted by background work before the condition is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				// The short sleep lets background threads progress between looper passes.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The user's "allow" for both storage permissions, given before the launch. */
	static void allowStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** The user allows storage, then MainActivity opens and its list loads. */
	static ActivityController<MainActivity> openMain() {
		// Permissions are granted before setup, so the launch does not stop at the permission
		// request.
		allowStorage();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// A non-null listAdapter marks the first list load as finished.
		waitFor(() -> main.get().listAdapter != null);
		return main;
	}

	/** The pager's page at position, laid out at the pager's left edge. */
	static TouchImageView pageImage(ExtendedViewPager pager, int position) {
		pager.setCurrentItem(position, false);
		waitFor(() -> !pager.isLayoutRequested());
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return (TouchImageView) pager.getChildAt(i).findViewById(R.id.touchImg);
		throw new AssertionError("no page at " + position);
	}
}
