package com.oblatia.framework.share.sdk;

import com.oblatia.framework.share.sdk.media.ImageMedia;
import com.oblatia.framework.share.sdk.media.MiniProgramMedia;
import com.oblatia.framework.share.sdk.media.MusicMedia;
import com.oblatia.framework.share.sdk.media.ShareMediaItem;
import com.oblatia.framework.share.sdk.media.VideoMedia;

import java.io.File;

/**
 * Fills a ShareContent and reads it back the way a platform needs it. The share type it derives:
 * 1 text (a web page when there is a link), 2 image only, 3 text with image, 4 music, 5 video,
 * 6 file, 7 emoji, 8 mini program. Platform builders add their size limits.
 */
public class BaseShareBuilder {

    protected final ShareContent content;

    public BaseShareBuilder(ShareContent content) {
        this.content = content;
    }

    public ShareContent getShareContent() {
        return content;
    }

    public int getShareType() {
        if (content.media instanceof MiniProgramMedia) return 8;
        if (content.media instanceof ShareMediaItem) return 7;
        if (content.file != null) return 6;
        if (content.media instanceof VideoMedia) return 5;
        if (content.media instanceof MusicMedia) return 4;
        if (content.image != null) {
            boolean noText = isEmpty(content.text) && isEmpty(content.title);
            return noText ? 2 : 3;
        }
        return 1;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public String getTitle() {
        return content.title;
    }

    public void setTitle(String title) {
        content.title = title;
    }

    public String getText() {
        return content.text;
    }

    public String getContent() {
        return content.text;
    }

    public void setContent(String text) {
        content.text = text;
    }

    public String getUrl() {
        return content.targetUrl;
    }

    public void setUrl(String url) {
        content.targetUrl = url;
    }

    public String getTargetUrl() {
        return content.targetUrl;
    }

    public void setTargetUrl(String url) {
        content.targetUrl = url;
    }

    public ImageMedia getImage() {
        return content.image;
    }

    public void setImage(ImageMedia image) {
        content.image = image;
    }

    public MusicMedia getMusic() {
        return content.media instanceof MusicMedia ? (MusicMedia) content.media : null;
    }

    public VideoMedia getVideo() {
        return content.media instanceof VideoMedia ? (VideoMedia) content.media : null;
    }

    public ShareMediaItem getEmoji() {
        return content.media instanceof ShareMediaItem ? (ShareMediaItem) content.media : null;
    }

    public File getFile() {
        return content.file;
    }

    public void setMiniProgram(MiniProgramMedia miniProgram) {
        content.media = miniProgram;
    }

    public void setShareWXImgSource(boolean shareWXImgSource) {
        content.shareWXImgSource = shareWXImgSource;
    }

    public void setShareWBImgSource(boolean shareWBImgSource) {
        content.shareWBImgSource = shareWBImgSource;
    }

    public void setUseNewCompressor(boolean useNewCompressor) {
        content.useNewCompressor = useNewCompressor;
    }

    /** The link shared when none is set: none of its own, so the link stays empty. */
    public String getDefaultUrl() {
        return content.targetUrl == null ? "" : content.targetUrl;
    }

    /** The title shared when none is set: the app's name as the share sdk knows it. */
    public String getDefaultTitle() {
        return ShareConstants.appName;
    }

    /** WeChat's limits: a thumbnail up to 32K, an image up to 10M, a title up to 512 bytes and a description up to 1K. */
    public int getMaxhumbSize() {
        return 32 * 1024;
    }

    public int getMaxImageSize() {
        return 10 * 1024 * 1024;
    }

    public int gettitleMaxLenth() {
        return 512;
    }

    public int getDescMaxLenth() {
        return 1024;
    }
}
