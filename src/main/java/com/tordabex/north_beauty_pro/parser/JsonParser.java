/*
 * Turns JSON array text into lists of Content or Category objects, one object per array element,
 * read in array order. Each parse method builds its list inside a try block, so if the text is not
 * a JSON array, an element is not an object, or a required key is absent (getString throws), the
 * caller gets null rather than a partial list.
 */
package com.tordabex.north_beauty_pro.parser;

import android.content.Context;

import com.tordabex.north_beauty_pro.model.Category;
import com.tordabex.north_beauty_pro.model.Content;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json 문자열을 파싱하는 클래스
 */
public class JsonParser {

	private Context context = null; //context 컨텍스트 인스턴스
	
	/*
	 * 생성자
	 */
	public JsonParser(Context context) 
	{
		this.context = context;
	}

	/*
	 * json parser
	 * json 형식 데이터를 파싱하여 arraylist로 리턴, 실패하면 null
	 */
	public ArrayList<Content> parseVideos(String jsonVideo) {

		ArrayList<Content> series;
		try {
			//JsonArray : "[...]"에 대응
			JSONArray jArr = new JSONArray(jsonVideo);
			// The list is created only after the text parses as an array, so "[]" yields an empty
			// list, not null.
			series = new ArrayList<Content>();
			//parse json data
			for (int i = 0; i < jArr.length(); i++) {
				//JsonObject : "{...}"에 대응
				JSONObject jObj = jArr.getJSONObject(i);

				Content video = new Content();
				// getString also turns non-string values into text, e.g. a numeric 7 becomes "7".
				video.setNo(jObj.getString("n_no"));
				video.setVideoId(jObj.getString("v_id"));  
				video.setTitle(jObj.getString("title"));  
				video.setImageUrl(jObj.getString("img_url"));
				video.setDetail(jObj.getString("detail"));
				video.setCategoryNo(jObj.getString("cate_no"));
	
				series.add(video);
			}
		} catch (Exception e) {
			// Any failure, even on the last element, drops the items already added.
			return null;
		}
		return series;
	}

	public ArrayList<Category> parseCategories(String jsonCategory) {

		ArrayList<Category> categories;
		try {
			JSONArray jArr = new JSONArray(jsonCategory);
			categories = new ArrayList<Category>();

			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);

				Category category = new Category();
				// Categories use the keys "no" and "category", unlike the video keys above.
				category.setCategoryNo(jObj.getString("no"));
				category.setName(jObj.getString("category"));

				categories.add(category);
			}
		} catch (Exception e) {
			return null;
		}
		return categories;

	}
}
