package com.tordabex.north_beauty_pro.util;

import android.content.Context;
import android.os.Environment;

import com.tordabex.north_beauty_pro.R;

import java.io.File;

/**
 * 디스크 캐시 정의 
 *
 */
public class DiskCache {

	/*
	 * disk cache 디렉토리 정의
	 */ 
	private File cacheDir;
	
	/**
	 * 생성자
	 * 케쉬 디렉토리 정의
	 *
	 */
	public DiskCache(Context context) 
	{
		// Uses "<app_name>/Cache" on external storage when it is mounted, or else the app's
		// internal cache dir.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					context.getString(R.string.app_name) + "/Cache");
		} 
		else
		{
			cacheDir = context.getCacheDir();
		}
		// mkdirs also creates the app_name parent directory the first time.
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	/*
	 * url에 해당하는 캐시 파일을 리턴
	 */
	public File getCacheFile(String url) 
	{
		// The file name is the url's hashCode in decimal, so a hash of -12345 gives "-12345". Urls
		// with equal hashes share one file.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		return f;
	}

}
