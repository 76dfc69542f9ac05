package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stages of an animated ad (see AnimState): the frames each covers, where a tap on it goes,
 * and the urls pinged when it shows and when it is tapped. animate_zip_url holds the frames.
 */
public class DSDAnimates implements Serializable {
    public String animate_zip_url;
    public List<Stage> stages = new ArrayList<>();

    /** The stage whose frames hold the frame, or UNKNOWN. */
    public AnimState getAnimState(int frame) {
        for (Stage stage : stages) {
            if (frame >= stage.start_frame && frame <= stage.end_frame) {
                return stage.state;
            }
        }
        return AnimState.UNKNOWN;
    }

    public String getJumpUri(AnimState state) {
        Stage stage = find(state);
        return stage == null || stage.jump_uri == null ? "" : stage.jump_uri;
    }

    public List<String> getShowPings(AnimState state) {
        Stage stage = find(state);
        return stage == null || stage.show_pings == null ? new ArrayList<String>() : stage.show_pings;
    }

    public List<String> getClickPings(AnimState state) {
        Stage stage = find(state);
        return stage == null || stage.click_pings == null ? new ArrayList<String>() : stage.click_pings;
    }

    /** The first frame of the loop, or -1 without one. */
    public int getLoopStartFrame() {
        Stage loop = find(AnimState.LOOP);
        return loop == null ? -1 : loop.start_frame;
    }

    private Stage find(AnimState state) {
        for (Stage stage : stages) {
            if (stage.state == state) {
                return stage;
            }
        }
        return null;
    }

    public static class Stage implements Serializable {
        public AnimState state;
        public int start_frame;
        public int end_frame;
        public String jump_uri;
        public List<String> show_pings;
        public List<String> click_pings;
    }
}
