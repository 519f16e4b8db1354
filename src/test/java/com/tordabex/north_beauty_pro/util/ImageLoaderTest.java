package com.tordabex.north_beauty_pro.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void viewReboundToAnotherUrlDropsTheOlderResult() throws Exception {
		ContentServer.start();
		String first = "http://203.0.113.7/apps/images/1.png", second = "http://203.0.113.7/apps/images/2.png";
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		loader.displayImage(first, view);
		long end = System.currentTimeMillis() + 10000;
		while (loader.memoryCache.get(first) == null && System.currentTimeMillis() < end)
			Thread.sleep(5);
		// The first result now waits on the main looper; the view is rebound before it runs.
		loader.displayImage(second, view);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(loader.memoryCache.get(first), ((BitmapDrawable) view.getDrawable()).getBitmap());

		while (loader.memoryCache.get(second) == null && System.currentTimeMillis() < end)
			Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(loader.memoryCache.get(second), ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
