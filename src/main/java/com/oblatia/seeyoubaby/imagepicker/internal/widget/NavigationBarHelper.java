/*
 * Reads whether the device's on-screen navigation bar is minimized, what height the system gives
 * it, and whether hardware menu/back keys exist, and shows or hides a placeholder view from that
 * state. A single lazily created instance picks a brand-specific settings key in its constructor.
 * isNavigationBarMinimized then reads that key from System, Secure or Global settings depending on
 * API level and brand. All lookups catch their exceptions and fall back to 0 or false.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.widget;

import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oblatia.framework.app.AppContext;

public class NavigationBarHelper {
    private String navigationBarSettingKey = "navigationbar_is_min";

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class NavigationBarHelperHolder {
        private static final NavigationBarHelper INSTANCE = new NavigationBarHelper();
    }

    public static NavigationBarHelper getInstance() {
        return NavigationBarHelperHolder.INSTANCE;
    }

    /**
     * 根据导航栏状态设置占位视图的显隐
     */
    public void applyVisibility(View navigationPlaceHolder) {
        if (navigationPlaceHolder != null) {
            // Hidden when minimized, so the placeholder takes no space.
            navigationPlaceHolder.setVisibility(isNavigationBarMinimized() ? View.GONE : View.VISIBLE);
        }
    }

    private NavigationBarHelper() {
        initSettingKey();
    }

    private void initSettingKey() {
        // Brands are matched case-insensitively; unknown brands use the same key as HUAWEI.
        String brand = Build.BRAND;
        if (brand.equalsIgnoreCase("HUAWEI")) {
            navigationBarSettingKey = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            navigationBarSettingKey = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            /** vivo */
            navigationBarSettingKey = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            /** oppo */
            navigationBarSettingKey = "navigation_gesture_on";
        } else {
            navigationBarSettingKey = "navigationbar_is_min";
        }
    }

    /**
     * 获取虚拟按键的高度
     */
    public int getNavigationBarHeight() {
        int result = 0;
        try {
            Resources res = AppContext.getContext().getResources();
            // A missing resource gives id 0, and getDimensionPixelSize then throws
            // NotFoundException, which leaves the height at 0.
            int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否底部导航栏 true 隐藏 false 显示
     */
    public boolean isNavigationBarMinimized() {
        // A missing setting reads as 0; only a stored value of exactly 1 counts as minimized.
        int navigationBarFlag = 0;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                navigationBarFlag = android.provider.Settings.System.getInt(AppContext.getContext().getContentResolver(), navigationBarSettingKey, 0);
            } else {
                // On Lollipop and above, VIVO and OPPO keys are read from Secure settings, all
                // others from Global.
                if (Build.BRAND.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("OPPO")) {
                    navigationBarFlag = android.provider.Settings.Secure.getInt(AppContext.getContext().getContentResolver(), navigationBarSettingKey, 0);
                } else {
                    navigationBarFlag = android.provider.Settings.Global.getInt(AppContext.getContext().getContentResolver(), navigationBarSettingKey, 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 0 视为显示
        return navigationBarFlag == 1;
    }

    /**
     * 判断设备是否有虚拟按键、如果隐藏、也算作true
     */
    public boolean hasNoHardwareKeys() {
        boolean bResult = false;
        try {
            boolean hasMenuKey = ViewConfiguration.get(AppContext.getContext()).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // A device with either key counts as having hardware keys.
            if (!hasMenuKey && !hasBackKey) {
                // 没有实体按键
                bResult = true;
            } else {
                // 有实体按键
                bResult = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bResult;
    }

    /**
     * @return 导航栏SettingKey
     */
    public String getNavigationBarSettingKey() {
        return navigationBarSettingKey;
    }
}
