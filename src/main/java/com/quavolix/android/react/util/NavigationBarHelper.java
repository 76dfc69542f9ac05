/*
 * Decides whether the system navigation bar is hidden by reading a settings value whose key
 * depends on the device brand, and offers the bar height and a check for hardware keys. The
 * instance is created lazily through a holder class, and its constructor fixes settingKey once
 * from Build.BRAND. isNavigationBarHidden reads that key from Settings.System, Secure or Global,
 * depending on API level and brand. updateVisibility turns the answer into GONE or VISIBLE on a
 * given view.
 */
package com.quavolix.android.react.util;

import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oblatia.framework.app.AppContext;

/**
 * 导航栏(虚拟按键)显示状态帮助类
 */
public class NavigationBarHelper {


    /**
     * 手机虚拟按键是否打开的TAG，
     */
    private String settingKey = "navigationbar_is_min";//不同厂商手机系统设置该值的key不同

    public static NavigationBarHelper getInstance() {
        return NavigationBarHolder.INSTANCE;
    }

    private static class NavigationBarHolder {
        private static final NavigationBarHelper INSTANCE = new NavigationBarHelper();
    }

    private NavigationBarHelper() {
        initSettingKey();
    }

    public void updateVisibility(View navigationBarView) {
        // A null view is ignored without any error.
        if (navigationBarView != null) {
            if (isNavigationBarHidden()) {
                navigationBarView.setVisibility(View.GONE);
            } else {
                navigationBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    //根据设备手机指定settingKey
    private void initSettingKey() {
        String MANUFACTURER_HUAWEI = "HUAWEI"; //华为
        String MANUFACTURER_XIAOMI = "XIAOMI"; //小米
        String MANUFACTURER_VIVO = "VIVO";
        String MANUFACTURER_OPPO = "OPPO";//OPPO手机

        // The brand is compared ignoring case. Two brands share one key, and any unmatched brand
        // falls back to the same key as the first branch, which is also the field's initial value.
        String manufacturer = Build.BRAND;
        if (manufacturer.equalsIgnoreCase(MANUFACTURER_HUAWEI)) {
            settingKey = "navigationbar_is_min";
        } else if (manufacturer.equalsIgnoreCase(MANUFACTURER_XIAOMI)) {
            settingKey = "force_fsg_nav_bar";
        } else if (manufacturer.equalsIgnoreCase(MANUFACTURER_VIVO)) {
            settingKey = "navigation_gesture_on";
        } else if (manufacturer.equalsIgnoreCase(MANUFACTURER_OPPO)) {
            settingKey = "navigation_gesture_on";
        } else {
            settingKey = "navigationbar_is_min";
        }
    }

    public int getNavigationBarHeight() {
        int height = 0;
        try {
            Resources resources = AppContext.getContext().getResources();
            // getIdentifier returns 0 when the dimension is missing, and asking for id 0 throws
            // NotFoundException, so height stays 0 in that case.
            int resourceId= resources.getIdentifier("navigation_bar_height","dimen","android");
            height= resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            // if resource not found, treat it as no navigation bar visible
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Only a positive stored value counts as hidden; a missing key reads as -1, so it counts as
     * visible.
     */
    public boolean isNavigationBarHidden() {
        boolean hidden = false;
        try {
            int isNavBarHidden =0;
            // Below Lollipop the value is read from Settings.System. From Lollipop on, two brands
            // keep it in Settings.Secure and all others in Settings.Global.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                isNavBarHidden = Settings.System.getInt(AppContext.getContext().getContentResolver(), settingKey, -1);
            }else {

                if (Build.BRAND.equalsIgnoreCase("VIVO")||
                        Build.BRAND.equalsIgnoreCase("OPPO")){
                    isNavBarHidden = Settings.Secure.getInt(AppContext.getContext().getContentResolver(), settingKey, -1);
                }else {
                    isNavBarHidden = Settings.Global.getInt(AppContext.getContext().getContentResolver(), settingKey, -1);
                }
            }
            hidden=isNavBarHidden>0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading counts as hidden, the opposite of a missing key.
            hidden = true;
        }
        return hidden;
    }

    public boolean hasSoftNavigationBar() {
        boolean hasSoft = false;
        try {
            boolean hasMenuKey = ViewConfiguration.get(AppContext.getContext()).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // A soft bar is assumed only when the device has neither a permanent menu key nor a
            // back key. If either lookup throws, the result stays false.
            if (!hasMenuKey && !hasBackKey) {
                // 这个设备有一个导航栏
                hasSoft = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSoft;
    }

    public String getSettingKey() {
        return settingKey;
    }
}
