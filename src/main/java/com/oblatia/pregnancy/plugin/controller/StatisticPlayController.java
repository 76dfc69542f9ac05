/*
 * Holds one playback session in a lazily created singleton and reports it as analytics events.
 * start() records the wall-clock start, starting position, content category, video flag and total
 * duration. setCurrentPosition and setStartType update the session as playback goes on.
 * reportPlayEnd and reportPlayStat read these fields, divide times by 1000 and send them through
 * GaController. Neither report clears the session, so later reports reuse it until start() is
 * called again.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import java.util.HashMap;

public class StatisticPlayController {

    public enum Plant {
        /**
         * code is the number sent as "plant".
         */
        MUSIC(1), STORY(2), CARTOON(3);

        int code;

        Plant(int code) {
            this.code = code;
        }
    }

    public enum EndType {
        CLICK_STOP(1), FINISH_PLAY(2), APP_FOREGROUND(3), SWITCH_MUSIC(4), SEEK_PROGRESS(5), APP_BACKGROUND(6), OTHER_PLAY(7);

        int code;

        EndType(int code) {
            this.code = code;
        }
    }

    public enum StartType {
        AOTU_PLAY(1), CLICK_PLAY(2), SWITCH_MUSIC(3), SEEK_PROGRESS_END(4);

        int code;

        StartType(int code) {
            this.code = code;
        }
    }

    /**
     * Wall-clock milliseconds at start(); reportPlayStat measures elapsed time from it.
     */
    private long startTime;
    private long startPosition;
    /**
     * Baseline for reportPlayEnd; start() sets it equal to startPosition.
     */
    private long currentPosition;
    private Plant plant;
    private boolean isVideo;
    private long duration;
    private StartType startType;

    private StatisticPlayController() {

    }

    public static StatisticPlayController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, through class
     * initialization.
     */
    private static class InstanceHolder {
        private static final StatisticPlayController INSTANCE = new StatisticPlayController();
    }

    public void start(long startPosition, Plant plant, boolean isVideo, long duration) {
        startTime = System.currentTimeMillis();
        this.startPosition = startPosition;
        this.currentPosition = startPosition;
        this.plant = plant;
        this.isVideo = isVideo;
        this.duration = duration;
    }

    public void setCurrentPosition(long position) {
        this.currentPosition = position;
    }

    public void setStartType(StartType type) {
        this.startType = type;
    }

    public void reportPlayEnd(int musicId, int voiceId, long currentDuration, EndType endType) {
        // Nothing is sent before start() has set plant.
        if (plant == null || endType == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        // On FINISH_PLAY the passed end position is replaced by the full duration.
        if (endType.code == EndType.FINISH_PLAY.code) {
            currentDuration = duration;
        }
        // Played time is the position difference, not wall-clock time. For example,
        // currentPosition 30000 and currentDuration 90000 give time 60.
        long time = (currentDuration - currentPosition) / 1000;
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("time", time + "");
        eventParams.put("plant", plant.code + "");
        eventParams.put("alu_id", musicId + "");
        eventParams.put("voi_id", voiceId + "");
        eventParams.put("start_duration", currentPosition / 1000 + "");
        eventParams.put("end_duration", currentDuration / 1000 + "");
        eventParams.put("end_type", endType.code + "");
        eventParams.put("event_time", endTime / 1000 + "");
        eventParams.put("duration", duration / 1000 + "");
        // 1 marks video and 2 marks anything else.
        eventParams.put("video_type", (isVideo ? 1 : 2) + "");
        GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent(" /bi_add_page", eventParams);
    }

    public void reportPlayStat(int musicId, int voiceId, long endPosition, EndType endType, int isBackGround) {
        // This also requires setStartType to have been called since the singleton was created.
        if (plant == null || endType == null || startType == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        if (endType.code == EndType.FINISH_PLAY.code) {
            endPosition = duration;
        }
        // Elapsed wall-clock time since start(), e.g. 125400 ms gives 125; it does not depend on
        // positions.
        long time = (endTime - startTime) / 1000;
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("time", time + "");
        eventParams.put("plant", plant.code + "");
        eventParams.put("alu_id", musicId + "");
        eventParams.put("voi_id", voiceId + "");
        // This uses startPosition from start(), not the currentPosition that reportPlayEnd uses.
        eventParams.put("start_duration", startPosition / 1000 + "");
        eventParams.put("end_duration", endPosition / 1000 + "");
        eventParams.put("end_type", endType.code + "");
        eventParams.put("event_time", endTime / 1000 + "");
        eventParams.put("duration", duration / 1000 + "");
        eventParams.put("video_type", (isVideo ? 1 : 2) + "");
        eventParams.put("start_type", startType.code + "");
        eventParams.put("is_app", isBackGround + "");
        GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent(" /bi_tjzs", eventParams);
    }
}
