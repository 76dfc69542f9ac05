package com.oblatia.framework.share.sdk.media;

/**
 * A video to share, given by its page url.
 */
public class VideoMedia extends MeetyouediaObject {

    public VideoMedia(String url) {
        super(url);
    }
}
