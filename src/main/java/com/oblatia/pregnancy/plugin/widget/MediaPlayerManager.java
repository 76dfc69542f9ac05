/*
 * Keeps one shared audio player, bound lazily under a fixed tag. playUrl creates the player if
 * needed and installs a prepared listener. That listener sets full or zero volume, then calls the
 * caller's listener. playUrl then sets the source, prepares and plays. stopPlayback stops and
 * releases the player and clears the reference, so the next playUrl binds a fresh one. Both paths
 * hold the instance lock while working on the player.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.text.TextUtils;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.oblatia.sdk.core.LogUtil;

public class MediaPlayerManager {
	private QuavolixPlayer player;
	private static MediaPlayerManager INSTANCE;
	private static String VIDEO_TAG = "tag_video_mp3";

	private MediaPlayerManager() {
	}

	public static MediaPlayerManager getInstance() {
		// Created on first call. The inner check keeps two threads that both saw null from making
		// two instances.
		if (INSTANCE == null) {
			synchronized (MediaPlayerManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new MediaPlayerManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 播放mp3
	 *
	 * @param audible true 有声音
	 */
	public synchronized void playUrl(String url, final boolean audible, final IPlayerCallback.OnPreparedListener listener) {
		// A null or empty url does nothing. Any exception during setup is printed, and the player
		// is kept for the next call.
		if (!TextUtils.isEmpty(url)) {
			try {
				if (player == null) {
					player = QuavolixPlayerEngine.Instance().bindPlayer(VIDEO_TAG);
				}
				LogUtil.log("operationMediaPlayer", player.toString());
				player.setFetcher(true);
				// Sets the volume once the player is prepared. A listener passed in is called
				// after the volume is set.
				player.setOnPreparedListener(new IPlayerCallback.OnPreparedListener() {
					@Override
					public void onPrepared() {
						if (player != null) {
							if (audible) {
								player.setVolume(1.0f, 1.0f);
							} else {
								player.setVolume(0.0f, 0.0f);
							}
						}
						if (listener != null) {
							listener.onPrepared();
						}
					}
				});
				player.setPlaySource(url);
				player.prepare();
				player.play();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopPlayback() {
		try {
			releasePlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void releasePlayer() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Release is tried even if stop threw, and the reference is cleared either way.
			try {
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			player.setOnPreparedListener(null);
			player = null;
		}
	}
}
