/*
 * Carries what one share needs, namely title, content, link, an image or video cover address,
 * whether it is a video and whether to toast, and is read by IntentRouter to build the share info.
 * Fields can be set directly or through ShareContentBuilder, which starts from showToast true and
 * isVideo false and copies every field in build().
 */
package com.oblatia.seeyoubaby.common.share;

/**
 * 分享的参数
 */
public class ShareParams {

    public String title; // 标题

    public String content; // 内容

    public String url; // 跳转url

    public String thumbOrImageUrl; // 如果是图片链接，则为图片地址
    // 如果是视频链接，则为视频的封面地址

    public boolean isVideo; // 是否是视频

    /**
     * Defaults to true, so a plain new ShareParams() also asks for a toast.
     */
    private boolean showToast = true;

    public static final class ShareContentBuilder {

        public String title;

        public String content;

        public String url;

        private boolean showToast = true;

        public String thumbOrImageUrl;

        public boolean isVideo;

        /**
         * Private, so builders come only from newBuilder().
         */
        private ShareContentBuilder() {
        }

        public static ShareContentBuilder newBuilder() {
            return new ShareContentBuilder();
        }

        public ShareContentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareContentBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareContentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareContentBuilder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public ShareContentBuilder setThumbOrImageUrl(String thumbOrImageUrl) {
            this.thumbOrImageUrl = thumbOrImageUrl;
            return this;
        }

        public ShareContentBuilder setVideo(boolean isVideo) {
            this.isVideo = isVideo;
            return this;
        }

        /**
         * Each call creates a fresh ShareParams, so one builder can produce several independent
         * objects; nothing is checked here, and unset strings stay null, which makes
         * IntentRouter.share refuse to share.
         */
        public ShareParams build() {
            ShareParams params = new ShareParams();
            params.content = this.content;
            params.title = this.title;
            params.thumbOrImageUrl = this.thumbOrImageUrl;
            params.url = this.url;
            params.setShowToast(showToast);
            params.isVideo = this.isVideo;
            return params;
        }
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }
}
