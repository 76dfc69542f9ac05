package com.oblatia.framework.ui.photo.model;

import java.io.Serializable;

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
    public long Time;
    public boolean isGif;
    public boolean selected;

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
