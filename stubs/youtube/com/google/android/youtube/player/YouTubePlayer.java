/*
 * Stand-in for the video player API's player (no registry serves that library, and it needs a
 * device's video service). Written from DetailActivity's calls.
 */
package com.google.android.youtube.player;

/** The player: it is given the id of the video to show. */
public interface YouTubePlayer {
	/**
	 * Only cueVideo is declared here, while the library's player also has loadVideo, play, pause
	 * and many more.
	 */
	void cueVideo(String videoId);

	/** Told when initialising ends: with a player, or with the failure's result. */
	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	/** What hands out players. */
	interface Provider {
	}
}
