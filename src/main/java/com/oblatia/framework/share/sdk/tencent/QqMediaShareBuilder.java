/*
 * Builds the Bundle for the QQ share call, choosing req_type from the share type and whether a
 * target URL exists. Share types 1 to 3 get req_type 1 with an image when a target URL is present;
 * without one they keep req_type 3 and set imageFallback. Types 4 and 5 get req_type 2 with a
 * thumbnail and audio_url, and any other type gets req_type 1 with no image. After the switch,
 * single image strings are rewritten as string lists and the title falls back to the default.
 * imageFallback is reset on each build and can be read through isImageFallback afterwards.
 */
package com.oblatia.framework.share.sdk.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.media.ImageMedia;
import com.oblatia.framework.share.sdk.media.MeetyouediaObject;
import com.oblatia.framework.share.sdk.media.ShareMediaObject;

import java.util.ArrayList;

public class QqMediaShareBuilder extends QqShareBuilder {

    public QqMediaShareBuilder(ShareContent mShareContent) {
        super(mShareContent);
    }

    /**
     * Set inside buildShareBundle before putImage runs, because putImage reads it to switch to
     * local-file-only handling.
     */
    private boolean imageFallback = false;

    public boolean isImageFallback() {
        return imageFallback;
    }

    @Override
    public Bundle buildShareBundle() {
        Bundle bundle = new Bundle();
        String summary = getText();

        int req_type = 3;
        // Reset before the switch so that a fallback from an earlier build does not change how
        // putImage treats this one.
        imageFallback = false;
        switch (getShareType()) {
            case 1:
                // For type 1, as for types 2 and 3, a null or empty URL triggers fallback.
                if (TextUtils.isEmpty(getTargetUrl())) {
                    imageFallback = true;
                    putImage(bundle);
                } else {
                    req_type = 1;
                    putImage(bundle);
                }
                break;
            case 2:
            case 3:
                // Example: type 2 with an empty target URL and an image backed by a local file
                // gives req_type 3, imageFallback true and imageLocalUrl set to that file's path.
                if (TextUtils.isEmpty(getTargetUrl())) {
                    imageFallback = true;
                } else {
                    req_type = 1;
                }
                putImage(bundle);
                break;
            case 4:
            case 5:
                req_type = 2;
                putLocalImage(bundle);
                break;
            default:
                req_type = 1;
                break;
        }

        // qq指定图片方式，增加imageUrl兼容imageLocalUrl
        bundle.putString("summary", summary);

        // The same list object is stored under both imageUrl and imageLocalUrl, so both keys hold
        // the same entries. A remote URL U and a local path P give [U, P] under each key, and both
        // keys get an empty list when neither string was set.
        ArrayList<String> imageUrlList = new ArrayList<String>();

        String iVal = bundle.getString("imageUrl");
        bundle.remove("imageUrl");
        if (!TextUtils.isEmpty(iVal)) {
            imageUrlList.add(iVal);
        }
        bundle.putStringArrayList("imageUrl", imageUrlList);

        String ilVal = bundle.getString("imageLocalUrl");
        bundle.remove("imageLocalUrl");
        if (!TextUtils.isEmpty(ilVal)) {
            imageUrlList.add(ilVal);
        }
        bundle.putStringArrayList("imageLocalUrl", imageUrlList);

        bundle.putInt("req_type", req_type);

        // A null or empty title falls back to getDefaultTitle.
        String targetTitle = !TextUtils.isEmpty(getTitle()) ? getTitle() : getDefaultTitle();
        bundle.putString("title", targetTitle);
        bundle.putString("targetUrl", getTargetUrl());
        return bundle;
    }

    @Override
    public String getDefaultTitle() {
        return super.getDefaultTitle();
    }

    /**
     * Uses music before video. The thumbnail is chosen in this order: the thumb URL, then the
     * thumb image (URL or local file), then the content image. audio_url is read from the chosen
     * music or video, so one of them is expected to be set.
     */
    private void putLocalImage(Bundle bundle) {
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
        bundle.putString("audio_url", ((MeetyouediaObject) mediaObject).getUrl());
    }

    /**
     * In fallback mode only an image with a local file is written, as imageLocalUrl, and a
     * URL-backed image adds nothing. Outside fallback, URL images go to imageUrl and all other
     * images go to imageLocalUrl.
     */
    private void putImage(Bundle bundle) {
        if (imageFallback) {
            if (this.getImage() != null && this.getImage().getLocalFile() != null) {
                String path = this.getImage().getLocalFile().toString();
                bundle.putString("imageLocalUrl", path);
            }
        } else if (this.getImage() != null) {
            if (this.getImage().isUrlMedia()) {
                String url = this.getImage().getUrl();
                bundle.putString("imageUrl", url);
            } else {
                String path = this.getImage().getLocalFile().toString();
                bundle.putString("imageLocalUrl", path);
            }
        }
    }

}
