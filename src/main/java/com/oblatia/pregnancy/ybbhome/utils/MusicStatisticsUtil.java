package com.oblatia.pregnancy.ybbhome.utils;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

import java.util.HashMap;
import java.util.Map;

/** The music player's statistics: each event with where the play started from. */
public class MusicStatisticsUtil {

    /** The attributes of an event: its source ("from"), when one is given. */
    public static Map<String, String> toSourceParam(String source) {
        Map<String, String> params = new HashMap<>();
        if (source != null) {
            params.put("from", source);
        }
        return params;
    }

    public static void onEvent(String eventName, Map<String, String> params) {
        EventTracker.onEvent(PregnancyHomeApp.getContext(), eventName, params);
    }

    /** A play list starts: music (content type 1) or story, with its source. */
    public static void onPlaylistPlay(MusicPlaylist playlist) {
        if (playlist == null) {
            return;
        }
        onEvent(playlist.getContentType() == 1 ? "tjyy-bf" : "tjgs-bf", toSourceParam(playlist.getStatisticsSource()));
    }
}
