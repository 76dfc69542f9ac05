package com.oblatia.framework.share.sdk.media;

/**
 * Streamed media (music, video) given by the url it plays from.
 */
public abstract class MeetyouediaObject extends ShareMediaObject {

    private String lowBandUrl;

    public MeetyouediaObject(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getLowBandUrl() {
        return lowBandUrl;
    }

    public void setLowBandUrl(String lowBandUrl) {
        this.lowBandUrl = lowBandUrl;
    }
}
