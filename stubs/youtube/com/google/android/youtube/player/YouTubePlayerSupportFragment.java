/*
 * Stand-in for the video player API's fragment (see YouTubePlayer.java): it holds no video service,
 * so its player only shows the id of the video it was given.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
	private TextView screen;
	private String videoId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		screen = new TextView(inflater.getContext());
		screen.setText(videoId);
		return screen;
	}

	/** Initialises a player and hands it to the listener. */
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// Ignores developerKey and reports success at once, every time. The library's fragment
		// instead connects to the video service and may call onInitializationFailure.
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void cueVideo(String id) {
				videoId = id;
				if (screen != null)
					screen.setText(id);
			}
		}, false);
	}

}
