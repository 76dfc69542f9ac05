/*
 * Builds an Intent that opens an app-store page for this app's own package, and stores two values
 * used by the rating prompt. getMarketIntent uses the Samsung store intent on Samsung devices. On
 * other devices it calls getStoreIntent, which uses a vendor-preferred store package if one is
 * set, and otherwise falls back to getDefaultMarketIntent, which takes the first store from
 * MarketOpener's list. Every store intent gets the package name from
 * AppVersionUtil.getPackageInfo2 on ToolInjector's context. The prompt flag and version are read
 * and written through FileStoreProxy under fixed keys, and the calls may come in any order.
 */
package com.oblatia.pregnancy.ybbhome.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.MarketOpener;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.utils.DeviceUtils2;
import com.oblatia.monitor.util.CollectionUtils;

import java.util.ArrayList;

public class AppIntentFactory {
    /**
     * 得到市场的Intent
     */
    public static Intent getMarketIntent() {
        Intent intent;
        if (DeviceUtils2.isSamsung()) {
            intent = getSamsungAppsIntent();
        } else {
            intent = getStoreIntent();
        }
        // The default path can return null when no store exists, so the flag is only added to a
        // real intent. FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity context.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 得到市场Intent
     */
    private static Intent getStoreIntent() {
        String prefered = getPreferredStorePackage();
        // A preference that is null or has zero length falls through to the default store list.
        if (!TextUtils.isEmpty(prefered)) {
            return MarketOpener.buildMarketIntent(ToolInjector.getContext(), AppVersionUtil.getPackageInfo2(ToolInjector.getContext()).packageName, prefered);
        } else {
            return getDefaultMarketIntent();
        }
    }

    /**
     * 默认获取市场入口的intent
     */
    public static Intent getDefaultMarketIntent() {
        ArrayList<String> storePackages = MarketOpener.getMarketPackages(ToolInjector.getContext());
        Intent intent = null;
        // When no store package is found, a toast tells the user and null is returned, so callers
        // must check the result for null.
        if (!CollectionUtils.isEmpty(storePackages)) {
            // Only the first package in the list is used, and MarketOpener decides the order.
            String prefered = storePackages.get(0);
            intent = MarketOpener.buildMarketIntent(ToolInjector.getContext(), AppVersionUtil.getPackageInfo2(ToolInjector.getContext()).packageName, prefered);
        } else {
            ToastUtils.show(ToolInjector.getContext(), ToolInjector.getContext().getString(R.string.no_such_app_market));
        }
        return intent;
    }

    /**
     * 得到三星市场Intent
     */
    private static Intent getSamsungAppsIntent() {
        // The intent names the Samsung store's Main activity explicitly and carries a detail URI
        // ending in this app's package name. It is built whether or not that store is present.
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + AppVersionUtil.getPackageInfo2(ToolInjector.getContext()).packageName);
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        return intent;
    }

    /**
     * Checks the device vendors in a fixed order and the first match decides. A device that
     * matches no vendor gets null.
     */
    private static String getPreferredStorePackage() {
        String prefered = null;
        if (DeviceUtils2.isHuawei()) {
            prefered = "";
        } else if (DeviceUtils2.is360OrQiku()) {
            prefered = "";
        } else if (DeviceUtils2.isXiaomi()) {
            prefered = "";
        } else if (DeviceUtils2.isMeizu()) {
            prefered = "";
        } else if (DeviceUtils2.isLenovo()) {
            prefered = "com.lenovo.leos.appstore";
        } else if (DeviceUtils2.isOppo()) {
            prefered = "com.oppo.market";
        } else if (DeviceUtils2.isVivo()) {
            prefered = "";
        } else if (DeviceUtils2.isZte()) {
            prefered = "";
        }
        return prefered;
    }

    // 是否显示评论给好评
    private static final String COMMEND_DIALG_KEY = "is_can_show_commend_dialog";

    // 带版本号的市场评分
    private static final String COMMEND_DIALG_VERSION = "market_commend_version";

    /**
     * 是否显示评论给好评对话框
     */
    public static boolean isCanShowCommendDialog() {
        // Defaults to false, so the dialog stays off until setCanShowCommendDialog(true) has been
        // stored.
        boolean can_show = FileStoreProxy.getBoolean(COMMEND_DIALG_KEY,
                false);
        return can_show;
    }

    /**
     * 是否显示评论给好评
     */
    public static void setCanShowCommendDialog(boolean can_show) {
        FileStoreProxy.putBoolean(COMMEND_DIALG_KEY, can_show);
    }

    /**
     * 设置已经显示了评论给好评对话框的版本
     */
    public static void setMarketCommendVersion(String version) {
        // Pairs with getMarketCommendVersion so callers can compare the stored version with the
        // current one.
        FileStoreProxy.putString(COMMEND_DIALG_VERSION, version);
    }

    public static String getMarketCommendVersion() {
        // Reads back what setMarketCommendVersion stored. FileStoreProxy supplies the value when
        // nothing was stored.
        return FileStoreProxy.getStringDefaultTag(COMMEND_DIALG_VERSION);
    }

}
