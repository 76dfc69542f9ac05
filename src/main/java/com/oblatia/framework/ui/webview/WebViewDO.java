/*
 * Holds the data as plain mutable state: each private field is read and written through a getter
 * and a setter that pass the value in or out with no checks, so null, empty and zero values go
 * through unchanged. A new instance starts with null strings and arrays, 0 ints and false flags.
 * Three flags are set by methods named show… rather than set…, so JavaBeans-style introspection
 * treats those three as read-only. Java serialization carries every field except the transient
 * object.
 */
package com.oblatia.framework.ui.webview;

import java.io.Serializable;

/**
 * What a web page hands to share and to the app's web listener: the share text, links and image,
 * the share dialog's options, and the fields of the old page protocol (the json the page sends is
 * parsed into it). Passed between screens as a Serializable extra ("share_data").
 */
public class WebViewDO implements Serializable {

    /**
     * Fixed at 1, so an object serialized before a field was added or removed still deserializes,
     * and a field missing from the stream keeps its Java default. Changing this value makes older
     * serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String type;
    private String title;
    private String content;
    private String image_url;
    private String url;
    private String location;
    private int mediaType;
    private boolean noStatusBar;
    private boolean showDynamic;
    private String uri;
    /**
     * showImage and showSaveButton are ints rather than booleans, so callers compare numbers;
     * nothing here gives their values a meaning.
     */
    private int showImage;
    private int showSaveButton;
    private String minProgramUserName;
    private String minProgramPath;
    private int miniProgramType;
    private boolean showCollectTipStatus;
    private String showReportErrorTitle;
    private String showReportErrorTypeID;
    private boolean useMoreShareDialog;
    private boolean showRefreshUrl;
    private boolean showReportMsg;
    /**
     * The array is stored and returned by reference, so a caller that changes an element after
     * setReportMsgs or getReportMsgs also changes this object; it may be null.
     */
    private String[] reportMsgs;
    private boolean white;
    private boolean listenShare;
    private int code;
    private String message;
    private int b_count;
    private int id;
    private int category;
    private String item_id;
    private int shop_type;
    private int quantity;
    private String sku_id;
    private int coin_amount;
    /**
     * These three flags are written by showCopylinks, showCollectTip and showReportError below,
     * not by set… methods. showCollectTip is a separate field from showCollectTipStatus, and
     * setting one leaves the other as it was.
     */
    private boolean showCopylinks;
    private boolean showCollectTip;
    private boolean showReportError;
    /** The url the web view showed when the share started (the report entry sends it). */
    public String mCurrentWebViewUrl;
    /** The caller's own object; not carried across screens. */
    private transient Object object;

    /**
     * Leaves every field at its Java default; since no other constructor exists, callers fill the
     * object in through the setters.
     */
    public WebViewDO() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isNoStatusBar() {
        return noStatusBar;
    }

    public void setNoStatusBar(boolean noStatusBar) {
        this.noStatusBar = noStatusBar;
    }

    public boolean isShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(boolean showDynamic) {
        this.showDynamic = showDynamic;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getShowImage() {
        return showImage;
    }

    public void setShowImage(int showImage) {
        this.showImage = showImage;
    }

    public int getShowSaveButton() {
        return showSaveButton;
    }

    public void setShowSaveButton(int showSaveButton) {
        this.showSaveButton = showSaveButton;
    }

    public String getMinProgramUserName() {
        return minProgramUserName;
    }

    public void setMinProgramUserName(String minProgramUserName) {
        this.minProgramUserName = minProgramUserName;
    }

    public String getMinProgramPath() {
        return minProgramPath;
    }

    public void setMinProgramPath(String minProgramPath) {
        this.minProgramPath = minProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public boolean isShowCollectTipStatus() {
        return showCollectTipStatus;
    }

    public void setShowCollectTipStatus(boolean showCollectTipStatus) {
        this.showCollectTipStatus = showCollectTipStatus;
    }

    public String getShowReportErrorTitle() {
        return showReportErrorTitle;
    }

    public void setShowReportErrorTitle(String showReportErrorTitle) {
        this.showReportErrorTitle = showReportErrorTitle;
    }

    public String getShowReportErrorTypeID() {
        return showReportErrorTypeID;
    }

    public void setShowReportErrorTypeID(String showReportErrorTypeID) {
        this.showReportErrorTypeID = showReportErrorTypeID;
    }

    public boolean isUseMoreShareDialog() {
        return useMoreShareDialog;
    }

    public void setUseMoreShareDialog(boolean useMoreShareDialog) {
        this.useMoreShareDialog = useMoreShareDialog;
    }

    public boolean isShowRefreshUrl() {
        return showRefreshUrl;
    }

    public void setShowRefreshUrl(boolean showRefreshUrl) {
        this.showRefreshUrl = showRefreshUrl;
    }

    public boolean isShowReportMsg() {
        return showReportMsg;
    }

    public void setShowReportMsg(boolean showReportMsg) {
        this.showReportMsg = showReportMsg;
    }

    public String[] getReportMsgs() {
        return reportMsgs;
    }

    public void setReportMsgs(String[] reportMsgs) {
        this.reportMsgs = reportMsgs;
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }

    public boolean isListenShare() {
        return listenShare;
    }

    public void setListenShare(boolean listenShare) {
        this.listenShare = listenShare;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getB_count() {
        return b_count;
    }

    public void setB_count(int b_count) {
        this.b_count = b_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public int getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_amount(int coin_amount) {
        this.coin_amount = coin_amount;
    }

    public boolean isShowCopylinks() {
        return showCopylinks;
    }

    /**
     * Only stores the flag and shows nothing, despite the action-like name; read it back with
     * isShowCopylinks.
     */
    public void showCopylinks(boolean show) {
        this.showCopylinks = show;
    }

    public boolean isShowCollectTip() {
        return showCollectTip;
    }

    /**
     * Only stores the flag, like showCopylinks; read it back with isShowCollectTip.
     */
    public void showCollectTip(boolean show) {
        this.showCollectTip = show;
    }

    public boolean isShowReportError() {
        return showReportError;
    }

    /**
     * Only stores the flag; read it back with isShowReportError.
     */
    public void showReportError(boolean show) {
        this.showReportError = show;
    }

    /**
     * Reads the public field mCurrentWebViewUrl, which callers may also write directly, so this
     * getter and the setter below add nothing over direct field access.
     */
    public String getCurrentWebViewUrl() {
        return mCurrentWebViewUrl;
    }

    public void setCurrentWebViewUrl(String currentWebViewUrl) {
        this.mCurrentWebViewUrl = currentWebViewUrl;
    }

    /**
     * Returns null once the object has crossed screens as a serialized extra, because the field is
     * transient and is not written to the stream. Before serialization it returns whatever
     * setObject stored.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
