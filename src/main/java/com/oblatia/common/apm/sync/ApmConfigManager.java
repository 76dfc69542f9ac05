/*
 * Parses the APM configuration JSON from the server into a Config object and, on a first parse,
 * records an enable event and fetches the first URL in the img array. parseConfig returns true
 * only when the response has no message, holds data and cfg objects, and carries a non-empty
 * token; Config settings are written only in that case. It also appends to the shared
 * HttpBean.filterList and sets the static Config.useTcp flag. A private helper gathers device and
 * app details into a JSON string with Gson.
 */
package com.oblatia.common.apm.sync;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.core.ApmCore;
import com.oblatia.common.apm.db.bean.DeviceBean;
import com.oblatia.common.apm.db.eventpref.EventBean;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.device.ApmLog;
import com.oblatia.common.apm.device.DeviceIdUtils;
import com.oblatia.common.apm.device.NetworkUtil;
import com.oblatia.common.apm.device.SystemInfo;
import com.oblatia.common.apm.http.HttpHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApmConfigManager {

    private static ApmConfigManager instance;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static ApmConfigManager getInstance() {
        if (instance == null) {
            instance = new ApmConfigManager();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public static boolean parseConfig(String jsonStr, @NonNull Config config, boolean isFirst) throws Throwable {
        boolean success = false;
        try {
            JSONObject root = new JSONObject(jsonStr);
            String message = root.optString("message");
            // A non-empty message ends parsing with false before Config is touched.
            if (!TextUtils.isEmpty(message)) {
                ApmLog.debug(message);
                return false;
            }
            // optJSONObject returns null when data or cfg is absent; the NullPointerException that
            // follows is caught below, so the method returns false.
            JSONObject data = root.optJSONObject("data");
            //是否总开关
            int enable = data.optInt("enable", 0);
            // The enable event and the image request run on a first parse before the token check,
            // so they happen even when the call later returns false for a missing token.
            if (enable == 1 && isFirst) {
                EventBean bean = new EventBean();
                bean.eventId = "apm_enable";
                bean.tag = "";
                bean.count = 1;
                ApmCore.getInstance().onEvent(bean);
            }
            String token = data.optString("token");
            JSONObject cfg = data.optJSONObject("cfg");
            JSONArray img = data.optJSONArray("img");
            if (isFirst && img != null && img.length() > 0) {
                String url = img.getString(0);
                requestPixelImage(url);
            }
            //上传数据时间间隔
            int intervval = cfg.optInt("interval", 60);
            int enableHttp = cfg.optInt("enableHttp", 0);
            int enableWebView = cfg.optInt("enableWebView", 0);
            int enableDb = cfg.optInt("enableDb", 0);
            int enableUi = cfg.optInt("enableUi", 0);
            int uploads = cfg.optInt("uploads", 100);
            int channel = cfg.optInt("channel", 2);

            int sqlmin = cfg.optInt("sqlmin", 20);

            // Domains are appended to the static HttpBean.filterList, which this method never
            // clears, so each call adds its entries again.
            JSONArray jsonArray = data.optJSONArray("filterDomain");
            if (jsonArray  != null && jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++){
                    HttpBean.filterList.add(jsonArray.getString(i));
                }
            }

            // interval arrives in seconds and is floored at one minute: 30 becomes 30000 and is
            // raised to 60000, 120 becomes 120000, and the default 60 gives 60000.
            int inter = intervval * 1000;
            if (inter < 60000) {
                inter = 60000;
            }

            // sqlmin defaults to 20 and is raised to at least 10.
            if (sqlmin < 10) {
                sqlmin = 10;
            }

            if (!TextUtils.isEmpty(token)) {
                config.setEnable(1 == enable);
                config.setToken(token);
                config.setInterval(inter);
                config.setEnableHttp(enableHttp == 1);
                config.setEnableWebView(enableWebView == 1);
                config.setEnableDb(enableDb == 1);
                config.setEnableUi(enableUi == 1);
                // Config.useTcp is static and true only for channel 2, which is also the default;
                // any other channel turns it off.
                Config.useTcp = channel == 2;
                config.channel = channel;

                config.uploads = uploads;
                config.sqlmin = sqlmin;
            } else {
                return false;
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The outcome arrives through an OkHttp Callback and is only logged; nothing from the response
     * reaches the config.
     */
    private static void requestPixelImage(String url) throws Throwable {
        HttpHelper.request(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApmLog.error("request 1px img faild:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ApmLog.debug("request 1px img success:" + response.toString());
            }
        });
    }

    /**
     * 将设备信息转成json
     */
    private String buildDeviceJson(Context context) {
        // The dev list holds, in order, the platform, SDK level, manufacturer, model, OS type, OS
        // version and network type.
        DeviceBean device = new DeviceBean();
        device.did = DeviceIdUtils.getDeviceId(context);
        device.dev.add("Android");
        device.dev.add(SystemInfo.getSdkInt() + "");
        device.dev.add(SystemInfo.getManufacturer());
        device.dev.add(SystemInfo.getModel());
        device.dev.add(SystemInfo.getOsType());
        device.dev.add(SystemInfo.getOsVersion(context));
        device.dev.add(NetworkUtil.getNetworkType(context));
        try {
            String pkgName = context.getPackageName();
            device.app.add(pkgName);

            // Label and version start empty, so a failed package lookup still adds four app
            // entries, package name, blank, blank and HttpHelper.getVersion().
            String appName = "";
            String versionName = "";
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(pkgName, 1);
                String packageName = pi.applicationInfo.loadLabel(pm).toString();
                String version = pi.versionName;
                appName = packageName;
                versionName = version;
            } catch (Exception e) {
                e.printStackTrace();
            }
            device.app.add(appName);
            device.app.add(versionName);
            device.app.add(HttpHelper.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String json = gson.toJson(device);

        return json;
    }

}
