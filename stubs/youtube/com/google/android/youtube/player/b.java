/*
 * Stand-in for the video player API's initialisation failure result (see c.java).
 */
package com.google.android.youtube.player;

/** Why initialising a player failed. */
public enum b {
	SERVICE_MISSING
}
