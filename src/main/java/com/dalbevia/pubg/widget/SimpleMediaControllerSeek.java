package com.dalbevia.pubg.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbevia.pubg.R;

/**
 * The control bar of a BDCloudVideoView for replays: play/pause, the time played, a seek bar
 * showing the buffered part, and the length.
 */
public class SimpleMediaControllerSeek extends SimpleMediaController {

	public SimpleMediaControllerSeek(Context context) {
		super(context);
	}

	public SimpleMediaControllerSeek(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_simple_media_controller_seek;
	}
}
