/*
 * Turns a video-play record into an analytics event. reportVideoPlay parses the model's duration
 * text into milliseconds with parseDurationToMillis and copies that value into end_duration when
 * playback finished. It then packs the model's fields under fixed key names into a map and sends
 * it as the "/bi_ttqvideoplay" event through GaController. The model is changed in place, so the
 * caller sees the updated end_duration afterwards. Parse or send failures are printed and
 * swallowed, so reporting never throws to the caller.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.GaVedioDetailParamModel;

import java.util.HashMap;

public class VideoPlayStatistics {
    /**
     * end_type value meaning playback ran to the end; reportVideoPlay compares against the literal
     * 1, so the two must stay equal.
     */
    public static final int END_TYPE_COMPLETE =1;

    /**
     * Keys of the map sent with the play event; each is paired with one model field in
     * reportVideoPlay.
     */
    private static final String TOPIC_ID_KEY = "topic_id";
    private static final String SUBJECT_ID_KEY = "subject_id";
    private static final String DURATION_KEY = "duration";
    private static final String TYPE_KEY = "type";
    private static final String ENTRANCE_KEY = "entrance";
    private static final String STAR_TYPE_KEY = "star_type";
    private static final String END_TYPE_KEY = "end_type";
    private static final String END_DURATION_KEY = "end_duration";
    private static final String STAR_DURATION_KEY = "star_duration";
    private static final String AL_SOURCE_KEY = "al_source";
    private static final String ALGORITHM_KEY = "algorithm";
    private static final String COMMUNITY_TYPE_KEY = "community_type";

    private static String formatDuration(long millis) {
        int hour = (int) ((millis / 60) / 60 / 1000);
        int minutes = (int) ((millis / 60) / 1000 % 60);
        int sec = (int) ((millis / 1000)) % 60 % 60;
        return padTwoDigits(hour) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(sec);
    }

    private static String padTwoDigits(int val) {
        if (val < 10) {
            return "0" + String.valueOf(val);
        }
        return String.valueOf(val);
    }

    /**
     * 00:00 格式 转换为毫秒返回
     */
    public static long parseDurationToMillis(String durationStr) {
        // Stays 0 unless parsing completes, so empty, null or malformed input all yield 0.
        long duration = 0;

        if (StringUtils.isEmpty(durationStr)) {
            return duration;
        }

        try {
            // Two different colon positions mean H:M:S; one colon (or none, where both are -1)
            // takes the M:S branch. Example: "01:02:03" gives 1*3600000 + 2*60000 + 3*1000 =
            // 3723000.
            int firstColon = durationStr.indexOf(":");
            int lastCOlon = durationStr.lastIndexOf(":");
            if (firstColon != lastCOlon) {
                String hours = durationStr.substring(0, firstColon);
                String minutes = durationStr.substring(firstColon + 1, lastCOlon);
                String seconds = durationStr.substring(lastCOlon + 1, durationStr.length());

                // A leading zero is dropped by keeping only the second character, so "07" becomes
                // "7"; this assumes two-character fields.
                if (hours.substring(0, 1).equals("0")) {
                    hours = hours.substring(1, 2);
                }
                if (minutes.substring(0, 1).equals("0")) {
                    minutes = minutes.substring(1, 2);
                }
                if (seconds.substring(0, 1).equals("0")) {
                    seconds = seconds.substring(1, 2);
                }

                duration = Long.valueOf(hours) * 60 * 60 * 1000
                        + Long.valueOf(minutes) * 60 * 1000
                        + Long.valueOf(seconds) * 1000;
            } else {
                // Example: "05:07" gives 5*60000 + 7*1000 = 307000. With no colon, substring(0,
                // -1) throws and the catch leaves 0.
                String minutes = durationStr.substring(0, firstColon);
                String seconds = durationStr.substring(firstColon + 1, durationStr.length());
                if (minutes.substring(0, 1).equals("0")) {
                    minutes = minutes.substring(1, 2);
                }
                if (seconds.substring(0, 1).equals("0")) {
                    seconds = seconds.substring(1, 2);
                }
                duration = Long.valueOf(minutes) * 60 * 1000 + Long.valueOf(seconds) * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public static void reportVideoPlay(GaVedioDetailParamModel model) {
        if (model != null) {
            // Duration in milliseconds; it is also what the map sends under the duration key.
            long duration = parseDurationToMillis(model.duration);
            //1 播放完成
            if (model.end_type == 1) {
                // A completed play reports the full length as the end position, overwriting
                // whatever the model held.
                model.end_duration = duration;
            }
            try {
                HashMap map = new HashMap<>();
                map.put(TOPIC_ID_KEY, model.topic_id);
                map.put(SUBJECT_ID_KEY, model.subject_id);
                map.put(DURATION_KEY, duration);
                map.put(ENTRANCE_KEY, model.entrance);
                map.put(STAR_TYPE_KEY, model.start_type);
                map.put(END_TYPE_KEY, model.end_type);
                map.put(END_DURATION_KEY, model.end_duration);
                map.put(STAR_DURATION_KEY, model.star_duration);
                map.put(AL_SOURCE_KEY, model.al_source);
                map.put(ALGORITHM_KEY, model.algorithm);
                map.put(COMMUNITY_TYPE_KEY, model.community_type);
                GaController.getInstance(AppContext.getContext()).sendEvent("/bi_ttqvideoplay", map);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
