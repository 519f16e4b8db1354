/*
 * Drives MainActivity against the content server through the callbacks the framework would call,
 * such as scroll events, permission results, menu clicks and touch events. After each action the
 * tests wait on the main looper, then check both the screen and the request paths the server
 * recorded. scroll fakes the list reaching a row, and touch builds raw multi-pointer events for
 * the pinch and drag test. AppState.exiting is static and carries across tests, so the back-press
 * test resets it first.
 */
package com.tordabex.north_beauty_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.north_beauty_pro.conf.AppState;
import com.tordabex.north_beauty_pro.model.Content;
import com.tordabex.north_beauty_pro.util.DiskCache;
import com.tordabex.north_beauty_pro.util.ImageLoader;

import contentserver.ContentServer;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		// Cleared so each test sees only its own requests, in order.
		server.requests.clear();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list reports its first visible row, then stops. */
	private static void scroll(MainActivity main, int first, int total) {
		// Five rows are reported visible. First row 5 of 10 puts the last row on screen, which the
		// tests expect to fetch the next page; first row 0 of 20 does not.
		main.onScroll(main.listView, first, 5, total);
		main.onScrollStateChanged(main.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static MenuBuilder optionsMenu(MainActivity main) {
		MenuBuilder menu = new MenuBuilder(main);
		main.onCreateOptionsMenu(menu);
		return menu;
	}

	private static void touch(View view, int action, float... xy) {
		// xy holds one x, y pair per pointer, and pointer ids are numbered 0, 1 and so on.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Advancing the clock 20 ms gives the next event a later timestamp and lets posted gesture
		// work run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
	}

	@Test
	public void storagePermissionAnswerLoadsOrCloses() {
		String[] both = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
		MainActivity allowed = Robolectric.setupActivity(MainActivity.class);
		// Both storage permissions are requested in one call, and nothing loads before the answer.
		assertEquals(2, shadowOf(allowed).getLastRequestedPermission().requestedPermissions.length);
		assertNull(allowed.listAdapter);
		allowed.onRequestPermissionsResult(1, both,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		Apps.waitFor(() -> allowed.listAdapter != null);

		MainActivity denied = Robolectric.setupActivity(MainActivity.class);
		// One denied permission is enough to show the denial toast and close the screen.
		denied.onRequestPermissionsResult(1, both,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertEquals(denied.getString(R.string.deny_permission), ShadowToast.getTextOfLatestToast());
		assertTrue(denied.isFinishing());
		assertNull(denied.listAdapter);
	}

	/** The network check's server takes the connection and never answers; the check gives up in time. */
	@Test(timeout = 10000)
	public void unansweredNetworkCheckClosesWithToast() throws Exception {
		// Port 0 picks a free port. The socket takes connections, but the test never reads or
		// answers, and try-with-resources closes it at the end.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			Apps.allowStorage();
			long start = System.currentTimeMillis();
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			// Setup itself must return within 5 s, and the 10 s timeout stops the test if it
			// hangs.
			assertTrue(System.currentTimeMillis() - start < 5000);
			assertEquals(main.getString(R.string.NetworkUnstable_AlertMessage), ShadowToast.getTextOfLatestToast());
			assertTrue(main.isFinishing());
		}
	}

	@Test
	public void browseListsRowsAndPagerPagesFromTheServer() {
		MainActivity main = Apps.openMain().get();
		Apps.waitFor(() -> main.globalObject.getCategories().size() == 5);

		assertEquals("North Beauty Pro", main.getTitle().toString());
		// The second recorded request is the first content page, ordered by any one of six columns
		// and starting at 0.
		assertTrue(server.requests.get(1).matches(
				"/apps/get_north_contents\\?orderby=(n_no|title|img_url|detail|cate_no|date)&start=0"));
		assertTrue(server.requests.contains("/apps/get_north_categories"));
		// A page holds 10 rows, shown both in the list and in the pager.
		assertEquals(10, main.listView.getAdapter().getCount());
		Content first = main.items.get(0);
		View row = main.listView.getAdapter().getView(0, null, main.listView);
		assertEquals(first.getTitle(), text(row, R.id.u_title));
		assertEquals(first.getDetail(), text(row, R.id.u_detail));
		ExtendedViewPager pager = (ExtendedViewPager) main.findViewById(R.id.vPager);
		assertEquals(10, pager.getAdapter().getCount());
		View page = (View) Apps.pageImage(pager, 0).getParent();
		assertEquals("▶" + first.getTitle(), text(page, R.id.img_title));
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPage() {
		MainActivity main = Apps.openMain().get();
		scroll(main, 5, 10);
		Apps.waitFor(() -> main.items.size() == 20);

		// The next page starts at offset 10, which is the count already loaded.
		assertTrue(server.requests.stream().anyMatch(r -> r.matches("/apps/get_north_contents\\?orderby=\\w+&start=10")));
		assertEquals(20, main.listView.getAdapter().getCount());
		assertEquals(20, ((ExtendedViewPager) main.findViewById(R.id.vPager)).getAdapter().getCount());
		// Twenty distinct video ids show the second page was appended rather than repeating the
		// first.
		assertEquals(20, main.items.stream().map(Content::getVideoId).distinct().count());

		scroll(main, 0, 20);
		shadowOf(Looper.getMainLooper()).idle();
		// Near the top, no further page is fetched.
		assertFalse(server.requests.stream().anyMatch(r -> r.endsWith("&start=20")));
	}

	@Test
	public void rotationDropsTheRunningRequestAndReloadsTheList() {
		// AsyncTasks queue on this executor and run only when runAll is called, so the test
		// decides when background work happens.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Apps.allowStorage();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity first = controller.get();
		Dialog spinner = ShadowDialog.getLatestDialog();
		// Runs the queued work but does not idle the main looper, so its result is still pending
		// when the activity is recreated.
		background.runAll();
		controller.recreate();
		assertFalse(spinner.isShowing());
		// Keeps running newly queued tasks until none remain and the new activity has its five
		// categories.
		Apps.waitFor(() -> background.runAll() == 0 && controller.get().globalObject.getCategories().size() == 5);
		// The old activity is left without a list, because the pending result was not applied to
		// it.
		assertNull(first.listAdapter);

		// Restores the default executor before the second rotation.
		ShadowPausedAsyncTask.reset();
		controller.recreate();
		Apps.waitFor(() -> controller.get().listAdapter != null);
		// The reload after rotation sends an empty category_no, the number that stands for all
		// categories.
		assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("&start=0&category_no=")));
	}

	@Test
	public void searchReloadsWithMatchingRowsAndPagesOnWithinIt() {
		ActivityController<MainActivity> controller = Apps.openMain();
		SearchView search = (SearchView) optionsMenu(controller.get()).findItem(R.id.action_search).getActionView();
		// The second argument submits the query, as pressing search would.
		search.setQuery("skin care", true);
		Apps.waitFor(() -> controller.get().listAdapter != null);

		MainActivity searched = controller.get();
		assertTrue(server.requests.contains("/apps/get_north_contents?search=skin+care&start=0"));
		assertEquals("skin care", searched.getTitle().toString());
		assertEquals(8, searched.items.size());
		for (Content item : searched.items)
			assertTrue((item.getTitle() + item.getDetail()).toLowerCase().contains("skin care"));

		// First row 3 with 5 visible reaches the eighth and last row, so the next page is
		// requested from offset 10 even though only 8 rows came back.
		scroll(searched, 3, 8);
		Apps.waitFor(() -> server.requests.contains("/apps/get_north_contents?search=skin+care&start=10"));

		((SearchView) optionsMenu(searched).findItem(R.id.action_search).getActionView()).setQuery("립스틱", true);
		// A new search is expected to recreate the activity, so the wait needs a different
		// instance with its list loaded.
		Apps.waitFor(() -> controller.get() != searched && controller.get().listAdapter != null);
		// A non-ASCII query is sent as UTF-8 percent-encoded bytes.
		assertTrue(server.requests.contains("/apps/get_north_contents?search=%EB%A6%BD%EC%8A%A4%ED%8B%B1&start=0"));
		assertEquals("A step by step makeup tutorial: bold red lip. 립스틱 추천", controller.get().items.get(0).getDetail());
	}

	@Test
	public void pickingACategoryReloadsWithItsRows() {
		ActivityController<MainActivity> controller = Apps.openMain();
		Apps.waitFor(() -> controller.get().globalObject.getCategories().size() == 5);
		shadowOf(controller.get()).clickMenuItem(R.id.go_category);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists the categories the server returned, and the third is expected to be
		// Hair.
		assertEquals("Hair", shadowOf(dialog).getItems()[2].toString());
		shadowOf(dialog).clickOnItem(2);
		Apps.waitFor(() -> controller.get().listAdapter != null);

		MainActivity hair = controller.get();
		// Choosing it sends category_no=2, and the screen is titled with the category name.
		assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("&start=0&category_no=2")));
		assertEquals("Hair", hair.getTitle().toString());
		assertEquals(8, hair.items.size());
		for (Content item : hair.items)
			assertEquals("2", item.getCategoryNo());
	}

	@Test
	public void pinchZoomsThePagerImageAndDragPansItInsteadOfThePage() {
		MainActivity main = Apps.openMain().get();
		ExtendedViewPager pager = (ExtendedViewPager) main.findViewById(R.id.vPager);
		TouchImageView image = Apps.pageImage(pager, 0);
		int y = image.getHeight() / 2;
		// At the fitted size the image cannot pan, so the pager's canScroll is expected to be
		// false at x 30.
		assertFalse(pager.canScroll(pager, false, 30, 160, y));

		for (int pinch = 0; pinch < 2; pinch++) {
			touch(image, MotionEvent.ACTION_DOWN, 120, y);
			touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, y, 200, y);
			for (int step = 1; step <= 8; step++)
				touch(image, MotionEvent.ACTION_MOVE, 120 - 15 * step, y, 200 + 15 * step, y);
			touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, y, 320, y);
			touch(image, MotionEvent.ACTION_UP, 0, y);
		}
		float[] zoomed = new float[9];
		image.getImageMatrix().getValues(zoomed);
		// Once zoomed past the view, the image has room to pan both ways, and the pager reports it
		// can scroll at that point.
		assertTrue(image.canScrollHorizontallyBy(-1) && image.canScrollHorizontallyBy(1));
		assertTrue(pager.canScroll(pager, false, 30, 160, y));

		touch(image, MotionEvent.ACTION_DOWN, 100, y);
		// Two 30 px moves to the right, which the image is expected to follow.
		touch(image, MotionEvent.ACTION_MOVE, 130, y);
		touch(image, MotionEvent.ACTION_MOVE, 160, y);
		touch(image, MotionEvent.ACTION_UP, 160, y);
		float[] panned = new float[9];
		image.getImageMatrix().getValues(panned);
		// A drag only translates: the scale stays the same and the x offset grows.
		assertTrue(panned[Matrix.MSCALE_X] == zoomed[Matrix.MSCALE_X] && panned[Matrix.MTRANS_X] > zoomed[Matrix.MTRANS_X]);
	}

	@Test
	public void rateAndDeveloperMenusOpenStoreLinks() {
		MainActivity main = Apps.openMain().get();
		shadowOf(main).clickMenuItem(R.id.go_rate);
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate item opens the store page of this package.
		assertEquals("market://details?id=com.tordabex.north_beauty_pro", rate.getDataString());
		shadowOf(main).clickMenuItem(R.id.go_blurzzar);
		// The developer item opens a store search for the publisher.
		assertEquals("market://search?q=pub:SamplePublisher", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		// The flag is static and survives earlier tests, so it is reset first.
		AppState.exiting = false;
		MainActivity main = Apps.openMain().get();
		main.onBackPressed();
		assertEquals("Please press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(AppState.exiting || ShadowProcess.wasKilled(android.os.Process.myPid()));
		main.onBackPressed();
		assertTrue(AppState.exiting);
		// The second press marks the exit and kills the process, as ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private static int bitmapWidth(ImageView image) {
		// Image width tells the 32 px placeholder bitmap apart from the 64 px downloaded one.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void rowImagesShowPlaceholderThenDownloadThenCaches() {
		MainActivity main = Apps.openMain().get();
		scroll(main, 5, 10);
		Apps.waitFor(() -> main.items.size() == 20);
		// Row 19 is neither on screen nor near the pager's page, so nothing has loaded its image.
		String url = main.items.get(19).getImageUrl();
		ImageView image = (ImageView) main.listAdapter.getView(19, null, main.listView).findViewById(R.id.u_img);
		assertEquals(32, bitmapWidth(image));
		Apps.waitFor(() -> bitmapWidth(image) == 64);
		// The request path is the image URL without its host prefix.
		assertTrue(server.requests.contains(url.substring("http://203.0.113.7".length())));
		assertTrue(new DiskCache(main).getCacheFile(url).exists());

		server.requests.clear();
		// A second view of the same row gets the 64 px bitmap at once, from the cache.
		ImageView again = (ImageView) main.listAdapter.getView(19, null, main.listView).findViewById(R.id.u_img);
		assertEquals(64, bitmapWidth(again));
		ImageView fresh = new ImageView(main);
		// A new loader and a new view still make no request, because the image comes from a cache.
		new ImageLoader(main).displayImage(url, fresh);
		Apps.waitFor(() -> bitmapWidth(fresh) == 64);
		assertTrue(server.requests.isEmpty());
	}
}
