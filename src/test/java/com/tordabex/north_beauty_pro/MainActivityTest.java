package com.tordabex.north_beauty_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		server.requests.clear();
	}

	@Test
	public void browseListsRowsAndPagerPagesFromTheServer() {
		MainActivity main = Apps.openMain();
		Apps.waitFor(() -> main.globalObject.getCategories().size() == 5);

		assertEquals("North Beauty Pro", main.getTitle().toString());
		assertEquals(10, main.listView.getAdapter().getCount());
		View row = main.listView.getAdapter().getView(0, null, main.listView);
		assertEquals(main.items.get(0).getTitle(), ((TextView) row.findViewById(R.id.u_title)).getText().toString());
		assertEquals(main.items.get(0).getDetail(), ((TextView) row.findViewById(R.id.u_detail)).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		assertEquals(10, pager.getAdapter().getCount());
		System.out.println(server.requests);
	}
}
