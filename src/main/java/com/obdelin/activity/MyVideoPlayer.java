/*
 * Plays the video whose address arrives in the TRAILERURL extra, starting playback as soon as the
 * screen is created.
 */
package com.obdelin.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdelin.R;

/**
 * 播放预告片, 地址来自"TRAILERURL"
 */
public class MyVideoPlayer extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer_ui);

		String url = getIntent().getStringExtra("TRAILERURL");
		VideoView videoView = (VideoView) findViewById(R.id.VideoView01);
		// The MediaController supplies on-screen play, pause and seek controls for the VideoView.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.start();
	}
}
