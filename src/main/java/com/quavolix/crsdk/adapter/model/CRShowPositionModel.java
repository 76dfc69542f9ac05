package com.quavolix.crsdk.adapter.model;

/**
 * How long an ad slot has been in view: when it came into view, how many times and for how long
 * in all, and whether it is showing or paused now; ismini marks the community block's mini banner.
 */
public class CRShowPositionModel {
    public int position;
    public String plan_id;
    public long start_time;
    public long show_period;
    public int show_count;
    public boolean isShowing;
    public boolean isPause;
    public boolean ismini;
}
