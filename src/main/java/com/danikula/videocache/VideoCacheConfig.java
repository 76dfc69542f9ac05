/*
 * Holds process-wide static settings for preloading, an on/off switch and the buffer size that
 * paces downloads, and probes the device codec list for hardware HEVC support. Setters are plain
 * static writes with no validation or locking.
 */
package com.danikula.videocache;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * 视频缓存预加载的配置
 */
public class VideoCacheConfig {
    public static final String TAG = "VideoNetOpt";
    /**
     * 是否开启该优化
     */
    private static boolean enabled = true;
    /**
     * 缓冲区大小
     */
    private static long bufferSize = 2 * 1024 * 1024;


    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        VideoCacheConfig.enabled = enabled;
    }

    public static long getBufferSize() {
        return bufferSize;
    }

    public static void setBufferSize(long bufferSizeBytes) {
        VideoCacheConfig.bufferSize = bufferSizeBytes;
    }

    /**
     * 手机硬件是否支持Hevc硬件解码
     */
    public static boolean hasHevcDecoder() {
        try {
            // REGULAR_CODECS lists codecs fit for normal playback; any exception while querying is
            // printed and treated as no decoder.
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
            for (MediaCodecInfo codecInfo : codecInfos) {
                // (1)是否是解码，(2)名称是否包含hevc
                if (!codecInfo.isEncoder() && codecInfo.getName().contains("hevc") && !isSoftwareCodec(codecInfo)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isSoftwareCodec(MediaCodecInfo codecInfo) {
        // From Android Q the platform flag decides; earlier versions fall back to the name
        // prefixes of the built-in software codecs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isSoftwareOnly();
        }
        String name = codecInfo.getName();
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }

    /**
     * 手机硬件是否支持Hevc硬件编码
     */
    public static boolean hasHevcEncoder() {
        try {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
            for (MediaCodecInfo codecInfo : codecInfos) {
                // Same scan as hasHevcDecoder but for encoders only; the name match is
                // case-sensitive.
                if (codecInfo.isEncoder() && codecInfo.getName().contains("hevc") && !isSoftwareCodec(codecInfo)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
