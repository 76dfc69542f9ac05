package com.oblatia.pregnancy.plugin.app;

import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.tools.R;

/**
 * The pregnancy tools' share settings: the links and image a share carries, the line added to a
 * shared text, the feedback types the tools' "report an error" opens, and the key pair the tools
 * sign their doctor-service requests with. The host sets the app's flavour through
 * PregnancyToolDock (setAppFlagEnabled / setAppFlagDisabled).
 */
public class ShareConfig {
    /** The share pages' host (BaseShareManager's Weibo link is on it too). */
    private static final String SHARE_HOST = "https://www.app-share.example";
    /** The feedback types of a tool's content error, for the small and the large feedback form. */
    private static final int FEEDBACK_TYPE_TOOL = 7;
    private static final int FEEDBACK_TYPE_TOOL_LARGE = 8;
    private static final String APP_KEY = "pregnancy-tools";
    private static final String APP_SECRET = "pregnancy-tools-secret";

    private static final ShareConfig INSTANCE = new ShareConfig();

    private boolean babyMode;
    private boolean myyqEnabled;

    private ShareConfig() {
    }

    public static ShareConfig getInstance() {
        return INSTANCE;
    }

    public void setBabyMode(boolean babyMode) {
        this.babyMode = babyMode;
    }

    public void setMyyqEnabled(boolean myyqEnabled) {
        this.myyqEnabled = myyqEnabled;
    }

    /** The app's download page: the baby app's in baby mode, else the pregnancy app's. */
    public String getDownloadUrl() {
        return SHARE_HOST + (babyMode ? "/download/baby" : "/download/pregnancy");
    }

    /** The link a share opens. */
    public String getShareLink() {
        return getDownloadUrl();
    }

    /** The image a share shows when its content has none. */
    public String getShareImageUrl() {
        return SHARE_HOST + "/images/share_icon.png";
    }

    /** The line added after a shared text. */
    public String getShareText() {
        return AppContext.getContext().getString(R.string.plugin_share_text);
    }

    public int getShareCode() {
        return FEEDBACK_TYPE_TOOL;
    }

    public int getShareCodeLarge() {
        return FEEDBACK_TYPE_TOOL_LARGE;
    }

    public String getAppKey() {
        return APP_KEY;
    }

    public String getAppSecret() {
        return APP_SECRET;
    }
}
