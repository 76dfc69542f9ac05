package com.quavolix.crsdk.video.view;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.sdk.core.NetworkUtils;

import java.io.Serializable;

/**
 * What a video player shows of one video: its cover, its standard and high definition urls, its
 * title, the text of its end screen (an ad's video_finish_title), its length as the server gives it
 * and, when known, its size as text.
 */
public class VideoViewInfo implements Serializable {
    public String imageUrl;
    public String videoUrl;
    public String hdVideoUrl;
    public String title;
    public String finishTitle;
    public String videoTime;
    public String totalSizeStr;

    public VideoViewInfo(String imageUrl, String videoUrl, String hdVideoUrl, String title, String finishTitle, String videoTime) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.hdVideoUrl = hdVideoUrl;
        this.title = title;
        this.finishTitle = finishTitle;
        this.videoTime = videoTime;
    }

    /** The url to play now: high definition on Wi-Fi when there is one, else standard. */
    public String getCurrentVideoUrl(Context context) {
        if (!TextUtils.isEmpty(hdVideoUrl) && NetworkUtils.isWifi(context)) {
            return hdVideoUrl;
        }
        return TextUtils.isEmpty(videoUrl) ? hdVideoUrl : videoUrl;
    }
}
