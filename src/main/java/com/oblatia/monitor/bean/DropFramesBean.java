/*
 * Holds one dropped-frame record and moves it two ways: as a JSON line through toLine and parse,
 * and between processes as a Parcelable. The two encodings are separate, so a new field has to be
 * handled in toLine, parse, the Parcel constructor and writeToParcel. getInstance returns one
 * shared record, while parse and createFromParcel each build a new one.
 */
package com.oblatia.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The last dropped frame: how long it took, when, on which screen, and whether the app was in the
 * foreground. Written into each report as one JSON line and read back by {@link #parse}.
 */
public class DropFramesBean implements Parcelable {
    /**
     * The shared record returned by getInstance; the public constructor still allows separate
     * ones.
     */
    private static final DropFramesBean INSTANCE = new DropFramesBean();

    public long frameCostTime;
    public long happensTime;
    public String topActivityName;
    public String topActivitySimpleName;
    public boolean isForeground;

    public static DropFramesBean getInstance() {
        return INSTANCE;
    }

    public DropFramesBean() {
    }

    /**
     * JSONObject.put with a null value removes the key, so a null activity name is left out of the
     * line, and parse reads it back as null.
     */
    public String toLine() {
        JSONObject json = new JSONObject();
        try {
            json.put("frameCostTime", frameCostTime);
            json.put("happensTime", happensTime);
            json.put("topActivityName", topActivityName);
            json.put("topActivitySimpleName", topActivitySimpleName);
            json.put("isForeground", isForeground);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The bean of a report line, or null when the line is not one. */
    public static DropFramesBean parse(String line) {
        try {
            JSONObject json = new JSONObject(line);
            DropFramesBean bean = new DropFramesBean();
            // Missing keys read as 0 and false; text that is not a JSON object throws, and parse
            // returns null.
            bean.frameCostTime = json.optLong("frameCostTime");
            bean.happensTime = json.optLong("happensTime");
            bean.topActivityName = json.optString("topActivityName", null);
            bean.topActivitySimpleName = json.optString("topActivitySimpleName", null);
            bean.isForeground = json.optBoolean("isForeground");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * field.
     */
    protected DropFramesBean(Parcel in) {
        frameCostTime = in.readLong();
        happensTime = in.readLong();
        topActivityName = in.readString();
        topActivitySimpleName = in.readString();
        isForeground = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(frameCostTime);
        dest.writeLong(happensTime);
        dest.writeString(topActivityName);
        dest.writeString(topActivitySimpleName);
        dest.writeByte((byte) (isForeground ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DropFramesBean> CREATOR = new Creator<DropFramesBean>() {
        @Override
        public DropFramesBean createFromParcel(Parcel in) {
            return new DropFramesBean(in);
        }

        @Override
        public DropFramesBean[] newArray(int size) {
            return new DropFramesBean[size];
        }
    };
}
