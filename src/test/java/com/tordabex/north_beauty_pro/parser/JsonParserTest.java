/*
 * Checks JsonParser's two array parsers against literal JSON. parseVideos must copy the six fields
 * it reads into a Content, give an empty list for "[]", and give null when a key is missing or the
 * body is not JSON. parseCategories maps "no" and "category" to number and name.
 */
package com.tordabex.north_beauty_pro.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tordabex.north_beauty_pro.model.Category;
import com.tordabex.north_beauty_pro.model.Content;

import java.util.ArrayList;

import org.junit.Test;

public class JsonParserTest {
	private final JsonParser parser = new JsonParser(null);

	@Test
	public void parseVideosReadsEveryKeyAndRejectsIncompleteOrBrokenInput() {
		ArrayList<Content> videos = parser.parseVideos("[{\"n_no\":\"3\",\"v_id\":\"abc\",\"title\":\"T\","
				+ "\"img_url\":\"http://h/i.png\",\"detail\":\"D\",\"cate_no\":\"2\",\"date\":\"2016-01-01\"}]");
		Content video = videos.get(0);
		assertEquals("3 abc T http://h/i.png D 2", video.getNo() + " " + video.getVideoId() + " " + video.getTitle()
				+ " " + video.getImageUrl() + " " + video.getDetail() + " " + video.getCategoryNo());
		assertEquals(0, parser.parseVideos("[]").size());
		// This is the first record without img_url and date: the missing key makes the whole
		// result null, not a shorter list.
		assertNull(parser.parseVideos("[{\"n_no\":\"3\",\"v_id\":\"abc\",\"title\":\"T\",\"detail\":\"D\",\"cate_no\":\"2\"}]"));
		// A non-JSON body, such as an error page, also gives null rather than throwing.
		assertNull(parser.parseVideos("<html>502</html>"));
	}

	@Test
	public void parseCategoriesReadsNumberAndName() {
		ArrayList<Category> categories = parser.parseCategories("[{\"no\":\"\",\"category\":\"Show All\"},{\"no\":\"2\",\"category\":\"Hair\"}]");
		assertEquals("", categories.get(0).getCategoryNo());
		assertEquals("Hair", categories.get(1).getName());
		assertEquals("2", categories.get(1).getCategoryNo());
		// A category without its "category" key nulls the whole list.
		assertNull(parser.parseCategories("[{\"no\":\"2\"}]"));
	}
}
