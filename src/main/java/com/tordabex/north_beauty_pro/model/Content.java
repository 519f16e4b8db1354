/*
 * Plain holder of one video row's fields, all strings with no parsing or checks. Each field stays
 * null until its setter runs.
 */
package com.tordabex.north_beauty_pro.model;

/**
 * One video row of the content server (n_no, v_id, title, img_url, detail, cate_no).
 */
public class Content {
	private String no;
	/**
	 * DetailActivityTest expects this id to reach the detail screen's player fragment.
	 */
	private String videoId;
	private String title;
	private String imageUrl;
	private String detail;
	/**
	 * Compared as text, as in the category test's check for "2".
	 */
	private String categoryNo;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCategoryNo() {
		return categoryNo;
	}

	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}
}
