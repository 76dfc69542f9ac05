/*
 * Sends "source" statistics events through EventTracker on the home app context. reportSource and
 * reportSourceForPage put the source into a fresh one-entry map, the second with a caller-given
 * event id. reportPlaylistSource works out a content type from the current song or its playlist.
 * It then sends the playlist's statistics source through one of two private helpers, which add it
 * to the identity map from BaseController.
 */
package com.oblatia.pregnancy.ybbhome.utils;

import android.text.TextUtils;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.Song;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页统计用到助手类
 */
public class HomeStatisticsHelper {

    private static final String TAG = "HomeUmengHelper";
    private static final String DEFAULT_B = "";
    private static final String DEFAULT_D = "";
    private static final String DEFAULT_E = "";
    private static final String DEFAULT_F = "";
    private static final String DEFAULT_G = "";
    private static final String SOURCE_KEY = "source";

    private HomeStatisticsHelper() {
    }

    public static void reportSource(String source) {
        // Capacity 1 because exactly one entry is stored.
        Map<String, String> map = new HashMap<>(1);
        map.put(SOURCE_KEY, source);
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
    }

    private static void reportSourceWithIdentity(String source) {
        // The source is added to whatever map getEventIdentityMap returns, so the event carries
        // those identity entries together with the source.
        Map<String, String> map = BaseController.getEventIdentityMap();
        map.put(SOURCE_KEY, source);
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
    }

    private static void reportSourceWithIdentityAlt(String source) {
        Map<String, String> map = BaseController.getEventIdentityMap();
        map.put(SOURCE_KEY, source);
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
    }

    /**
     * Same as reportSource, except the event id comes from the caller.
     */
    public static void reportSourceForPage(String eventId, String source) {
        Map<String, String> map = new HashMap<>(1);
        map.put(SOURCE_KEY, source);
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), eventId, map);
    }

    public static void reportPlaylistSource(MusicPlaylist playlist) {
        Song song = playlist.getCurrentPlay();
        String sub_source = playlist.getStatisticsSource();
        // When the playlist has no current song, nothing is reported.
        if (song != null) {
            // 歌曲未指定类型时使用播放列表的类型
            int type = song.getType() == 0 ? playlist.getType() : song.getType();
            // For example, a song of type 0 in a type-2 playlist takes type 2 and reports through
            // reportSourceWithIdentity. Types other than 1 and 2 report nothing.
            if (type == 1) {
                reportSourceWithIdentityAlt(sub_source);
            } else if (type == 2) {
                reportSourceWithIdentity(sub_source);
            }
        }
    }

    /**
     * 处理来源参数
     */
    public static String sanitizeSource(String source) {
        return !TextUtils.equals(source, DEFAULT_B) ? DEFAULT_B : source;
    }
}
