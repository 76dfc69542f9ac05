package com.oblatia.framework.share.sdk;

import android.os.Bundle;

import com.oblatia.framework.share.sdk.media.ImageMedia;
import com.oblatia.framework.share.sdk.media.ShareMediaObject;

import java.io.File;

/**
 * What one share sends to one platform: the texts, the link, the image and any other media
 * (music, video, emoji, mini program), plus the platform-specific request data.
 */
public class ShareContent {

    /** The platform this content goes to. */
    public SHARE_MEDIA platform;
    public String title;
    public String text;
    public String targetUrl;
    public ImageMedia image;
    /** Music, video, emoji or mini program media, when the share carries one. */
    public ShareMediaObject media;
    public File file;
    public boolean shareWXImgSource;
    public boolean shareWBImgSource;
    public boolean useNewCompressor;
    /** Extra request data the platform handler reads. */
    public final Bundle data = new Bundle();

    public SHARE_MEDIA getMedia() {
        return platform;
    }

    public Bundle getData() {
        return data;
    }

    /** The content itself, as the platform handler shares it. */
    public ShareContent getPayload() {
        return this;
    }
}
