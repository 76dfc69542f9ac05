package com.quavolix.crsdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.listener.CRDownLoadListener;
import com.quavolix.crsdk.manager.CRDownLoadReceiver;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.FileUtil;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.UniqueIdUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@Protocol("IStatisticsFunction")
public class StatisticsFactoryFuncion {
    private static JoinPoint.StaticPart imeiDeviceInfoCall;
    private static JoinPoint.StaticPart macDeviceInfoCall;
    private final String LOG = "StatisticsFactoryFuncion";
    private final String STATIS_FILE_PATH = "staitis_key";
    private final String STATIS_FILE_URL_PATH = "staitis_url_key";
    private final String FILE_PATH = AppContext.getApplication().getFilesDir().getPath();
    private boolean isUnEneable = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("StatisticsFactoryFuncion.java", StatisticsFactoryFuncion.class);
        imeiDeviceInfoCall = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils",
                "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "",
                "java.lang.String"), 321);
        macDeviceInfoCall = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils",
                "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "",
                "java.lang.String"), 323);
    }

    public void onLoadResource(WebView webView, AdPageLoadStatistics adPageLoadStatistics, int type, String url) {
        if (isUnEneable) {
            return;
        }
        String injectStatisticsUrl = null;
        String mJsOriginAdId = null;
        if (adPageLoadStatistics == null && type == 1) {//本地文件
            MMKVStore mSharedPreferencesUtilEx = new MMKVStore(AppContext.getApplication(), "statistics");
            injectStatisticsUrl = mSharedPreferencesUtilEx.getString(STATIS_FILE_URL_PATH, "");
            if (TextUtils.isEmpty(injectStatisticsUrl)) {
                return;
            }
        } else if (adPageLoadStatistics == null) {
            return;
        } else {
            injectStatisticsUrl = adPageLoadStatistics.jsEmbedUrl;
            if (TextUtils.isEmpty(injectStatisticsUrl)) {
                return;
            }
            mJsOriginAdId = adPageLoadStatistics.myJsAdid;
        }
        injectScripteFileByFile(webView, injectStatisticsUrl, mJsOriginAdId, url);
    }

    public WebResourceResponse shouldInterceptRequest(String url, AdPageLoadStatistics adPageLoadStatistics, int type) {
        if (!TextUtils.isEmpty(url) && !url.contains("about:blank")) {
            if (isUnEneable) {
                return null;
            }
            String injectStatisticsUrl = null;
            if (adPageLoadStatistics == null && type == 1) {//本地文件
                MMKVStore mSharedPreferencesUtilEx = new MMKVStore(AppContext.getApplication(), "statistics");
                injectStatisticsUrl = mSharedPreferencesUtilEx.getString(STATIS_FILE_URL_PATH, "");
                if (TextUtils.isEmpty(injectStatisticsUrl)) {
                    return null;
                } else {
                    injectStatisticsUrl = injectStatisticsUrl.replace("//", "");
                }
            } else if (adPageLoadStatistics == null) {
                return null;
            } else {
                injectStatisticsUrl = adPageLoadStatistics.jsEmbedUrl;
                if (TextUtils.isEmpty(injectStatisticsUrl)) {
                    return null;
                } else {
                    injectStatisticsUrl = injectStatisticsUrl.replace("//", "");
                }
            }
            if (TextUtils.isEmpty(injectStatisticsUrl)) {
                return null;
            }
            if (!url.contains(injectStatisticsUrl)) {
                return null;
            }
            InputStream bais = null;
            try {
                MMKVStore mSharedPreferencesUtilEx = new MMKVStore(AppContext.getApplication(), "statistics");
                String path_t = mSharedPreferencesUtilEx.getString(STATIS_FILE_PATH, "");
                if (TextUtils.isEmpty(path_t)) {
                    return null;
                }
                File file = new File(path_t);
                if (file != null && file.exists()) {
                    bais = new FileInputStream(path_t);
                } else {
                    return null;
                }
                return new WebResourceResponse("application/javascript", "UTF-8", bais);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public void downLoadJs(final String url_t) {
        if (isUnEneable) {
            return;
        }
        if (!TextUtils.isEmpty(url_t) && url_t.length() > 0) {
            String url = url_t;
            if (!url.contains("http:")) {
                url = "http:" + url_t;
            }
            try {
                final MMKVStore mSharedPreferencesUtilEx = new MMKVStore(AppContext.getApplication(), "statistics");
                String path_t = mSharedPreferencesUtilEx.getString(STATIS_FILE_PATH, "");
                String new_path_t = FILE_PATH + "/" + FileUtil.getFileName(url);
                File file = new File(path_t);
                if (!TextUtils.isEmpty(path_t) && path_t.equals(new_path_t) && file.exists()) {
                    return;
                }
                String finalUrl = url;
                CRDownLoadReceiver.getInstance().putMap(url.hashCode(), new CRDownLoadListener() {
                    @Override
                    public void install(String src) {

                    }

                    @Override
                    public void onReceive(DownloadStatus status, DownloadConfig config) {
                        if (status == null || config == null) {
                            return;
                        }
                        if (status.value() == (DownloadStatus.DOWNLOAD_COMPLETE.value()) && config.object != null && config.object.equals("js_load_tag")) {
                            final File file = config.file;
                            if (file != null && file.exists()) {
                                mSharedPreferencesUtilEx.putString(STATIS_FILE_PATH, file.getAbsolutePath());
                                mSharedPreferencesUtilEx.putString(STATIS_FILE_URL_PATH, url_t);
                            }
                        }
                    }
                });
                checkPermiossLoadJs(finalUrl);
            } catch (Exception e) {
                CRLogUtils.e(LOG, e.getMessage() + "");
            }
        }
    }

    public static void checkStatisticsUrl(final List<CRModel> models) {
        if (models == null) {
            return;
        }
        for (CRModel model : models) {
            AdPageLoadStatistics adPageLoadStatistics = getAdPageLoadStatistics(model);
            if (adPageLoadStatistics != null && !TextUtils.isEmpty(adPageLoadStatistics.jsEmbedUrl)) {
                ProtocolInterpreter.getDefault().create(StatisticsFactory.class).downLoadJs(adPageLoadStatistics.jsEmbedUrl);
                break;
            }
        }
    }

    public static AdPageLoadStatistics getAdPageLoadStatistics(CRModel model) {
        if (model == null || TextUtils.isEmpty(model.scheme_uri)) {
            return null;
        }
        String str = model.scheme_uri;
        if (UriParams.isBlank(str)) {
            return null;
        }
        int newSch = str.indexOf("=") + 1;
        String sch_match = null;
        try {
            sch_match = URLDecoder.decode(str.substring(newSch, str.length()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String real_argument = UriParams.base64Decode(sch_match);
        if (TextUtils.isEmpty(real_argument)) {
            return null;
        }
        AdPageLoadStatistics adPageLoadStatistics = new AdPageLoadStatistics();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(real_argument);
            if (jsonObject.has("newStatistics")) {
                JSONObject jsonNewStatistics = jsonObject.getJSONObject("newStatistics");
                if (jsonNewStatistics != null) {
                    if (jsonNewStatistics.has("jsEmbedUrl")) {
                        adPageLoadStatistics.jsEmbedUrl = jsonNewStatistics.getString("jsEmbedUrl");
                    }
                    if (jsonNewStatistics.has("openBridge")) {
                        adPageLoadStatistics.openBridge = jsonNewStatistics.getInt("openBridge");
                    }
                    if (jsonNewStatistics.has("myJsAdid")) {
                        adPageLoadStatistics.myJsAdid = jsonNewStatistics.getString("myJsAdid");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adPageLoadStatistics;
    }

    public void checkPermiossLoadJs(final String tmpUrl) {
        boolean permission = false;
        permission = PermissionManager.getInstance().hasPermissions(AppContext.getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        if (!permission) {
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            PermissionManager.getInstance().requestPermissions(AppContext.getApplication(), permissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    finalDownLoadJs(tmpUrl);
                }

                @Override
                public void onDenied(String str) {

                }
            });
        } else {
            finalDownLoadJs(tmpUrl);
        }
    }

    public void finalDownLoadJs(String url) {
        try {
            String fileName_t = FileUtil.getFileName(url);
            if (TextUtils.isEmpty(fileName_t)) {
                return;
            }
            String filePath_t = FILE_PATH + "/" + fileName_t;
            File file_t = new File(filePath_t);
            if (file_t != null && file_t.exists()) {
                file_t.delete();
            }
            DownloadConfig config_t = new DownloadConfig();
            config_t.isShowNotificationProgress = false;// 不显示进度条
            config_t.isBrocastProgress = true;// 是否使用广播通知进度
            config_t.url = url;
            config_t.object = "js_load_tag";
            config_t.dirPath = FILE_PATH;
            ApkDownloadManager.getInstance().download(AppContext.getApplication(), config_t);
        } catch (Exception e) {
        }
    }

    /**
     * 直接使用文件方式，载入统计js
     *
     * @param webView
     * @param injectStatisticsUrl
     */
    private void injectScripteFileByFile(WebView webView, String injectStatisticsUrl, String mJsOriginAdId, String original_url) {
        String buffer;
        String jsonData = "";
        Map<String, String> mStringMap = new HashMap<>();
        try {
            mStringMap.put("myclient", ChannelUtil.getChannel(AppContext.getContext()));
            mStringMap.put("-uid", String.valueOf(FrameworkProxy.getInstance().getUserId()));
            // 设备信息通过 AspectjUtil 的环绕通知获取
            Context imeiContext = AppContext.getContext();
            UniqueIdUtils.DEVICES_INFO imeiInfo = UniqueIdUtils.DEVICES_INFO.IMEI;
            JoinPoint imeiJoinPoint = Factory.makeJP(imeiDeviceInfoCall, this, null, imeiContext, imeiInfo);
            AspectjUtil imeiAspect = AspectjUtil.aspectOf();
            Object[] imeiState = {this, imeiContext, imeiInfo, imeiJoinPoint};
            mStringMap.put("-imei", (String) imeiAspect.handleGlobalGetDeviceInfo(
                    new StatisticsFactoryFuncionImeiClosure(imeiState).linkClosureAndJoinPoint(4096)));
            Context macContext = AppContext.getContext();
            UniqueIdUtils.DEVICES_INFO macInfo = UniqueIdUtils.DEVICES_INFO.MAC;
            JoinPoint macJoinPoint = Factory.makeJP(macDeviceInfoCall, this, null, macContext, macInfo);
            AspectjUtil macAspect = AspectjUtil.aspectOf();
            Object[] macState = {this, macContext, macInfo, macJoinPoint};
            mStringMap.put("-mac", (String) macAspect.handleGlobalGetDeviceInfo(
                    new StatisticsFactoryFuncionMacClosure(macState).linkClosureAndJoinPoint(4096)));
            mStringMap.put("my_js_adid", mJsOriginAdId);
            mStringMap.put("original_url", original_url);
            jsonData = JSON.toJSONString(mStringMap);
        } catch (Exception e) {
        }

        //判断是否是新注册域名
        String myInjectStatisticsUrl = injectStatisticsUrl;
        if (!FitParamsConfig.getInstance().isNewDomain(webView.getUrl())) {//不是新注册域名
            String host = getHost(webView.getUrl());
            if (!TextUtils.isEmpty(host)) {
                myInjectStatisticsUrl = myInjectStatisticsUrl.replace("//", "//" + host + "/");
            }
        }
        buffer = "(function () {\n" +
                "  window.stat_activity_id = 6;\n" +
                "  window.nativeJsonData =" + jsonData + ";\n" +
                "  var id = 'native_stat_script';\n" +
                "  var script = document.createElement('script');\n" +
                "  var headItems = document.querySelectorAll('head style, head script, head link');\n" +
                "  var inserted = document.querySelector('#' + id);\n" +
                "\n" +
                "  if (inserted) {\n" +
                "    return;\n" +
                "  }\n" +
                "\n" +
                "  script.src=\"" + myInjectStatisticsUrl + "\";\n" +
                "  script.id = id;\n" +
                "  script.type = 'text/javascript';\n" +
                "  if (headItems.length) {\n" +
                "    document.head.insertBefore(script, headItems[0]);\n" +
                "  } else {\n" +
                "    document.head.appendChild(script);\n" +
                "  }\n" +
                "})()\n";
        webView.loadUrl("javascript:" + buffer);
    }

    static final String getDeviceInfoImei(StatisticsFactoryFuncion funcion, Context context,
            UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static final String getDeviceInfoMac(StatisticsFactoryFuncion funcion, Context context,
            UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    public String getHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] split = url.split("/");
            if (split.length > 2) {
                return split[2];
            }
        }
        return "";
    }
}
