package com.oblatia.framework.ui.photo.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A picture of the gallery (or one handed to the previews): its file (Url), thumbnail, album,
 * compressed copy and whether it is selected.
 */
public class PhotoModel implements Serializable {
    public long Id;
    public long BucketId;
    public String Url;
    public String UrlThumbnail;
    public String compressPath;
    public String path;
    /** When it was added to the gallery, in seconds. */
    public long Time;
    public boolean isGif;
    public boolean selected;
    /** Set once the picture has been loaded for a preview. */
    public boolean isDownloaded;
    /** The flat position of the picture among the picker's sorted pictures (its preview opens there). */
    private int indexPosition;

    /** When the picture was added (the Time field); the pickers sort by it, newest first. */
    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public int getIndexPosition() {
        return indexPosition;
    }

    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }

    /** The day the picture was added, "yyyy年M月d日" (the pickers group pictures by it). */
    public String getChinaTime() {
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(new Date(Time * 1000L));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoModel)) {
            return false;
        }
        PhotoModel other = (PhotoModel) o;
        return Url != null ? Url.equals(other.Url) : (other.Url == null && Id == other.Id);
    }

    @Override
    public int hashCode() {
        return Url != null ? Url.hashCode() : (int) Id;
    }
}
