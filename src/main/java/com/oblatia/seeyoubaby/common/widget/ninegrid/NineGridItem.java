package com.oblatia.seeyoubaby.common.widget.ninegrid;

/**
 * One cell of the nine-grid (ToggleNineGridAdapter): a picked picture (type 1), the add button or a
 * video (type 3). The grid shows {@link #url}; the pickers hand the media file in as its path, so
 * path is the same value as url.
 */
public class NineGridItem {
    public int type;
    public String url;
    public String videoPath;
    public int hiddenCount;
    public int imageResId;
    private long mediaId;
    private long takenTime;
    private long cropStartTime;
    private long cropEndTime;
    /** -1 until the video's times are set (updateVideoTimes). */
    private long startTime = -1;
    private long thumbnailTime = -1;

    public String getPath() {
        return url;
    }

    public void setPath(String path) {
        this.url = path;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setTakenTime(long takenTime) {
        this.takenTime = takenTime;
    }

    public void setCropStartTime(long cropStartTime) {
        this.cropStartTime = cropStartTime;
    }

    public void setCropEndTime(long cropEndTime) {
        this.cropEndTime = cropEndTime;
    }

    public long getCropStartTime() {
        return cropStartTime;
    }

    public long getCropEndTime() {
        return cropEndTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getThumbnailTime() {
        return thumbnailTime;
    }

    public void setThumbnailTime(long thumbnailTime) {
        this.thumbnailTime = thumbnailTime;
    }
}
