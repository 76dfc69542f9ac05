package com.oblatia.framework.share.sdk.media;

/**
 * Music to share: the stream url (and its low-band variants) and the page it links to.
 */
public class MusicMedia extends MeetyouediaObject {

    private String lowBandDataUrl;

    public MusicMedia(String url) {
        super(url);
    }

    public String getLowBandDataUrl() {
        return lowBandDataUrl;
    }

    public void setLowBandDataUrl(String lowBandDataUrl) {
        this.lowBandDataUrl = lowBandDataUrl;
    }
}
