/*
 * Callback pair that a picker uses to report either the chosen media or a cancellation.
 */
package com.oblatia.framework.ui.photo;

import java.util.List;

public interface PhotoSelectListener {
	
	/**
	 * 选择图片。选择文件也算在此回调中
	 */
	public void onSelect(List<MediaItem> mediaItems);
	
	public void onCancle();
}
