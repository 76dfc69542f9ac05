package com.oblatia.framework.share.sdk.sina;

import android.text.TextUtils;

import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.media.ImageMedia;
import com.oblatia.framework.share.sdk.utils.ImageUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Builds a Weibo message from a ShareContent: the text with the link after it, and the image.
 */
public class WeiboMessageBuilder extends BaseShareBuilder {

    /** Weibo takes images up to 2M. */
    private static final int MAX_IMAGE_BYTES = 2 * 1024 * 1024;

    public WeiboMessageBuilder(ShareContent content) {
        super(content);
    }

    /** The status text: the text, then the link when there is one. */
    @Override
    public String getText() {
        String text = super.getText() == null ? "" : super.getText();
        String url = getTargetUrl();
        if (!TextUtils.isEmpty(url) && !text.contains(url)) {
            text = text + " " + url;
        }
        return text;
    }

    public WeiboMultiMessage toWeiboMessage() {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = getText();
        message.textObject = textObject;
        ImageObject imageObject = getImageObject();
        if (imageObject != null) {
            message.imageObject = imageObject;
        }
        return message;
    }

    /** The share image as Weibo's image object, or null without an image. */
    public ImageObject getImageObject() {
        ImageMedia image = getImage();
        if (image == null) {
            return null;
        }
        ImageObject imageObject = new ImageObject();
        if (image.isFile()) {
            imageObject.imagePath = image.asFile().getAbsolutePath();
        } else {
            byte[] data = image.toBytes();
            if (data == null) {
                return null;
            }
            imageObject.imageData = ImageUtils.compressImage(data, MAX_IMAGE_BYTES);
        }
        return imageObject;
    }

    /** The image's bytes for an upload, kept under Weibo's size limit; null without an image. */
    public byte[] toThumbData(ImageMedia image) {
        if (image == null) {
            return null;
        }
        byte[] data = image.toBytes();
        return data == null ? null : ImageUtils.compressImage(data, MAX_IMAGE_BYTES);
    }
}
