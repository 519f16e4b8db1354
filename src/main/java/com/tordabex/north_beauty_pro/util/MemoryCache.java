/*
 * Keeps bitmaps by URL behind soft references in a synchronized map, so concurrent image loads can
 * share it.
 */
package com.tordabex.north_beauty_pro.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 메모리 캐시: url별 bitmap을 SoftReference로 보관하여 메모리가 부족하면 GC가 회수할 수 있게 함
 */
public class MemoryCache {
	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		// Returns null both for an unknown URL and for one whose bitmap the collector has cleared.
		return ref == null ? null : ref.get();
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		cache.clear();
	}
}
