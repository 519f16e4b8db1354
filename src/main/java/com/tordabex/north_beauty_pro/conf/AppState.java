package com.tordabex.north_beauty_pro.conf;

/**
 * Process-wide flags.
 */
public class AppState {
	/** Set when the user leaves with a second back press on the main screen. */
	public static boolean exiting = false;
}
