package com.quavolix.news.util;

import android.content.Context;

import com.oblatia.sdk.core.StringUtils;
import com.quavolix.news.ui.news_home.web_video.WebVideoStatsManager;

import java.util.HashMap;

/**
 * Reports one play of a news video (the native player's start, pause, end or break) as the web
 * video's plays are reported (WebVideoStatsManager.reportVideoPlay): times as HH:mm:ss text, the
 * play's status as its end type, the card and the page it was played from.
 */
public class VideoStatReporter {

    /** What the player knows of one play. Times are in milliseconds. */
    public static class VideoStatParams {
        public int channelId;
        public int videoId;
        public int biPosition;
        public long durationMillis;
        public int playStatus;
        public long startPos;
        public long endPos;
        public int startType;
        public int cardType;
        public int fromType;
        public String referUrl;
        public String referSource;
        public String newsId;
        public int coverType;
    }

    public static void report(Context context, VideoStatParams params) {
        if (params == null) {
            return;
        }
        try {
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("topic_id", params.videoId);
            stats.put("position", params.biPosition);
            stats.put("duration", WebVideoStatsManager.formatTime(params.durationMillis / 1000f));
            stats.put("end_type", params.playStatus);
            stats.put("end_duration", WebVideoStatsManager.formatTime(params.endPos / 1000f));
            stats.put("star_duration", WebVideoStatsManager.formatTime(params.startPos / 1000f));
            stats.put("star_type", params.startType);
            stats.put("channel", params.channelId);
            stats.put("card_type", params.cardType);
            stats.put("from_type", params.fromType);
            stats.put("cover_type", params.coverType);
            if (!StringUtils.isNull(params.newsId)) {
                stats.put("news_id", params.newsId);
            }
            if (!StringUtils.isNull(params.referUrl)) {
                stats.put("refer_url", params.referUrl);
            }
            if (!StringUtils.isNull(params.referSource)) {
                stats.put("refer_source", params.referSource);
            }
            StatisticsUtils.trackVideoPlay(context, stats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
