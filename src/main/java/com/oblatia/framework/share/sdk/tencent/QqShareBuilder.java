/*
 * Builds the default QQ share Bundle. The share type selects req_type and which image or audio
 * keys are filled; then summary, req_type, the target URL, the title and the optional cflag and
 * appName are added. Type 2 maps to req_type 5 with a local image, and type 3 maps to req_type 1
 * with a remote or local image. Types 4 and 5 map to req_type 2 with a thumbnail and audio_url,
 * and any other type maps to req_type 1 without media. The switch runs before targetUrl is
 * written, so a target URL filled in by putAudio reaches the bundle.
 */
package com.oblatia.framework.share.sdk.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.ShareConstants;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.media.ImageMedia;
import com.oblatia.framework.share.sdk.media.MeetyouediaObject;
import com.oblatia.framework.share.sdk.media.ShareMediaObject;

public class QqShareBuilder extends BaseShareBuilder {

    public QqShareBuilder(ShareContent mShareContent) {
        super(mShareContent);
    }

    @Override
    public String getDefaultTitle() {
        return super.getDefaultTitle();
    }

    public Bundle buildShareBundle() {
        Bundle bundle = new Bundle();
        int req_type = 1;
        switch (getShareType()) {
            case 2:
                req_type = 5;
                putLocalImage(bundle);
                break;
            case 3:
                req_type = 1;
                putImage(bundle);
                break;
            case 4:
                req_type = 2;
                putAudio(bundle);
                break;
            case 5:
                req_type = 2;
                putAudio(bundle);
                break;
            default:
                req_type = 1;
                break;
        }
        bundle.putString("summary", getText());

        bundle.putInt("req_type", req_type);
        bundle.putString("targetUrl", getTargetUrl());
        // A null or empty title is replaced by getDefaultTitle, so the bundle always carries a
        // title key.
        if (!TextUtils.isEmpty(getTitle())) {
            bundle.putString("title", getTitle());
        } else {
            bundle.putString("title", getDefaultTitle());
        }
        // Only the values 1 and 2 add cflag; any other value leaves the key out of the bundle.
        if (ShareConstants.cFlag == 1) {
            bundle.putInt("cflag", 1);
        } else if (ShareConstants.cFlag == 2) {
            bundle.putInt("cflag", 2);
        }
        // QqSsoHandler.doShare later overwrites appName with getAppName, which also prefers
        // ShareConstants.appName when it is non-empty.
        if (!TextUtils.isEmpty(ShareConstants.appName)) {
            bundle.putString("appName", ShareConstants.appName);
        }
        return bundle;
    }

    /**
     * Writes only imageLocalUrl, taken from the image's local file, and does nothing when there is
     * no image.
     */
    private void putLocalImage(Bundle bundle) {
        if (getImage() != null) {
            bundle.putString("imageLocalUrl", getImage().getLocalFile().toString());
        }
    }

    private void putImage(Bundle bundle) {
        if (getImage() != null) {
            if (getImage().isUrlMedia()) {
                String url = getImage().getUrl();
                bundle.putString("imageUrl", url);
            } else {
                String path = getImage().getLocalFile().toString();
                bundle.putString("imageLocalUrl", path);
            }
        }
    }

    /**
     * Uses music before video. The thumbnail is the thumb URL, else the thumb image, else the
     * content image. With an empty target URL the media URL becomes the target, so a music share
     * with no link ends up with targetUrl equal to audio_url.
     */
    private void putAudio(Bundle bundle) {
        ShareMediaObject mediaObject = null;
        ImageMedia image = null;
        String url = null;
        if (getMusic() != null) {
            mediaObject = (ShareMediaObject) getMusic();
            image = getMusic().getThumbImage();
            url = getMusic().getThumbUrl();
        } else if (getVideo() != null) {
            mediaObject = (ShareMediaObject) getVideo();
            image = getVideo().getThumbImage();
            url = getVideo().getThumbUrl();
        }
        if (url != null) {
            bundle.putString("imageUrl", url);
        } else if (image != null) {
            if (image.isUrlMedia()) {
                String urlImage = image.getUrl();
                bundle.putString("imageUrl", urlImage);
            } else {
                String path = image.getLocalFile().toString();
                bundle.putString("imageLocalUrl", path);
            }
        } else if (getImage() != null) {
            if (getImage().isUrlMedia()) {
                String url2 = getImage().getUrl();
                bundle.putString("imageUrl", url2);
            } else {
                String path = getImage().getLocalFile().toString();
                bundle.putString("imageLocalUrl", path);
            }
        }
        if (TextUtils.isEmpty(getTargetUrl())) {
            setTargetUrl(((MeetyouediaObject) mediaObject).getUrl());
        }
        bundle.putString("audio_url", ((MeetyouediaObject) mediaObject).getUrl());
    }

}
