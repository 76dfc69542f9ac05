/*
 * Holds the data of one share as plain fields with getters and setters, with no checks or logic of
 * its own. It serializes as a whole because each field is a string, number, flag, string array or
 * a Serializable type. Share controllers copy its title, text and link into the platform message,
 * and configureBuilder picks the image and video from shareMediaInfo and imageUrl. ShareController
 * keeps the last info passed to init and uses it for any share that names none.
 */
package com.oblatia.framework.share.data;

import java.io.Serializable;

/**
 * What is shared: title, text, link and media, where it came from, the mini program it opens, and
 * which extra entries (copy link, refresh, report, favourite, save image) the share dialog shows.
 */
public class BaseShareInfo implements Serializable {

    /**
     * Fixed at 1; Java serialization rejects a stream whose stored value differs, so changing it
     * makes infos serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Title, text and link go as they are into the QQ friend and QQ zone messages; null values
     * pass through unchanged.
     */
    private String title;
    private String content;
    private String url;
    private String from;
    private String topTitle;
    private String location;
    private String uri;
    private String currentUrl;
    /**
     * Default image of the share: used only when shareMediaInfo is not a ShareImage, and with a
     * ShareVideo replaced by the video's thumbnail only when this is empty.
     */
    private String imageUrl;
    /**
     * Either a ShareImage or a ShareVideo; a ShareVideo adds video media to the message even on a
     * text-only platform, since that step runs before the text-only return.
     */
    private ShareMediaInfo shareMediaInfo;
    private int shareMediaType;
    private String miniProgramId;
    private String miniProgramPath;
    private int miniProgramType;
    private boolean showDynamic;
    private boolean showImage;
    private boolean showSaveButton;
    private boolean showCopyUrl;
    private boolean showRefreshUrl;
    private boolean showReport;
    private boolean showCollectTip;
    private boolean showCollectTipStatus;
    private boolean showReportError;
    private String[] reportMsgs;
    private String showReportErrorTitle;
    private String showReportErrorTypeId;
    private boolean patchTextFrom;
    private boolean shareWXImgSource;
    private boolean shareWBImgSource;
    private String noShareShowMessage;
    /**
     * Starts true, as does actionConf's result-toast flag; the two are stored separately.
     */
    private boolean showToast = true;
    private boolean useNewCompressor;
    /** A mini program share's thumbnail may be up to 128K (instead of 32K). */
    private boolean miniImageLimit128k;
    private boolean directShare;
    private int image_width;
    private int image_height;
    /**
     * Each info starts with its own conf: edit view mode DEFAULT and result toast on.
     */
    private ShareActionConf actionConf = new ShareActionConf();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * In the QQ messages this becomes the builder's link; when no image is found, a non-empty link
     * makes configureBuilder use the app's icon, provided the icon id is not 0.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Example: imageUrl "a.jpg" with a ShareVideo keeps "a.jpg"; an empty imageUrl with a
     * ShareVideo whose thumbnail is "t.jpg" gives "t.jpg"; with any ShareImage this value is
     * ignored.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }

    /**
     * A ShareImage with both a local path and a url shares the local path; with an empty local
     * path, its url.
     */
    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public int getShareMediaType() {
        return shareMediaType;
    }

    public void setShareMediaType(int shareMediaType) {
        this.shareMediaType = shareMediaType;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public boolean isShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(boolean showDynamic) {
        this.showDynamic = showDynamic;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowSaveButton() {
        return showSaveButton;
    }

    public void setShowSaveButton(boolean showSaveButton) {
        this.showSaveButton = showSaveButton;
    }

    public boolean isShowCopyUrl() {
        return showCopyUrl;
    }

    public void setShowCopyUrl(boolean showCopyUrl) {
        this.showCopyUrl = showCopyUrl;
    }

    public boolean isShowRefreshUrl() {
        return showRefreshUrl;
    }

    public void setShowRefreshUrl(boolean showRefreshUrl) {
        this.showRefreshUrl = showRefreshUrl;
    }

    public boolean isShowReport() {
        return showReport;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
    }

    public boolean isShowCollectTip() {
        return showCollectTip;
    }

    public void setShowCollectTip(boolean showCollectTip) {
        this.showCollectTip = showCollectTip;
    }

    public boolean isShowCollectTipStatus() {
        return showCollectTipStatus;
    }

    public void setShowCollectTipStatus(boolean showCollectTipStatus) {
        this.showCollectTipStatus = showCollectTipStatus;
    }

    public boolean isShowReportError() {
        return showReportError;
    }

    public void setShowReportError(boolean showReportError) {
        this.showReportError = showReportError;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this info.
     */
    public String[] getReportMsgs() {
        return reportMsgs;
    }

    public void setReportMsgs(String[] reportMsgs) {
        this.reportMsgs = reportMsgs;
    }

    public String getShowReportErrorTitle() {
        return showReportErrorTitle;
    }

    public void setShowReportErrorTitle(String showReportErrorTitle) {
        this.showReportErrorTitle = showReportErrorTitle;
    }

    public String getShowReportErrorTypeId() {
        return showReportErrorTypeId;
    }

    public void setShowReportErrorTypeId(String showReportErrorTypeId) {
        this.showReportErrorTypeId = showReportErrorTypeId;
    }

    public boolean isPatchTextFrom() {
        return patchTextFrom;
    }

    public void setPatchTextFrom(boolean patchTextFrom) {
        this.patchTextFrom = patchTextFrom;
    }

    public boolean isShareWXImgSource() {
        // Reads the same field as getShareWXImgSource below; both return one value.
        return shareWXImgSource;
    }

    /** The same flag as Kotlin's property shareWXImgSource reads it. */
    public boolean getShareWXImgSource() {
        return shareWXImgSource;
    }

    public void setShareWXImgSource(boolean shareWXImgSource) {
        this.shareWXImgSource = shareWXImgSource;
    }

    public boolean isShareWBImgSource() {
        return shareWBImgSource;
    }

    public void setShareWBImgSource(boolean shareWBImgSource) {
        this.shareWBImgSource = shareWBImgSource;
    }

    public String getNoShareShowMessage() {
        return noShareShowMessage;
    }

    public void setNoShareShowMessage(String noShareShowMessage) {
        this.noShareShowMessage = noShareShowMessage;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isUseNewCompressor() {
        return useNewCompressor;
    }

    public void setUseNewCompressor(boolean useNewCompressor) {
        this.useNewCompressor = useNewCompressor;
    }

    public boolean isMiniImageLimit128k() {
        return miniImageLimit128k;
    }

    public void setMiniImageLimit128k(boolean miniImageLimit128k) {
        this.miniImageLimit128k = miniImageLimit128k;
    }

    public boolean isDirectShare() {
        return directShare;
    }

    public void setDirectShare(boolean directShare) {
        this.directShare = directShare;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    /**
     * Returns the conf object this info holds, so settings changed on it apply to this info.
     */
    public ShareActionConf getActionConf() {
        return actionConf;
    }

    public void setActionConf(ShareActionConf actionConf) {
        // Replaces the conf created with the info; the value given is stored as it is.
        this.actionConf = actionConf;
    }
}
