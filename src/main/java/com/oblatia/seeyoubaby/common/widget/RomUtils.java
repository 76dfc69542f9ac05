/*
 * Identifies the device's vendor system build by probing MIUI and then EMUI property keys,
 * returning ROM_MIUI, ROM_EMUI or an empty string. Above Android 7.1 the keys are read through
 * reflection on android.os.SystemProperties; on older releases the system partition's build.prop
 * is parsed as a Properties file. MIUI keys are checked first, so a build carrying both sets of
 * keys reports MIUI.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

@Deprecated
public class RomUtils {


    public static final String ROM_MIUI = "sys_miui";
    public static final String ROM_EMUI = "sys_emui";
    public static final String ROM_FLYME = "sys_flyme";
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";
    private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";

    public static String getRomType() {
        // SDK_INT above N_MR1, i.e. API 26 or later, takes the reflection path; API 25 and below
        // read the file instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            String type = "";
            // One non-empty key is enough; getSystemProperty returns the empty default both for
            // unset keys and on reflection failure, so both count as absent.
            if (!TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_CODE, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_NAME, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_STORAGE, ""))) {
                type = ROM_MIUI;
            } else if (!TextUtils.isEmpty(getSystemProperty(PROP_EMUI_API_LEVEL, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(PROP_EMUI_VERSION, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(PROP_HW_SYSTEM_VERSION, ""))) {
                type = ROM_EMUI;
            }
            return type;
        } else {
            FileInputStream fis = null;
            try {
                Properties properties = new Properties();
                File propFile = new File(Environment.getRootDirectory(), "build.prop");
                fis = new FileInputStream(propFile);
                properties.load(fis);
                String type = "";
                // Here only a key's presence matters: a key listed with an empty value still
                // counts, unlike on the reflection path.
                if (properties.getProperty(PROP_MIUI_VERSION_CODE, null) != null
                        || properties.getProperty(PROP_MIUI_VERSION_NAME, null) != null
                        || properties.getProperty(PROP_MIUI_STORAGE, null) != null) {

                    type = ROM_MIUI;
                } else if (properties.getProperty(PROP_EMUI_API_LEVEL, null) != null
                        || properties.getProperty(PROP_EMUI_VERSION, null) != null
                        || properties.getProperty(PROP_HW_SYSTEM_VERSION, null) != null) {

                    type = ROM_EMUI;
                }
                return type;
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream on both the return path and the failure path.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (final IOException e) {
                    e.printStackTrace();

                }
            }
        }
        return "";
    }


    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored; any lookup or call
            // failure leaves the default value in place.
            value = (String) get.invoke(clz, propName, value);

        } catch (Exception e) {
        }
        return value;
    }
}
