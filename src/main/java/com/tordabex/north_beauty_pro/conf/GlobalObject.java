/*
 * Holds the load mode, the search flag and the category list on the Application object, so they
 * survive MainActivity being recreated. The getters and setters are plain and do no checks.
 */
package com.tordabex.north_beauty_pro.conf;

import android.app.Application;

import com.tordabex.north_beauty_pro.model.Category;

import java.util.ArrayList;

/**
 * The application: state that outlives MainActivity's recreation. Load mode 0 is the first load,
 * 1 every later one (category or search).
 */
public class GlobalObject extends Application {
	private int loadMode = 0;
	private boolean searching = false;
	private ArrayList<Category> categories = new ArrayList<Category>();

	public int getLoadMode() {
		return loadMode;
	}

	public void setLoadMode(int loadMode) {
		this.loadMode = loadMode;
	}

	public boolean isSearching() {
		return searching;
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	/**
	 * Replaces the list reference, and getCategories returns that same list rather than a copy.
	 */
	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}
}
