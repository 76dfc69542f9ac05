/*
 * Holds the GA host names and the process-wide launch-origin state read by DauController. The
 * origin and its test-path variant biFromType both start as FROM_UNKNOWN (-2). The reporting
 * setters store a new origin and send a bi_active event through GaController when the origin is a
 * push (1 or 3) or needUploadBiActive is raised, and then they clear that flag. getHost picks the
 * test or production host from ConfigManager's test-env setting and passes it through HostConfig.
 */
package com.oblatia.framework.statistics;

import android.content.Context;
import android.support.annotation.IntDef;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.core.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GaConstant {
    public final static String TEST_GA_HOST = "https://test-ga.analytics.example";
    public final static String GA_HOST = "https://ga.analytics.example";

    public final static String TEST_TCP_GA_HOST = "https://test-tcp-ga.analytics.example";
    public final static String TCP_GA_HOST = "https://tcp-ga.analytics.example";


    /**
     * Restricts annotated int values to these origin constants; it is kept at source level only.
     */
    @IntDef({GaConstant.FROM_UNKNOWN, GaConstant.FROM_DEFAULT, GaConstant.FROM_PUSH, GaConstant.FROM_OTHER, GaConstant.FROM_PUSH_BI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROM {

    }

    /**
     * bi上报时未知
     */
    public final static int FROM_UNKNOWN = -2;
    /**
     * 默认
     */
    public final static int FROM_DEFAULT = 0;
    /**
     * 推送唤醒
     */
    public final static int FROM_PUSH = 1;
    /**
     * 其他
     */
    public final static int FROM_OTHER = 2;

    /**
     * 激活上报中推送唤醒的数据
     */
    public final static int FROM_PUSH_BI = 3;


    /**
     * Raised by DauController.onAppCreate when the start event had no known origin; the next
     * reporting setter then sends even a non-push origin.
     */
    public static AtomicBoolean needUploadBiActive = new AtomicBoolean(false);
    public static AtomicBoolean biActiveUploaded = new AtomicBoolean(false);

    private static int from = FROM_UNKNOWN;
    private static int biFromType = FROM_UNKNOWN;

    private static String launchSource = "Launch";

    // 来源参数
    private static String fromParams = "";

    private static String extraParams = "";

    /**
     * 设置来源,是否推送，首次相关
     */
    public static void setFrom(int from) {
        LogUtil.debug("DauController", "setFromOnly GaConstant.setFrom old : " + GaConstant.from + " , new : " + from + " , " +
                "needUploadBiActive : " + GaConstant.needUploadBiActive.get() + " , " +
                "isFromPush : " + (3 == from || 1 == from));
        // Only stores the origin: no event is sent and needUploadBiActive is left as is, so a
        // pending report waits for a later reporting setter.
        GaConstant.from = from;
    }

    /**
     * 设置来源,是否推送，首次相关
     */
    public static void setFromAndReport(int from, int pageCode) {
        LogUtil.debug("DauController", "GaConstant.setFrom old : " + GaConstant.from + " , new : " + from + " , " +
                "needUploadBiActive : " + GaConstant.needUploadBiActive.get() + " , " +
                "isFromPush : " + (3 == from || 1 == from));
        GaConstant.from = from;

        // Example: after a start with unknown origin, setFromAndReport(0, 1) still reports because
        // the flag is set, then clears it; a second setFromAndReport(0, 1) sends nothing, while
        // any call with 1 or 3 always sends.
        if (GaConstant.needUploadBiActive.get() || (3 == GaConstant.from) || (1 == GaConstant.from)) {
            HashMap<String, Object> bussinessParam = new HashMap<>();
            bussinessParam.put("page_code", pageCode);
            bussinessParam.put("from_type", GaConstant.from);
            bussinessParam.put("from_params", GaConstant.getFromParams());

            LogUtil.debug("DauController", "GaConstant.setFrom 上报 : " + GaConstant.from);
            GaController.getInstance(AppContext.getContext()).sendEvent("/bi_active", bussinessParam);
            GaConstant.needUploadBiActive.set(false);
        }
    }


    /**
     * 推送信息上报
     */
    public static void setFromAndReportPush(int from) {
        LogUtil.debug("DauController", "GaConstant.setFrom old : " + GaConstant.from + " , new : " + from + " , " +
                "needUploadBiActive : " + GaConstant.needUploadBiActive.get() + " , " +
                "isFromPush : " + (3 == from || 1 == from));
        GaConstant.from = from;

        if (GaConstant.needUploadBiActive.get() || (3 == GaConstant.from) || (1 == GaConstant.from)) {
            HashMap<String, Object> bussinessParam = new HashMap<>();
            // Push reports always use page_code 3, whatever page the caller is on.
            bussinessParam.put("page_code", 3);
            bussinessParam.put("from_type", GaConstant.from);
            bussinessParam.put("from_params", GaConstant.getFromParams());

            LogUtil.debug("DauController", "GaConstant.setFrom 上报 : " + GaConstant.from);
            GaController.getInstance(AppContext.getContext()).sendEvent("/bi_active", bussinessParam);
            GaConstant.needUploadBiActive.set(false);
        }
    }


    /**
     * 设置来源,是否推送，首次相关
     */
    public static void setFromWithParams(int from, String params) {
        LogUtil.debug("DauController", "GaConstant.setFrom old : " + GaConstant.from + " , new : " + from + " , " +
                "needUploadBiActive : " + GaConstant.needUploadBiActive.get() + " , " +
                "isFromPush : " + (3 == from || 1 == from));
        GaConstant.from = from;

        if (GaConstant.needUploadBiActive.get() || (3 == GaConstant.from) || (1 == GaConstant.from)) {
            HashMap<String, Object> bussinessParam = new HashMap<>();
            bussinessParam.put("page_code", 3);
            bussinessParam.put("from_type", GaConstant.from);
            // The given params are sent in this event only and are not stored, so getFromParams
            // still returns the earlier value.
            bussinessParam.put("from_params", params);

            LogUtil.debug("DauController", "GaConstant.setFrom 上报 : " + GaConstant.from);
            GaController.getInstance(AppContext.getContext()).sendEvent("/bi_active", bussinessParam);
            GaConstant.needUploadBiActive.set(false);
        }
    }

    public static int getFrom() {
        return GaConstant.from;
    }


    public static void setBiFromType(int fromType) {
        biFromType = fromType;
    }

    public static int getBiFromType() {
        return biFromType;
    }

    public static String getLaunchSource() {
        return launchSource;
    }

    public static void setLaunchSource(String launchSource) {
        GaConstant.launchSource = launchSource;
    }

    public static String getFromParams() {
        return fromParams;
    }

    public static void setFromParams(String fromParams) {
        GaConstant.fromParams = fromParams;
    }

    public static String buildUrl(Context context, String path) {
        // No separator is added, so paths carry their own leading slash, as "/bi_active" does.
        return getHost(context, false) + path;
    }

    public static String buildUrlWithProtocol(Context context, String path, boolean tcp) {
        return getHost(context, tcp) + path;
    }

    public static String getHost(Context context, boolean tcp) {
        // The test-env setting is read on every call, so a change applies to the next URL built.
        boolean isDebug = ConfigManager.getInstance(context).isTestEnv();
        if (tcp) {
            return HostConfig.applyHostSetting(isDebug ? GaConstant.TEST_TCP_GA_HOST : GaConstant.TCP_GA_HOST);
        } else {
            return HostConfig.applyHostSetting(isDebug ? GaConstant.TEST_GA_HOST : GaConstant.GA_HOST);
        }
    }

    public static String getExtraParams() {
        return extraParams;
    }

    public static void setExtraParams(String extraParams) {
        GaConstant.extraParams = extraParams;
    }
}
