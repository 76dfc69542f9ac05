package com.quavolix.crsdk.model;

/**
 * One report of how long an ad was in view: its position and ordinal, the time in view, and the
 * how-manieth showing it was.
 */
public class CRShowPeriodModel {
    public int position;
    public String ordinal;
    public long time;
    public int sequence;
    public String plan_id;
    public int forum_id;

    public int getPosition() {
        return position;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public int getSequence() {
        return sequence;
    }

    public long getTime() {
        return time;
    }
}
