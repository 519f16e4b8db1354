/*
 * Opens the splash screen and steps the paused main looper through time. The spinner dialog must
 * show at once and nothing may start within 300 ms. By 400 ms MainActivity has started, the splash
 * is finishing and the spinner is dismissed, which pins the delay between 300 and 400 ms.
 */
package com.tordabex.north_beauty_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void spinnerThenMainActivityAfter350ms() {
		Loading_Activity splash = Robolectric.setupActivity(Loading_Activity.class);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		assertTrue(spinner.findViewById(android.R.id.content) != null);
		// The dialog's content view holds a ProgressBar as its first child.
		assertTrue(((android.view.ViewGroup) spinner.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);

		// idleFor advances the fake clock and runs only what is due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertFalse(spinner.isShowing());
	}
}
