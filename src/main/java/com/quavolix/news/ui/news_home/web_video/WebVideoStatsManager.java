/*
 * Records which talk ids have been reported and builds the parameter maps for video click and
 * video play statistics, which it hands to StatisticsUtils. A single shared instance is used.
 * reportVideoClick marks the id as tracked, and reportVideoBreak unpacks a break model into
 * reportVideoPlay. Durations are sent as HH:mm:ss strings from formatTime.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.model.NewsWebVideoBreakModel;
import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.common.apm.device.NetworkUtil;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

public class WebVideoStatsManager {

    /**
     * Only true is ever stored, so a present key means tracked; clear empties it, and release
     * leaves it alone.
     */
    HashMap<Integer, Boolean> trackedIds = new HashMap<>();

    private static class InstanceHolder {
        public static final WebVideoStatsManager INSTANCE = new WebVideoStatsManager();
    }

    public static WebVideoStatsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void release() {
    }

    public void clear() {
        if (trackedIds != null) {
            trackedIds.clear();
        }
    }

    public void markTracked(int id) {
        if (trackedIds != null) {
            trackedIds.put(id, true);
        }
    }

    public void unmarkTracked(int id) {
        if (trackedIds != null) {
            if (trackedIds.containsKey(id)) {
                trackedIds.remove(id);
            }
        }
    }

    /**
     * Any stored value counts, so the check is on presence of the key, not on the Boolean itself.
     */
    public boolean isTracked(int id) {
        if (trackedIds != null) {
            Boolean isTracked = trackedIds.get(id);
            return isTracked != null;
        }
        return false;
    }

    /**
     * Marks the id before building the map, so it counts as tracked even if the tracking call then
     * throws. Exceptions are printed, not rethrown.
     */
    public void reportVideoClick(Context context, String tag, TalkModel model, int floor, int action, int entrance) {
        if (model == null)
            return;

        try {
            getInstance().markTracked(model.id);
            // is_tab is sent, as 1, only for the video feeds tag and is left out otherwise;
            // entrance is left out unless it is positive.
            int isTab = -1;
            if (tag != null && tag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                isTab = 1;
            }
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("redirect_url", model.redirect_url);
            stats.put("floor", floor);
            stats.put("action", action);

            if (entrance > 0) {
                stats.put("entrance", entrance);
            }
            if (isTab > 0) {
                stats.put("is_tab", isTab);
            }
            StatisticsUtils.trackInformation(context, stats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportVideoBreak(Context context, NewsWebVideoBreakModel model, int floorIndex, int endFloor) {
        if (model == null) {
            return;
        }
        reportVideoPlay(context, model.src_position, model.star_type, model, floorIndex, endFloor);
    }

    /**
     * Null or empty al_source, algorithm and redirect_url are left out, as is tab_id when it is 0;
     * the three times go through formatTime.
     */
    public void reportVideoPlay(Context context, int pos, int startType, NewsWebVideoBreakModel videoPlayerModel, int floorIndex, int endFloor) {
        if (videoPlayerModel == null) {
            return;
        }
        try {
            HashMap<String, Object> stats = new HashMap<>();
            NetworkUtil.isWifiConnected(context);
            stats.put("topic_id", videoPlayerModel.id);
            stats.put("position", pos);
            stats.put("duration", formatTime(videoPlayerModel.duration));
            stats.put("end_type", videoPlayerModel.endType);
            stats.put("end_duration", formatTime(videoPlayerModel.endAt));
            stats.put("star_duration", formatTime(videoPlayerModel.startAt));
            stats.put("star_type", startType);
            if (videoPlayerModel.tab_id != 0)
                stats.put("tab_id", videoPlayerModel.tab_id);
            stats.put("video_type", videoPlayerModel.video_type);
            stats.put("channel", videoPlayerModel.channel);
            if (!StringUtils.isNull(videoPlayerModel.al_source)) {
                stats.put("al_source", videoPlayerModel.al_source);
            }
            if (!StringUtils.isNull(videoPlayerModel.algorithm)) {
                stats.put("algorithm", videoPlayerModel.algorithm);
            }
            if (!StringUtils.isNull(videoPlayerModel.redirect_url)) {
                stats.put("redirect_url", videoPlayerModel.redirect_url);
            }
            StatisticsUtils.trackVideoPlay(context, stats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null tag gives 2, and any unknown non-null tag gives 3.
     */
    public int getFeedsType(String tag) {
        int feedsType = 2;
        if (tag != null) {
            if (tag.equals("NEWS_HOME_FEEDS_KEY_TAG")) {// 内容tab
                feedsType = 1;
            } else if (tag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {//视频tab
                feedsType = 4;
            } else if (tag.equals("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS")) {
                feedsType = 2;
            } else if (tag.equals("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS")) {
                feedsType = 5;
            } else {
                feedsType = 3;
            }
        }
        return feedsType;
    }

    /**
     * Formats seconds as a clock time in GMT so no local offset is added: 75.5 becomes 75500 ms
     * and "00:01:15", with the fraction dropped. HH wraps at 24 hours, so 90000 seconds gives
     * "01:00:00".
     */
    public static String formatTime(float totalTime) {
        String mFormat = "HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(mFormat);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));      // 时区定义并进行时间获取
        String hms = formatter.format((long) (totalTime * 1000));
        return hms;
    }
}
