/*
 * Colours the status bar and switches its text between light and dark for each activity, driven by
 * a configuration object that is set at runtime. updateStatusBar reads the configuration (global
 * switch, blacklist, per-activity colour, default light and dark colours) and hands colours to
 * applyStatusBarColor. That method chooses its behaviour by API level, then calls
 * applyExtraFlagColor and setLightStatusBar. Light or dark text is set through MIUI or Meizu
 * window extensions when those systems are detected, and through the standard View flag on Android
 * 6.0 and later. Detection results are cached in an MMKVStore, so build.prop is normally read only
 * on the first successful check.
 */
package com.oblatia.framework.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

/**
 * 状态栏控制器
 * 单例
 */
public class StatusBarManager {
    private static final String TAG = "StatusBarController";

    private static StatusBarManager instance;

    /**
     * Null until setConfig is called. Until then, every getter below returns its off default.
     */
    private StatusBarConfigBuilder config;
    /**
     * Optional hook that gets the first chance to apply a colour in applyExtraFlagColor.
     */
    private ExtraFlagHandler extraFlagHandler;
    /**
     * Caches the detected MIUI and Meizu flags and the MIUI version name in the status_sp_file
     * store.
     */
    private MMKVStore prefs;

    /**
     * If any one of these build.prop keys is present, the device counts as MIUI. The version-name
     * key is also saved for setMiuiLightStatusBar.
     */
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";

    public interface ExtraFlagHandler  {
        boolean applyExtraFlag(Activity activity, int color);
    }

