package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How an animated ad plays: its frame rate, how often and how long it shows, whether it blocks
 * taps under it, and the alpha of its close area. animateZipPath is where its frames were unzipped.
 */
public class DSDAnimatorConfig implements Serializable {
    public int fps;
    public int block_event;
    public List<Integer> close_area_alpha;
    public int animate_show_limit;
    public long animate_interval;
    public String animateZipPath;

    public int getFPS() {
        return fps;
    }

    public boolean isBlockEvent() {
        return block_event == 1;
    }

    public List<Integer> getCloseAreaAlpha() {
        return close_area_alpha == null ? new ArrayList<Integer>() : close_area_alpha;
    }

    public void setAnimateZipPath(String animateZipPath) {
        this.animateZipPath = animateZipPath;
    }
}
