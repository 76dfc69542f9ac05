package com.oblatia.app.common.share;

import android.content.res.Resources;

import com.oblatia.framework.share.R;

/**
 * How the share panel looks in this app: its layouts, item spacing (items start from the left),
 * the default (not light, not English) theme, and no app tag appended to Weibo texts.
 */
public class ShareConfig {
    static final int ITEM_MARGIN_DP = 8;
    static final int ITEM_PADDING_DP = 16;

    private static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getDialogLayoutId() {
        return R.layout.appcommon_share_dialog;
    }

    public static int getItemLayoutId() {
        return R.layout.appcommon_share_item;
    }

    public static int getItemMargin() {
        return dp(ITEM_MARGIN_DP);
    }

    public static int getItemPadding() {
        return dp(ITEM_PADDING_DP);
    }

    public static boolean isAlignLeft() {
        return true;
    }

    public static boolean isLightTheme() {
        return false;
    }

    public static boolean isLightCardTheme() {
        return false;
    }

    public static boolean isEnglishTheme() {
        return false;
    }

    public static boolean shouldAppendWeiboTag() {
        return false;
    }
}
