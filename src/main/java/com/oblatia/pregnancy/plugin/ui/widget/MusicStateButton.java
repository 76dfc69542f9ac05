/*
 * Round play-state button made of a circular progress bar and an icon inflated from a layout.
 * applyState switches between a music look, with the progress hidden, and a play look, with the
 * progress visible, each with its own icon margins. A Handler holding only a weak reference to the
 * button receives tick messages. When no music service is bound, it drops every pending message
 * instead of ticking.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.seeyoubaby.common.widget.progress.CircleProgress;

import java.lang.ref.WeakReference;

/**
 * 播放状态按钮
 */
public class MusicStateButton extends RelativeLayout {

	/**
	 * State values accepted by applyState; any other value leaves the button unchanged.
	 */
	public static final int STATE_MUSIC = 1;
	public static final int STATE_PLAY = 2;

	/**
	 * Message code for a tick that calls onTick.
	 */
	private static final int MSG_TICK = 100;

	private Handler handler;

	private CircleProgress progressBar;
	private ImageView iconView;

	public MusicStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.layout_music_button, this);
		progressBar = (CircleProgress) findViewById(R.id.progress);
		iconView = (ImageView) findViewById(R.id.icon);
		// Created after the views are looked up, so a tick never reaches a button without its
		// views.
		handler = new ButtonHandler(this);
	}

	public synchronized void setProgress(int completedTime) {
		progressBar.setProgress(completedTime);
	}

	public void setIconResource(int drawable) {
		iconView.setImageResource(drawable);
	}

	public void applyState(int state) {
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
		if (state == STATE_MUSIC) {
			iconView.setImageResource(R.drawable.apk_ic_tjgs_music);
			// Margins are given in dp and converted to pixels for the current screen density.
			layoutParams.setMargins(DensityUtil.dip2px(getContext(), 18f), 0, DensityUtil.dip2px(getContext(), 21f), 0);
			progressBar.setVisibility(View.INVISIBLE);
		} else if (state == STATE_PLAY) {
			iconView.setImageResource(R.drawable.apk_ic_tjgs_play);
			layoutParams.setMargins(DensityUtil.dip2px(getContext(), 23f), 0, DensityUtil.dip2px(getContext(), 17f), 0);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void cancelPending() {
		// A null token makes the handler remove every pending message and callback, not just
		// ticks.
		handler.removeCallbacksAndMessages(null);
	}

	public void onTick() {

	}

	/**
	 * Static, with a weak reference, so queued messages do not keep a detached button in memory;
	 * messages that arrive after it is collected are ignored.
	 */
	private static class ButtonHandler extends Handler {

		private final WeakReference<MusicStateButton> buttonRef;

		public ButtonHandler(MusicStateButton button) {
			buttonRef = new WeakReference<MusicStateButton>(button);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MusicStateButton musicStateButton = buttonRef.get();
			if (musicStateButton == null) {
				return;
			}

			// Pending work is cancelled here because ticks have nothing to report without a bound
			// service.
			if (MusicPlaybackController.musicService == null) {
				musicStateButton.cancelPending();
				return;
			}

			switch (msg.what) {
				case MSG_TICK: {
					musicStateButton.onTick();
					break;
				}
			}
		}
	}
}
