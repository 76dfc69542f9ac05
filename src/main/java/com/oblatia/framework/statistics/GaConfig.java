/*
 * Holds GA reporting settings: instance flags for sending, interval and logging, plus static lists
 * shared by every instance. The path list filled below works as a block list. isPathAllowed
 * accepts a path only while enabled is true and the path is absent from the list, and addPath
 * grows the list.
 */
package com.oblatia.framework.statistics;

import com.oblatia.framework.util.ChannelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GaConfig {
    public static ArrayList<String> activityWhitelist = new ArrayList<>();

    static {
        activityWhitelist.add("GaMainActivity");
        activityWhitelist.add("SeeyouActivity");
        activityWhitelist.add("WelcomeActivity");
        activityWhitelist.add("MainActivity");
        activityWhitelist.add("LiveActivity");

        activityWhitelist.add("QuavolixFlutterActivity");

        // The last entry is computed by ChannelUtil when the class loads.
        activityWhitelist.add(ChannelUtil.getActivityPageName());
    }

    /**
     * 自动定时上报
     */
    public boolean autoSend = true;
    /**
     * 上报间隔 20秒
     */
    public long sendIntervalMs = 20000;
    /**
     * 是否启用上报事件
     */
    public boolean enabled = true;
    /**
     * 是否开启日志
     */
    public boolean debugLog = false;

    /*
     * 立即上报标志位 退出前
     * */
    public boolean reportOnExit = false;

    /** Turns off the wifi statistics (WifiStatController) when set. */
    public boolean closeWifiStat = false;

    /**
     * The GA requests leave the device identifiers (imsi, imei...) out of their headers unless
     * this is set.
     */
    public boolean headerOptDisabled = false;


    public int uploadMode = 0;
    /**
     * Synchronized because it is shared by every instance and changed through the static addPath.
     */
    public static List<String> uploadPaths = Collections.synchronizedList(new ArrayList<String>());

    static {
        uploadPaths.add("/bi_information");
        uploadPaths.add("/bi_active");
        uploadPaths.add("/hello_chick");
    }

    public GaConfig() {
    }


    /**
     * Example: with enabled true, "/bi_active" returns false because it is listed and "/other"
     * returns true; with enabled false every path returns false.
     */
    public synchronized boolean isPathAllowed(String path) {
        // 是否启用上报，路径开关
        return enabled && !uploadPaths.contains(path);
    }

    public static synchronized void addPath(String path) {
        if (path == null) {
            return;
        }
        if(!path.startsWith("/")){
            // A leading slash is added, so "bi_x" and "/bi_x" match one entry; duplicates are
            // ignored and null is dropped.
            path = "/".concat(path);
        }
        if (!uploadPaths.contains(path)) {
            uploadPaths.add(path);
        }
    }


}
