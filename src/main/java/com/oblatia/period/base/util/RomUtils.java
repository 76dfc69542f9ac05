/*
 * Detects the device ROM family by checking whether known vendor system properties are set. It
 * returns the MIUI or EMUI constant, or an empty string when neither set of keys matches.
 * getRomType picks its source by API level: above 25 it queries each key through
 * getSystemProperty, which calls the hidden SystemProperties.get by reflection; on older releases
 * it loads build.prop from the system root directory as a Properties file. The MIUI keys are
 * tested first, so a device carrying keys from both sets reports MIUI.
 */
package com.oblatia.period.base.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * des： Rom判断
 */

public class RomUtils {
    public static final String EMUI = "sys_emui";
    public static final String MIUI = "sys_miui";
    public static final String FLYME = "sys_flyme";
    /**
     * 小米版本的属性
     */
    private static final String MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    /**
     * 华为版本的属性
     */
    private static final String EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String EMUI_VERSION = "ro.build.version.emui";
    private static final String HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";

    public static String getRomType(){
        String romType = "";
        // Greater than N_MR1 means API 26 and up; API 25 itself takes the build.prop branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) { // 超过7.1.1
            if (!TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_CODE, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_NAME, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(MIUI_INTERNAL_STORAGE, ""))) {
                romType = MIUI;
            } else if (!TextUtils.isEmpty(getSystemProperty(EMUI_API_LEVEL, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(EMUI_VERSION, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(HW_SYSTEM_VERSION, ""))) {
                romType = EMUI;
            }
        } else {
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                Properties properties = new Properties();
                // Any failure to read or parse leaves romType empty.
                properties.load(in);
                // A key present in build.prop with an empty value still counts here, whereas the
                // property branch above needs a non-empty value.
                if (properties.getProperty(MIUI_VERSION_CODE, null) != null ||
                        properties.getProperty(MIUI_VERSION_NAME, null) != null ||
                        properties.getProperty(MIUI_INTERNAL_STORAGE, null) != null) {
                    romType = MIUI;
                } else if (properties.getProperty(EMUI_API_LEVEL, null) != null ||
                        properties.getProperty(EMUI_VERSION, null) != null ||
                        properties.getProperty(HW_SYSTEM_VERSION, null) != null) {
                    romType = EMUI;
                }
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Throwable e) {
            }
        }
        return romType;
    }

    /**
     * @description 获取系统属性
     *
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // Failure at any reflective step, such as the class or method not being found, falls
            // through to return defaultValue.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // get is static, so the receiver handed to invoke is ignored.
            return (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
