package com.oblatia.framework.share;

/**
 * Where a share goes: the social platforms (their codes are the web share protocol's "type":
 * 1 Weibo, 2 WeChat friends, 3 WeChat moments, 4 QQ zone, 5 QQ friends, 6 SMS) and the share
 * dialog's other entries (copy link, save image, report, favourite ...), each with its icon and
 * title in the share dialog.
 */
public enum ShareType {

    SINA(1, R.drawable.all_share_btn_sina, R.string.share_sina),
    WX_FRIENDS(2, R.drawable.all_share_btn_wxfriends, R.string.share_wx_friends),
    WX_CIRCLES(3, R.drawable.all_share_btn_wxcircles, R.string.share_wx_circles),
    QQ_ZONE(4, R.drawable.all_share_btn_qzone, R.string.share_qq_zone),
    QQ_FRIENDS(5, R.drawable.all_share_btn_qq, R.string.share_qq_friends),
    SMS(6, R.drawable.all_share_btn_sms, R.string.share_sms),
    COPY_URL(7, R.drawable.all_share_btn_copylink, R.string.share_copy_url),
    SHARE_TALK(8, R.drawable.all_share_btn_talk, R.string.share_talk),
    SAVE_IMAGE(9, R.drawable.all_share_btn_save_image, R.string.share_save_image),
    REPORT_ERROR(10, R.drawable.all_share_btn_correction, R.string.share_report_error),
    REFRESH_URL(11, R.drawable.all_share_btn_refresh, R.string.share_refresh_url),
    REPORT_URL(12, R.drawable.all_share_btn_report, R.string.share_report_url),
    FAVORITE_TIP(13, R.drawable.all_share_btn_favorite, R.string.share_collect),
    FAVORITED_TIP(14, R.drawable.all_share_btn_favorited, R.string.share_collected);

    private static final ShareType[] DEFAULT_TYPES = {WX_FRIENDS, WX_CIRCLES, QQ_FRIENDS, QQ_ZONE, SINA};

    private final int shareTypeOrigin;
    private int iconId;
    private int titleId;
    /** The hash of the listener of the share in progress, so a listener picks out its own results. */
    private int hashCode;

    ShareType(int shareType, int iconId, int titleId) {
        this.shareTypeOrigin = shareType;
        this.iconId = iconId;
        this.titleId = titleId;
    }

    /** The platforms the share dialog offers when its caller names none. */
    public static ShareType[] getDefaultShareTypeValues() {
        return DEFAULT_TYPES.clone();
    }

    /** The code the share protocol and the server use for this type. */
    public int getShareType() {
        return shareTypeOrigin;
    }

    /** The code as declared (screens compare types by it). */
    public int getShareTypeOrigin() {
        return shareTypeOrigin;
    }

    public int getIconId() {
        return iconId;
    }

    /** A screen may show its own icon for this entry. */
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** A screen may show its own title for this entry. */
    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }
}
