/*
 * Runs the app's start-up path in Robolectric. The splash activity is set up, and the main
 * looper's fake clock is advanced so the splash can start its successor. The Intent it started
 * builds MainActivity, and once that activity's list adapter exists, every list row and every
 * pager page is rendered and its text printed.
 */
package com.tordabex.north_beauty_pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Starts the app in its host against the content-server
 * stand-in, follows the splash to the main screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ContentServer.start();
		Apps.allowStorage();
		Loading_Activity splash = Robolectric.setupActivity(Loading_Activity.class);
		// Runs whatever the main looper has due within 400 ms of fake time; getNextStartedActivity
		// below sees only an activity started by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		Apps.waitFor(() -> main.listAdapter != null);

		System.out.println("Title: " + main.getSupportActionBar().getTitle());
		for (int i = 0; i < main.listAdapter.getCount(); i++) {
			// With a null convertView, each position gets a freshly inflated row, so the printed
			// text is the adapter's own for that row.
			View row = main.listAdapter.getView(i, null, main.listView);
			System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.u_title)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.u_detail)).getText());
		}
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Each page is destroyed right after it is read, so every instantiateItem is paired
			// with a destroyItem.
			View page = (View) pager.getAdapter().instantiateItem(pager, i);
			System.out.println("Page " + i + ": " + ((TextView) page.findViewById(R.id.img_title)).getText());
			pager.getAdapter().destroyItem(pager, i, page);
		}
	}
}
