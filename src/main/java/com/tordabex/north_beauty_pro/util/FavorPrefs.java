/*
 * Keeps favorites in the private "FavorList" preferences file as one string per key, with the
 * entries joined by ",,". addFavorite reads the stored string, appends to it and writes it back
 * through putPreference, while getFavorites reads the string and splits it. For example, adding
 * "a" and then "b" stores "a,,b", which is read back as ["a","b"].
 */
package com.tordabex.north_beauty_pro.util;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 즐겨찾기를 SharedPreferences("FavorList")에 저장하고 접근하는 클래스
 */
public abstract class FavorPrefs {
	
	public static void clearFavorites(Activity context)
	{
		SharedPreferences prefs = context.getSharedPreferences("FavorList",Activity.MODE_PRIVATE);	
		SharedPreferences.Editor prefsEdit = prefs.edit();
		
		// Removes every key in the file, not just one list.
		prefsEdit.clear();
		prefsEdit.commit();
		
	}
	
	/*
	 * 즐겨찾기 추가(",,"로 이어붙임)
	 */
	public static boolean addFavorite(Activity context, String key, String value)
	{
		// A null default is what marks a key that was never stored.
		String favorites = getPreference(context,null,key);
		
		if(favorites != null)
			favorites += ",," + value;
		else 
			favorites = value;
	
		// putPreference returns true whatever commit reports.
		return putPreference(context,key,favorites);	
	}
	
	/*
	 * 즐겨찾기 가져오기
	 */
	public static String[] getFavorites(Activity context, String key)
	{
		String favorites = getPreference(context,null,key);
		
		if(favorites != null)
		{
			return splitFavorites(favorites);
		}
		// Null here means the key was never stored, distinct from an empty array.
		return null;
	}
		
	private static String[] splitFavorites(String favorites)
	{
		// A value that itself contains ",," splits into extra entries.
		return favorites.split(",,");
	}
	


	/* 
	 * Static method to put favorite string value.
	 */
	public static boolean putPreference(Activity context, String key,
			String value) 
	{
		SharedPreferences prefs = context.getSharedPreferences("FavorList",
				Activity.MODE_PRIVATE);

		SharedPreferences.Editor prefsEdit = prefs.edit();

		prefsEdit.putString(key, value);
		prefsEdit.commit();
		
		return true;
	}

	/* 
	 * static method to get favorite string value.
	 */
	private static String getPreference(Activity context, String defValue,
			String key) {
		
		SharedPreferences prefs = context.getSharedPreferences("FavorList",
				Activity.MODE_PRIVATE);
		
		
		return prefs.getString(key, defValue);
	}
}
