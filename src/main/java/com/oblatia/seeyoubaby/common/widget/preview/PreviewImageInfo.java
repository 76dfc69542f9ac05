package com.oblatia.seeyoubaby.common.widget.preview;

/**
 * One picture or video of a record as the previews show it: its thumbnail, the full-size picture
 * (or the video's path), the live photo's video, and a video's media id and trimmed span.
 */
public class PreviewImageInfo {

    private String thumbnailUrl;
    private String bigImageUrl;
    private String livePhotoUrl;
    private boolean video;
    private long mediaId;
    private long cropStartTime;
    private long cropEndTime;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getLivePhotoUrl() {
        return livePhotoUrl;
    }

    public void setLivePhotoUrl(String livePhotoUrl) {
        this.livePhotoUrl = livePhotoUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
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
}
