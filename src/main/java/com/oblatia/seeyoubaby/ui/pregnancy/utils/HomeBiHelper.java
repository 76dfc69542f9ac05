package com.oblatia.seeyoubaby.ui.pregnancy.utils;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;

import java.util.HashMap;

/**
 * Reports the week pages' video plays (one session from a start to a pause or the end) and their
 * exposures to the app's statistics.
 */
public class HomeBiHelper {

    /** Which week page's video played. */
    public enum SourceType { BABY, MOTHER }

    /** Whether the session began by itself or by the user's tap. */
    public enum StartType { AUTO, MANUAL }

    /** How the session ended. */
    public enum EndType { PAUSE, COMPLETE }

    private static final HomeBiHelper instance = new HomeBiHelper();

    public static HomeBiHelper getInstance() {
        return instance;
    }

    /**
     * One play session: the time played, how it ended, the video's length, how it began and where
     * in the video it began (all times in milliseconds).
     */
    public void recordSession(SourceType source, long playedTime, EndType endType, long totalDuration,
                              StartType startType, long startPosition) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source.name().toLowerCase());
        map.put("played_time", String.valueOf(playedTime));
        map.put("end_type", endType.name().toLowerCase());
        map.put("duration", String.valueOf(totalDuration));
        map.put("start_type", startType.name().toLowerCase());
        map.put("start_position", String.valueOf(startPosition));
        EventTracker.onEvent(AppContext.getContext(), "home_video_play", map);
    }

    public void recordEventWithValue(Context context, String event, int value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("value", String.valueOf(value));
        EventTracker.onEvent(context, event, map);
    }
}
