/*
 * Stand-in for the video player API's player (no registry serves that library, and it needs a
 * device's video service). Written from DetailActivity's calls, under the names it calls.
 */
package com.google.android.youtube.player;

/** The player: it is given the id of the video to show. */
public interface c {
	void a(String videoId);

	/** Told when initialising ends: with a player, or with the failure's result. */
	interface a {
		void a(b provider, c player, boolean wasRestored);

		void a(b provider, com.google.android.youtube.player.b result);
	}

	/** What hands out players. */
	interface b {
	}
}
