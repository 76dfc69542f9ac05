package com.oblatia.seeyoubaby.circle.bean;

/**
 * The video of a rich text input (the letter to the baby's future): its cover (imageUrl) and video
 * (videoUrl), local paths or, for a video already on the server (netWork), their links; a local
 * video also carries the cut the user chose, in ms.
 */
public class VideoRichBean {
    private final String imageUrl;
    private final String videoUrl;
    private final boolean netWork;
    private long cropStartime;
    private long cropEndTime;

    public VideoRichBean(String imageUrl, String videoUrl, boolean netWork) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.netWork = netWork;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isNetWork() {
        return netWork;
    }

    public long getCropStartime() {
        return cropStartime;
    }

    public void setCropStartime(long cropStartime) {
        this.cropStartime = cropStartime;
    }

    public long getCropEndTime() {
        return cropEndTime;
    }

    public void setCropEndTime(long cropEndTime) {
        this.cropEndTime = cropEndTime;
    }
}