    public static synchronized StatusBarManager getInstance() {
        if (instance == null){
            synchronized (StatusBarManager.class) {
                if (instance == null)
                    instance = new StatusBarManager();
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so other instances can exist. updateStatusBar still reads its
     * config through getInstance(), not through this.
     */
    public StatusBarManager(){
        prefs = new MMKVStore(AppContext.getContext(), "status_sp_file", false);
    }

    /**
     * The config is assigned before SkinUpdateEvent is posted, so subscribers that call getConfig
     * see the new value.
     */
    public void setConfig(StatusBarConfigBuilder config){
        try {
            this.config = config;
            EventBus.getDefault().post(new SkinUpdateEvent());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public StatusBarConfigBuilder getConfig(){
        return config;
    }

    public boolean hasConfig(){
        if (null == config)
            return false;
        return  true;
    }

    /**
     * Returns -1 when there is no config. As an ARGB int, -1 is the same value as opaque white
     * (#ffffff).
     */
    public int getLightColor() {
        try {
            if (!hasConfig())
                return -1;
            return config.getLightColor();
        } catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    public int getDarkColor() {
        try {
            if (!hasConfig())
                return -1;
            return config.getDarkColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean isLightStatusBarEnabled() {
        try {
            if (!hasConfig())
                return false;
            return config.isLightStatusBarEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checked with the blacklist collection's contains against the fully qualified class name that
     * updateStatusBar passes in.
     */
    public boolean isInBlacklist(String activityName) {
        try {
            if (StringUtils.isEmpty(activityName))
                return false;
            if (!hasConfig())
                return false;
            if (config.getBlacklist() == null)
                return false;
            if (config.getBlacklist().contains(activityName))
                return true;
            return false;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the activity's own colour, or 0 when it has none, so 0 cannot serve as a configured
     * colour. Returns -1 if an exception is thrown. The map is scanned entry by entry, comparing
     * keys with equals.
     */
    public int getColorForActivity(String activityName) {
        try {
            if (StringUtils.isEmpty(activityName))
                return 0;
            if (!hasConfig())
                return 0;
            if (config.getActivityColors() == null)
                return 0;
            for (Map.Entry<String, Integer> entry : config.getActivityColors().entrySet()) {
                String curr_activity = entry.getKey();
                int color = entry.getValue();
                if (curr_activity.equals(activityName)) {
                    return color;
                }
            }
            return 0;
        } catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same lookup as getColorForActivity, but over the light-mode map, returning false for every
     * miss or failure.
     */
    public boolean isLightForActivity(String activityName) {
        try {
            if (StringUtils.isEmpty(activityName))
                return false;
            if (!hasConfig())
                return false;
            if (config.getActivityLightModes() == null)
                return false;
            for (Map.Entry<String, Boolean> entry : config.getActivityLightModes().entrySet()) {
                String curr_activity = entry.getKey();
                boolean isLight = entry.getValue();
                if (curr_activity.equals(activityName)) {
                    return isLight;
                }
            }
            return false;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Colours the activity's status bar from the config (what pages call when they are created).
     */
    public void apply(Activity activity) {
        updateStatusBar(activity);
    }

    /**
     * Does nothing on API 19 or lower, without a config, when the light status bar switch is off,
     * or for a blacklisted class. A per-activity colour is passed with darkColor 0; otherwise the
     * configured light and dark defaults are used. Example: an activity colour of 0xFF2196F3 leads
     * to applyStatusBarColor(activity, 0xFF2196F3, 0).
     */
    public void updateStatusBar(Activity activity) {
        try {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT)
                return;
            if (!StatusBarManager.getInstance().hasConfig())
                return;
            if (!StatusBarManager.getInstance().isLightStatusBarEnabled())
                return;
            String activityName = activity.getClass().getName();
            if (StatusBarManager.getInstance().isInBlacklist(activityName))
                return;
            int darkColor = 0;
            // 单个界面单独适配
            int lightColor = StatusBarManager.getInstance().getColorForActivity(activityName);
            if (lightColor == 0) {
                lightColor = StatusBarManager.getInstance().getLightColor();
                darkColor = StatusBarManager.getInstance().getDarkColor();
            }
            StatusBarManager.getInstance().applyStatusBarColor(activity, lightColor, darkColor);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On API 21 and 22, darkColor decides the outcome. A darkColor of 0 means use lightColor
     * unless it is white; white means leave the bar alone; any other value is applied. From API
     * 23, lightColor is applied, and if StatusBarUtil reports success the text goes dark on white
     * and light otherwise, keeping the other visibility flags. Example: light #ffffff with dark 0
     * sets nothing on API 22, and on API 23 gives a white bar with dark text.
     */
    public void applyStatusBarColor(Activity activity, int lightColor, int darkColor) {
        try {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT)
                return;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                // 5.x 的手机 ，如果状态栏不是白色，设置为纯色状态栏
                if ((darkColor == 0 || darkColor == Color.parseColor("#ffffff"))) {
                    if (darkColor == 0 && lightColor != Color.parseColor("#ffffff")) {
                        applyExtraFlagColor(activity, lightColor);
                    }
                }else {
                    applyExtraFlagColor(activity, darkColor);
                }
            } else {
                // 6.0+ 的手机
                boolean is_this_phone = applyExtraFlagColor(activity, lightColor);
                if (is_this_phone) {
                    // 是该手机支持的设备，能够设置状态栏颜色
                    if (lightColor == Color.parseColor("#ffffff")) {
                        // 如果是白色状态栏，修改状态栏文字为暗色，否则默认灰色
                        setLightStatusBar(activity, true, true);
                    } else {
                        // 否则默认亮色
                        setLightStatusBar(activity, false, true);
                    }
                    return;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 4.4 以上设置透明状态栏
     * @param activity
     */
    public void makeStatusBarTransparent(Activity activity) {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
                return;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // This value replaces the current visibility instead of being OR-ed into it, so an
                // earlier SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is dropped.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(flags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // API 19 and 20 have no status bar colour, so only the translucent flag is added.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏亮色/暗色模式
     */
    public boolean setLightStatusBar(Activity activity, boolean isLight, boolean is_this_phone) {
        // The third argument keeps the other visibility flags on API 23+ and selects the
        // flag-preserving branch on MIUI V9/V10.
        return setLightStatusBarWithFallback(activity, isLight, is_this_phone);
    }

    @Deprecated
    public boolean setLightStatusBar(Activity activity, boolean isLight) {
        // Same as passing false as the third argument, which overwrites the decor view's
        // visibility flags.
        return setLightStatusBarLegacy(activity, isLight);
    }

    /**
     * 设置状态栏颜色，设置了自定义处理器时先交给处理器
     * @param activity 目标 Activity
     * @param color 状态栏颜色值
     * @return 是否由 StatusBarUtil 设置成功；自定义处理器已处理时返回 false
     */
    @Deprecated
    public boolean applyExtraFlagColor(Activity activity, int color) {
        try {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                return false;
            }
            // A colour of 0 means "none" and is never applied.
            if (color == 0) {
                return false;
            }

            // 优先使用自定义处理器
            if (extraFlagHandler != null) {
                // A true return means the handler applied the colour itself. This method then
                // returns false, which applyStatusBarColor reads as the colour not having been set
                // by StatusBarUtil.
                if (extraFlagHandler.applyExtraFlag(activity, color)) {
                    return false;
                }
            }

            // 否则通过 StatusBarUtil 设置状态栏颜色
            return StatusBarUtil.setColor(activity, color, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 恢复默认状态栏颜色
     * @param activity 目标 Activity
     */
    @Deprecated
    public void restoreStatusBar(Activity activity) {
        try {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT)
                return;
            // Re-applies the configured default colours. It bypasses the light switch, the
            // blacklist and any per-activity colour.
            applyStatusBarColor(activity, getInstance().getLightColor(), getInstance().getDarkColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isMiui(Context context) {
        try {
            String model = DensityUtil.getModel();
            // These two models are always reported as non-MIUI, without consulting the cache.
            if ("Redmi 4A".equals(model)) {
                return false;
            }
            if("MI 3W".equals(model)){
                return false;
            }
            // The result is cached after the first check. An exception, for example an unreadable
            // build.prop, returns false without caching, so detection runs again on the next call.
            if (!prefs.contains(context, "is_miui")) {
                Properties properties = new Properties();
                FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
                boolean isMIUI = properties.getProperty(MIUI_VERSION_CODE_PROP, null) != null
                        || properties.getProperty(MIUI_VERSION_NAME_PROP, null) != null
                        || properties.getProperty(MIUI_STORAGE_PROP, null) != null;
                // The flag is committed, while the version string is written with putString on the
                // same store.
                prefs.putBooleanAndCommit("is_miui", isMIUI);
                String miuiVersion = properties.getProperty(MIUI_VERSION_NAME_PROP, null);
                if (!StringUtils.isBlank(miuiVersion)) {
                    prefs.putString("miui_version", miuiVersion);
                }
                return isMIUI;
            } else {
                return prefs.getBoolean("is_miui", false);
            }
        } catch (Exception e) {
            return false;
        }
    }

    private String getMiuiVersion(Context context) {
        return prefs.getString("miui_version", "");
    }

    private boolean isMeizuDevice(Context context) {
        try {
            if (!prefs.contains(context, "is_meizu")) {
                // 通过 Build.hasSmartBar 方法检测
                Method method = Build.class.getMethod("hasSmartBar");
                prefs.putBooleanAndCommit("is_meizu", method != null);
                return method != null;
            } else {
                return prefs.getBoolean("is_meizu", false);
            }
        } catch (Exception e) {
            return false;
        }
    }

    private boolean setMiuiLightStatusBar(Activity activity, boolean isLight, boolean is_this_phone) {
        Class<? extends Window> windowClass = activity.getWindow().getClass();
        try {
            String miuiVersion = getMiuiVersion(activity.getApplicationContext());
            // MIUI V9 and V10, compared case-insensitively, use the standard light status bar
            // flag. Any other version, including an empty cached value, goes through MIUI's
            // extra-flag reflection.
            if (!StringUtils.isBlank(miuiVersion) && (miuiVersion.equalsIgnoreCase("V9")
                    || miuiVersion.equalsIgnoreCase("V10"))) {
                if (is_this_phone) {
                    Window window = activity.getWindow();
                    // With is_this_phone, the other visibility flags are kept and only the light
                    // flag toggles. Without it, the flags are overwritten with just that flag or
                    // with 0.
                    int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                    if (isLight) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                } else {
                    if (isLight) {
                        Window window = activity.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
            } else {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object passed to getInt is ignored. setExtraFlags
                // takes a value and a mask, and the mask limits the change to the dark-mode bit,
                // which is set for light and cleared otherwise.
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                windowClass.getMethod("setExtraFlags", int.class, int.class).invoke(activity.getWindow(), isLight ? darkModeFlag : 0, darkModeFlag);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean setMeizuLightStatusBar(Activity activity, boolean darkIcon) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // darkFlag is a static field. meizuFlags is read from this window's attributes and
                // written back to them, and setAttributes pushes the change to the window.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        // False for a null activity or any reflection failure. True once the attributes have been
        // written back.
        return result;
    }

    /**
     * 设置状态栏亮色/暗色模式（简化版）
     */
    @Deprecated
    public boolean setLightStatusBarLegacy(Activity activity, boolean isLight) {
        return setLightStatusBarWithFallback(activity, isLight, false);
    }

    /**
     * 设置状态栏亮色/暗色模式
     * @param activity 目标 Activity
     * @param isLight true=亮色状态栏（深色文字），false=暗色状态栏（白色文字）
     * @param useColorFallback 为 true 时保留其它 systemUiVisibility 标志，只切换亮色状态栏标志
     */
    @Deprecated
    public boolean setLightStatusBarWithFallback(Activity activity, boolean isLight, boolean useColorFallback) {
        // The order is fixed: MIUI is checked before Meizu, and both before the API 23 flag. A
        // vendor path that fails therefore returns false without falling back to the standard
        // flag. On API 21 and 22 with neither vendor, false is returned.
        try {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                return false;
            }

            // MIUI
            if (isMiui(activity.getApplicationContext())) {
                return setMiuiLightStatusBar(activity, isLight, useColorFallback);
            }

            // Meizu 支持
            if (isMeizuDevice(activity.getApplicationContext())) {
                return setMeizuLightStatusBar(activity, isLight);
            }

            // Android 6.0+ 原生支持
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (useColorFallback) {
                    // 保留其它标志，仅切换亮色状态栏标志
                    int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
                    if (isLight) {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    activity.getWindow().getDecorView().setSystemUiVisibility(flags);
                } else {
                    // 使用原生 API
                    if (isLight) {
                        // Replaces all visibility flags, which also clears layout flags such as
                        // those set by makeStatusBarTransparent.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 切换 SYSTEM_UI_FLAG_FULLSCREEN 标志
     * @param activity 目标 Activity
     * @param isLight true=添加全屏标志，false=清除全屏标志
     */
    public void setStatusBarLightFlags(Activity activity, boolean isLight) {
        try {
            // Other visibility flags are kept; only the fullscreen bit changes.
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (isLight){
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自定义状态栏颜色处理器
     */
    public void setExtraFlagHandler(ExtraFlagHandler handler) {
        this.extraFlagHandler = handler;
    }

    // The forms the pages call these in.

    public void init(Activity activity) {
        // init, initStatusBar and refreshStatusBar behave the same as apply, and all of them run
        // updateStatusBar.
        updateStatusBar(activity);
    }

    public void initStatusBar(Activity activity) {
        updateStatusBar(activity);
    }

    public void refreshStatusBar(Activity activity) {
        updateStatusBar(activity);
    }

    public void setStatusBarColor(Activity activity, int lightColor, int darkColor) {
        applyStatusBarColor(activity, lightColor, darkColor);
    }

    public void setStatusBarColor(Activity activity, int color) {
        // Passes one colour as both light and dark. On API 22 red is applied, but white leaves the
        // bar unchanged because darkColor is then white. On API 23, either colour is applied
        // through lightColor.
        applyStatusBarColor(activity, color, color);
    }

    public void setStatusBarColors(Activity activity, int lightColor, int darkColor) {
        applyStatusBarColor(activity, lightColor, darkColor);
    }

    public void setColors(Activity activity, int lightColor, int darkColor) {
        applyStatusBarColor(activity, lightColor, darkColor);
    }

    /** Dark text on a light bar (isLight) or light text, keeping the window's other flags when keepFlags. */
    public boolean setStatusBarStyle(Activity activity, boolean isLight, boolean keepFlags) {
        // setStatusBarStyle and setTextStyle are the same call as the three-argument
        // setLightStatusBar.
        return setLightStatusBar(activity, isLight, keepFlags);
    }

    public boolean setTextStyle(Activity activity, boolean isLight, boolean keepFlags) {
        return setLightStatusBar(activity, isLight, keepFlags);
    }

    public void setImmersive(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    public void setTransparentStatusBar(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    /**
     * Hides the status bar (the window goes full screen) or shows it again.
     */
    public void setHidden(Activity activity, boolean hidden) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (hidden) {
            // FLAG_FULLSCREEN is a window flag, separate from the SYSTEM_UI_FLAG_FULLSCREEN
            // visibility bit that setStatusBarLightFlags toggles.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Lays the window under a translucent status bar (translucent) or takes that flag off again.
     */
    public void setTranslucentStatus(Activity activity, boolean translucent) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (translucent) {
            // Adding this flag does not clear FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
            // makeStatusBarTransparent and the MIUI path may have set.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
