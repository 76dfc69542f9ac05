/*
 * Contract for a video component reporting its auto-play view, playback state and start
 * eligibility.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

public interface VideoAutoPlay {
	
	View getAutoPlayView();
	
	boolean canAutoPlayAt(double activePercentage);
	
	boolean isPlaying();
	
	boolean isPaused();
	
	boolean isAutoPlayEnabled();
	
	boolean isFinished();
	
}
