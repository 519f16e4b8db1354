/*
 * Plain holder of a category's number and name as strings. Both fields are null until set, and the
 * setters accept any value.
 */
package com.tordabex.north_beauty_pro.model;

/**
 * One content category of the server (no, category); an empty number stands for all.
 */
public class Category {
	private String categoryNo;
	private String name;

	public String getCategoryNo() {
		return categoryNo;
	}

	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
