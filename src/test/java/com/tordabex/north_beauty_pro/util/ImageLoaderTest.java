/*
 * Robolectric tests of ImageLoader. After displayImage, the cache fills off the main thread while
 * the result is applied through the main looper, so the first test polls memoryCache with short
 * sleeps and then idles the looper. The second test makes a socket act as the HTTP proxy and cut
 * the body short, then checks that downloadBitmap gives null and the disk cache holds no file.
 */
package com.tordabex.north_beauty_pro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import contentserver.ContentServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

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
		// One ten-second deadline covers both polling loops; if it passes, the assertions fail
		// instead of the test hanging.
		long end = System.currentTimeMillis() + 10000;
		while (loader.memoryCache.get(first) == null && System.currentTimeMillis() < end)
			Thread.sleep(5);
		// The first result now waits on the main looper; the view is rebound before it runs.
		loader.displayImage(second, view);
		shadowOf(Looper.getMainLooper()).idle();
		// The stale result for the first URL has run by now, but the view must not show that
		// bitmap.
		assertNotSame(loader.memoryCache.get(first), ((BitmapDrawable) view.getDrawable()).getBitmap());

		while (loader.memoryCache.get(second) == null && System.currentTimeMillis() < end)
			Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the second result is delivered, the view shows the very bitmap object held in
		// memoryCache.
		assertSame(loader.memoryCache.get(second), ((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/** The image's connection drops midway through its body: no partial file stays in the disk cache. */
	@Test
	public void droppedDownloadLeavesNothingCached() throws Exception {
		String url = "http://203.0.113.7/apps/images/dropped.png";
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		try (ServerSocket dropping = new ServerSocket(0)) {
			// The proxy port is moved to this listener's free port, chosen by ServerSocket(0), so
			// the image request reaches the thread below.
			System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
			new Thread(() -> {
				try (Socket client = dropping.accept()) {
					// Reads the request without looking at it, only so that the answer follows it.
					client.getInputStream().read(new byte[8192]);
					// The chunked body announces a chunk of 0x400 bytes but sends only four before
					// the socket closes, so the read fails midway.
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n\u0089PNG"
							.getBytes(StandardCharsets.ISO_8859_1));
				} catch (IOException e) {
				}
			}).start();
			assertNull(loader.downloadBitmap(url));
		}
		// A file would exist at the URL's cache path only if the partial body had been kept.
		assertFalse(loader.diskCache.getCacheFile(url).exists());
	}
}
