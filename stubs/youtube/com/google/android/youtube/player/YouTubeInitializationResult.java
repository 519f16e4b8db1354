/*
 * Stand-in for the video player API's initialisation failure result (see YouTubePlayer.java).
 */
package com.google.android.youtube.player;

/** Why initialising a player failed. */
public enum YouTubeInitializationResult {
	/**
	 * Only this one value exists here, while the library's enum has many more, including SUCCESS,
	 * plus methods such as isUserRecoverableError.
	 */
	SERVICE_MISSING
}
