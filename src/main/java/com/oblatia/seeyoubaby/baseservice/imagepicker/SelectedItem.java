package com.oblatia.seeyoubaby.baseservice.imagepicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One photo or video the user picked: where it is (its path or content uri and, from the media
 * store, its id and file path), the day it was taken (dayOfMonth, the key records are grouped by),
 * and for a video the part of it that was kept (crop start and end, in ms). Handed between the
 * picker, the record editor and the other modules, in intents as a Parcelable.
 */
public class SelectedItem implements Parcelable, Serializable {
    public long mediaId;
    public String path;
    public String name;
    public String filepath;
    public String dayOfMonth;
    public String mimeType;
    public transient Uri uri;
    public boolean isVideo;
    public boolean checked;
    public int type;
    public long takenTime;
    public long addedTime;
    // the record tab's photo recognition: saved to the cloud already, the scan's total and progress
    // (0..95) carried on each item it hands on, and whether the item shows in its list
    public boolean isCloudSaved;
    public int count;
    public int progress;
    public boolean isVisible;
    private long cropStartTime;
    private long cropEndTime;

    public SelectedItem() {
    }

    public SelectedItem(String path, String name, boolean isVideo) {
        this.path = path;
        this.name = name;
        this.isVideo = isVideo;
    }

    public SelectedItem(long mediaId, String path, String dayOfMonth, boolean isVideo) {
        this.mediaId = mediaId;
        this.path = path;
        this.dayOfMonth = dayOfMonth;
        this.isVideo = isVideo;
    }

    protected SelectedItem(Parcel in) {
        mediaId = in.readLong();
        path = in.readString();
        name = in.readString();
        filepath = in.readString();
        dayOfMonth = in.readString();
        mimeType = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        isVideo = in.readByte() != 0;
        checked = in.readByte() != 0;
        type = in.readInt();
        takenTime = in.readLong();
        addedTime = in.readLong();
        cropStartTime = in.readLong();
        cropEndTime = in.readLong();
        isCloudSaved = in.readByte() != 0;
        count = in.readInt();
        progress = in.readInt();
        isVisible = in.readByte() != 0;
    }

    /** The items grouped by the day they were taken, in the order the days first come. */
    public static HashMap<String, ArrayList<SelectedItem>> from(List<SelectedItem> items) {
        HashMap<String, ArrayList<SelectedItem>> days = new LinkedHashMap<>();
        if (items == null) {
            return days;
        }
        for (SelectedItem item : items) {
            ArrayList<SelectedItem> day = days.get(item.dayOfMonth);
            if (day == null) {
                day = new ArrayList<>();
                days.put(item.dayOfMonth, day);
            }
            day.add(item);
        }
        return days;
    }

    public long getCropStartTime() {
        return cropStartTime;
    }

    public void setCropStartTime(long cropStartTime) {
        this.cropStartTime = cropStartTime;
    }

    public long getCropEndTime() {
        return cropEndTime;
    }

    public void setCropEndTime(long cropEndTime) {
        this.cropEndTime = cropEndTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mediaId);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(filepath);
        dest.writeString(dayOfMonth);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(type);
        dest.writeLong(takenTime);
        dest.writeLong(addedTime);
        dest.writeLong(cropStartTime);
        dest.writeLong(cropEndTime);
        dest.writeByte((byte) (isCloudSaved ? 1 : 0));
        dest.writeInt(count);
        dest.writeInt(progress);
        dest.writeByte((byte) (isVisible ? 1 : 0));
    }

    // The record and video editors' transfer objects go through the router as JSON and in intents as Serializable
    // extras; a Uri is neither, so it goes as its text.
    public String getUriText() {
        return uri == null ? null : uri.toString();
    }

    public void setUriText(String text) {
        uri = text == null ? null : Uri.parse(text);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri == null ? null : uri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = (String) in.readObject();
        uri = text == null ? null : Uri.parse(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelectedItem> CREATOR = new Creator<SelectedItem>() {
        @Override
        public SelectedItem createFromParcel(Parcel in) {
            return new SelectedItem(in);
        }

        @Override
        public SelectedItem[] newArray(int size) {
            return new SelectedItem[size];
        }
    };
}
