/*
 * Reads a video's metadata and turns its bitrate, capped at 2,048,000 and divided by 1024, into
 * the page value of a ProgressState. It also carries the timestamp, and page is 2000 when the
 * metadata cannot be read.
 */
package com.oblatia.seeyoubaby.circle.compress;

import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.helper.CommonUtil2;

/**
 * 视频压缩参数
 */
public class VideoCompressParams {

	private static final String TAG = "CompressUtils";

	/**
	 * 获取视频压缩的参数
	 */
	public static ProgressState getVideoCompressParams(String path) {

		// Entries are read by index as width, height, rotation, bitrate and timestamp.
		long[] metadata = CommonUtil2.getVideoMetadata(path);
		ProgressState progressState = new ProgressState();
		progressState.setSize(2);

		if (metadata == null) {
			progressState.setPage(2000);
			LogUtil.log(TAG, "视频路径：" + path + ", 获取参数失败。");
		} else {
			long width = metadata[0];
			long height = metadata[1];
			long rotation = metadata[2];
			long bitrate = metadata[3];
			long timestamp = metadata[4];
			if (bitrate > 2048000) {
				bitrate = 2048000;
			}

			//视频压缩的码率
			progressState.setPage((int) (bitrate / 1024));
			progressState.setTimestamp(timestamp);

			LogUtil.log(TAG, "视频路径：" + path + ", 宽度："+ width + ", 高度：" + height + ", 旋转度：" + rotation + ", 比特率：" + bitrate + ", 码率：" + progressState.getPage());

		}

		return progressState;

	}

}
