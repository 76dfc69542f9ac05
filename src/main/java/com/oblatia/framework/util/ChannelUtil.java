/*
 * Resolves the app's distribution channel and builds a Base64-encoded JSON blob of device, user
 * and page details for statistics. getChannel walks a fixed chain: the configured channel when
 * ConfigManager reports one, then the in-memory field, then a preference value tied to the current
 * version code, then a META-INF entry name inside the installed APK, then configChannel; a channel
 * found in the APK is written back to preferences. getStatisticInfo fills a shared device-info
 * cache when it is empty or marked dirty, copies it into a fresh JSON object and adds per-call
 * fields such as IMEI, page path, user id and channel. Device identifiers pass through
 * AspectjUtil.handleGlobalGetDeviceInfo, using closures plus join-point descriptors built in the
 * static initializer, and the value that call returns is the one recorded.
 */
package com.oblatia.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.base.FrameworkFragment;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.devicedns.DeviceDnsController;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.UniqueIdUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道管理类
 */
public class ChannelUtil {
    /**
     * In-memory channel; once non-empty, getChannel returns it without reading preferences or the
     * APK, unless the configured channel takes priority.
     */
    private static String channel;// 渠道
    /**
     * Returned first when ConfigManager says a channel is configured, and also used as the last
     * fallback; it lives only in memory, so it may be null.
     */
    private static String configChannel;// 配置的

    private static final String TAG = "ChannelUtil";
    /**
     * Serves both as the preference key for the saved channel and as the file-name prefix searched
     * for under META-INF in the APK.
     */
    private final static String CHANNEL_KEY = "cztchannel";
    /**
     * Preference key for the version code saved alongside the channel; readSavedChannel compares
     * it to the running version.
     */
    private final static String CHANNEL_VERSION_KEY = "cztchannel_version";
    /**
     * Cache for readMacAddress: null means not read yet (or the file gave no line), "" means
     * reading failed.
     */
    private static String macAddress = null;

    /**
     * 获取渠道的简短code
     * 取渠道号第8到11位这四位数字，依次去掉开头的0；没有渠道时返回"30"
     */
    public static String getChannelCode(Context context) {
        // Null or empty channel names fall through to the fixed short code "30"; anything else is
        // cut down by shortenChannelCode.
        String channelName = getChannel(context);
        if (StringUtils.isEmpty(channelName)) {
            return "30";
        }

        return shortenChannelCode(channelName);
    }

    /**
     * Only strings longer than 10 characters are cut; shorter ones come back unchanged. Characters
     * 7 to 10 are taken, then up to three leading zeros are dropped, one level at a time. Example:
     * "abcdefg0012xyz" gives "0012", then "012", then "12". "0000" ends at "0", so at least one
     * character always remains.
     */
    @NonNull
    private static String shortenChannelCode(String channel) {
        if (channel.length() > 10) {
            channel = channel.substring(7, 11);
            // 去掉一级 0
            if (channel.startsWith("0")) {
                channel = channel.substring(1, 4);

                // 去掉二级 0
                if (channel.startsWith("0")) {
                    channel = channel.substring(1, 3);
                    // 去掉三级 0
                    if (channel.startsWith("0")) {
                        channel = channel.substring(1, 2);
                    }
                }
            }
        }

        return channel;
    }

    /**
     * 将1到3位的渠道号在前面补0到3位，其它长度返回空串
     */
    @Deprecated
    /** The "myclient" value: the channel string. */
    public static String getMyClient(Context context) {
        // Returns the full channel string, not the shortened code.
        return getChannel(context);
    }

    /** The "channel_id" value: the channel code. */
    public static String getChannelId(Context context) {
        // Returns the shortened code from getChannelCode, so it falls back to "30" when no channel
        // is known.
        return getChannelCode(context);
    }

    /**
     * Lengths 1 to 3 are zero-padded on the left to three characters, e.g. "7" gives "007" and
     * "42" gives "042". Any other length, including empty, yields "", and a null string throws
     * NullPointerException. The context argument is not read.
     */
    public static String padChannelCode(Context context, String channelString) {
        StringBuffer buffer = new StringBuffer();
        if (channelString.length() == 1) {
            buffer.append("00");
            buffer.append(channelString);
        } else if (channelString.length() == 2) {
            buffer.append("0");
            buffer.append(channelString);
        } else if (channelString.length() == 3) {
            buffer.append(channelString);
        }
        return buffer.toString();
    }

    public static void setConfigChannel(String configChannel) {
        // Only the field changes; nothing is persisted, so the value must be set again in each
        // process.
        ChannelUtil.configChannel = configChannel;
    }

    /**
     * 渠道能够外部手动设置
     */
    public static void setChannel(Context context, String channel_) {
        // The field takes effect at once, and the preference copy, stamped with the current
        // version code, lets a later process recover it as long as the version has not changed.
        channel = channel_;
        saveChannelToPrefs(context, channel);
    }

    /**
     * 检查顺序：生效的配置渠道->已设置的channel->SharedPreferences->apk中的渠道->配置的渠道
     */
    public static String getChannel(Context context) {
        // 优先使用配置的有效渠道
        if (ConfigManager.getInstance(context).isChannelConfigured()) {
            // This short-circuits every other source, including a channel set through setChannel.
            return configChannel;
        }
        // 在使用设置的channel
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // 先从sharedPerference中获得渠道
        channel = readSavedChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // 尝试从apk中读取渠道
        channel = readChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(channel)) {
            // Saving here means later calls, and later processes on the same version, are served
            // from the field or preferences without rescanning.
            saveChannelToPrefs(context, channel);
            return channel;
        }
        // 如果以上都没获得渠道则使用配置的渠道
        if (StringUtils.isNull(channel)) {
            // The final fallback may leave channel null if configChannel was never set, and a
            // later call will then try every source again.
            channel = configChannel;
        }
        return channel;
    }

    /**
     * 实时从apk的META-INF中读取渠道信息
     */
    private static String readChannelFromApk(Context context, String channelKey) {
        // Finds the first entry whose name starts with "META-INF/" plus channelKey and returns
        // everything after the first underscore in that name. Example:
        // "META-INF/cztchannel_abc_01" splits into three parts, and the substring after the first
        // part plus one character is "abc_01". A matching name without an underscore, or no
        // matching entry at all (entryName stays ""), splits into one part and yields "".
        String channel = "";

        final String keyString = "META-INF/" + channelKey;
        String entryName = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName_tmp = entry.getName();
                if (entryName_tmp.startsWith(keyString)) {
                    entryName = entryName_tmp;
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            // apk文件不存在时不处理
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the archive handle is released even when the scan throws.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String channelParams[] = entryName.split("_");
        if (channelParams == null || channelParams.length < 2) {
            channel = "";
        } else {
            channel = entryName.substring(channelParams[0].length() + 1);
        }

        return channel;
    }

    /**
     * 每升级一次版本号需要更新一下渠道
     */
    private static void saveChannelToPrefs(Context context, String channel) {
        // The channel and the current version code are stored together so readSavedChannel can
        // discard the channel after an upgrade.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CHANNEL_KEY, channel);

        int appVersionCode = getAppVersionCode(context);
        // 保存app的版本，这样才能和渠道一一对应，version更新了渠道就需要用最新的
        editor.putInt(CHANNEL_VERSION_KEY, appVersionCode);
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.commit();
    }

    /**
     * 当versionCode变化时返回空，代表app升级了，之前的渠道不再用
     */
    private static String readSavedChannel(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        int appVersionCode = getAppVersionCode(context);
        // A failed version lookup (-1) is treated as no saved channel; since saveChannelToPrefs
        // can also store -1, this check keeps two failed lookups from ever counting as a match.
        if (appVersionCode == -1) {
            return "";
        }

        int saveVersionCode = sharedPrefs.getInt(CHANNEL_VERSION_KEY, -1);
        // -1 is the default when nothing was ever saved under the version key.
        if (saveVersionCode == -1) {
            return "";
        }
        if (appVersionCode != saveVersionCode) {
            return "";
        }
        return sharedPrefs.getString(CHANNEL_KEY, "");
    }

    /**
     * 读取app的版本号，升级后就会变化
     */
    private static int getAppVersionCode(Context context) {
        // versionCode of the installed package; -1 signals that the package lookup failed.
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unwraps only one level: a wrapper whose base context is itself another wrapper yields null,
     * not the Activity underneath.
     */
    private static Activity getActivityFromContext(ContextWrapper contextWrapper) {
        if (contextWrapper == null) {
            return null;
        }
        Context rawContext = contextWrapper.getBaseContext();
        if (rawContext == null) {
            return null;
        } else if (rawContext instanceof Activity) {
            return (Activity) rawContext;
        } else {
            return null;
        }
    }

    /**
     * 获取当前页面名称
     */
    public static String getCurrentActivityName() {
        // Any failure in the watcher lookup, as well as having no current activity, yields ""
        // instead of an exception.
        try {
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
            if (activity == null) return "";
            return activity.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取当前页面的名称，包括parent名如：TopicDetailFragment:TopicDetailActivity
     */
    public static String getPageName(Context context, boolean hasParentPage) {
        // For a FrameworkActivity with a visible fragment the fragment name wins. Example:
        // activity "TopicDetailActivity" with fragment "TopicDetailFragment" gives
        // "TopicDetailFragment:TopicDetailActivity" when hasParentPage is true and just
        // "TopicDetailFragment" when it is false. A plain ContextWrapper around an Activity
        // recurses once on that Activity; other contexts give "".
        try {
            if (context == null) return "";
            String pageName = "";
            if (context instanceof FrameworkActivity) {
                pageName = context.getClass().getSimpleName();
                String fragment = ((FrameworkActivity) context).getCurrentVisibleFragmentName();
                if (!StringUtils.isEmpty(fragment)) {
                    if (hasParentPage) {
                        pageName = fragment + ":" + pageName;
                    } else {
                        pageName = fragment;
                    }
                }
            } else if (context instanceof Activity) {
                pageName = context.getClass().getSimpleName();
            } else if (context instanceof ContextWrapper) {
                Activity activity = getActivityFromContext((ContextWrapper) context);
                if (activity != null) {
                    // The recursion always ends, because the argument is an Activity and the
                    // Activity branches above return without recursing.
                    return getPageName(activity, hasParentPage);
                }
            }
            return pageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取上页到当前页面的名称路径，包括parent名如：TopicDetailFragment:TopicDetailActivity
     */
    public synchronized static String getPageNames() {
        // Index 1 of the watcher is treated as the previous page and index 0 as the current one,
        // giving e.g. "ListActivity->DetailActivity". Each lookup has its own catch, so a failure
        // on one side leaves that side empty and the result can be as short as "->". The method is
        // synchronized on the class.
        try {
            String prePage = "";
            try {
                prePage = getPageName(
                        ActivityWatcherHub.getInstance().getSessionWatcher().getActivityAt(1),
                        true);
            } catch (Exception e) {
            }

            String currentPage = "";
            try {
                currentPage = getPageName(
                        ActivityWatcherHub.getInstance().getSessionWatcher().getActivityAt(0),
                        true);
            } catch (Exception e) {
            }
            return prePage + "->" + currentPage;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs the shell command "getprop" with the key and returns the first line of its output. It
     * returns null when the command prints nothing and "" when starting the process or reading
     * fails. Because it starts a process and blocks while reading, getStatisticInfo calls it only
     * off the main thread.
     */
    public static String getSystemProperty(String key) {
        String extractPKName = "";
        try {
            BufferedReader input = null;
            try {
                java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                extractPKName = input.readLine();
                input.close();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                }
            }
            return extractPKName;
        } catch (Exception e) {
        }

        return extractPKName;
    }

    /**
     * 生成统计用的设备信息，Base64编码后返回
     */
    @Cost
    public static String getStatisticInfo(Context mContext, final boolean isV2) {
        // Builds the statistics payload in three stages: cached device fields, per-call fields,
        // then an optional post-processor, and finally Base64-encodes the JSON text. With isV2
        // true the keys source, channelid and v are omitted.
        try {
            JSONObject obj = new JSONObject();
            // The cache is filled on the first call and refilled only after a failed attempt set
            // cacheDirty; otherwise every call reuses the same values, even if, for example, the
            // network type has changed.
            if (deviceInfoCache.size() == 0 || cacheDirty) {
                try {
                    // 当前网络类型
                    String otstr = NetworkUtils.getNetworkTypeName(mContext);
                    // UA
                    String uastr = DeviceUtils.getUserAgent();
                    // os version
                    String osversion = DeviceUtils.getOsVersion();
                    // 构建版本号
                    String buildv = AppVersionUtil.getVersionName(mContext);

                    // ConcurrentHashMap rejects null values with NullPointerException, so nullable
                    // results are replaced with "" here. An unguarded put that receives null
                    // instead lands in the catch below and marks the cache dirty.
                    deviceInfoCache.put("ot", otstr == null ? "" : otstr);
                    deviceInfoCache.put("ua", uastr == null ? "" : uastr);
                    deviceInfoCache.put("os", 2);
                    deviceInfoCache.put("osversion", osversion == null ? "" : osversion);
                    deviceInfoCache.put("manufacturer", Build.MANUFACTURER);
                    deviceInfoCache.put("osmodel", Build.MODEL);
                    deviceInfoCache.put("osname", Build.PRODUCT);
                    deviceInfoCache.put("osbrand", Build.BRAND);
                    deviceInfoCache.put("osdevice", Build.DEVICE);
                    deviceInfoCache.put("serial", Build.SERIAL);
                    deviceInfoCache.put("sdkversion", Build.VERSION.SDK_INT);
                    deviceInfoCache.put("openudid", DeviceUtils.getOpenUdid(mContext));
                    deviceInfoCache.put("buildv", buildv == null ? "" : buildv);
                    //设备的mac地址
                    deviceInfoCache.put("mac", DeviceUtils.getMacAddress(mContext));
                    // device id
                    deviceInfoCache.put("androidid", DeviceUtils.getAndroidId(mContext));
                    UniqueIdUtils.DEVICES_INFO macInfo = UniqueIdUtils.DEVICES_INFO.MAC;
                    // The join point and argument array describe the identifier read to the
                    // aspect; MacClosure carries the same arguments so the aspect can run the read
                    // itself.
                    JoinPoint macPoint = Factory.makeJP(macJoinPoint, null, null, mContext, macInfo);
                    AspectjUtil macAspect = AspectjUtil.aspectOf();
                    Object[] macArgs = new Object[]{mContext, macInfo, macPoint};
                    String mac_real = (String) macAspect.handleGlobalGetDeviceInfo(new MacClosure(macArgs).linkClosureAndJoinPoint(0));
                    deviceInfoCache.put("mac_real", mac_real == null ? "" : mac_real);
                    JoinPoint imsiPoint = Factory.makeJP(imsiJoinPoint, null, null, mContext);
                    AspectjUtil imsiAspect = AspectjUtil.aspectOf();
                    Object[] imsiArgs = new Object[]{mContext, imsiPoint};
                    String imsi = (String) imsiAspect.handleGlobalGetDeviceInfo(new ImsiClosure(imsiArgs).linkClosureAndJoinPoint(0));
                    // IMSI is stored only when present, so the key may be absent from the payload.
                    if (!StringUtils.isNull(imsi)) {
                        deviceInfoCache.put("imsi", imsi);
                    }
                    // getOnlyKey swallows its own errors and returns "" on failure.
                    deviceInfoCache.put("onlykey", getOnlyKey(mContext));
                    // Android ID is read directly here, not through the aspect used for the other
                    // identifiers, and stored under its own key; a null result throws on put and
                    // marks the cache dirty.
                    String umengd = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    deviceInfoCache.put("umengid", umengd);
                    deviceInfoCache.put("umengmac", readMacAddress());
                    // Skipped on the main thread because getSystemProperty blocks on a process. If
                    // the first successful fill happens on the main thread, "romversion" stays
                    // absent until the cache is next refilled after a failure.
                    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        String romv = getSystemProperty("ro.build.version.opporom");
                        deviceInfoCache.put("romversion", romv == null ? "" : romv);
                    }
                    cacheDirty = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Entries put before the failure remain in the map, so the next call sees a
                    // partial cache, but it refills the cache because the flag is set.
                    cacheDirty = true;
                }
            }
            // Copies the shared cache into a new object on every call, so the post-processor can
            // edit the output without touching the cache.
            if (deviceInfoCache != null && deviceInfoCache.size() > 0) {
                Iterator iter = deviceInfoCache.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    try {
                        obj.put(key.toString(), val);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 手机imei
            try {
                // IMEI is read on every call rather than cached, and the same value is written
                // under two keys.
                UniqueIdUtils.DEVICES_INFO imeiInfo = UniqueIdUtils.DEVICES_INFO.IMEI;
                JoinPoint imeiPoint = Factory.makeJP(imeiJoinPoint, null, null, mContext, imeiInfo);
                AspectjUtil imeiAspect = AspectjUtil.aspectOf();
                Object[] imeiArgs = new Object[]{mContext, imeiInfo, imeiPoint};
                String imei = (String) imeiAspect.handleGlobalGetDeviceInfo(new ImeiClosure(imeiArgs).linkClosureAndJoinPoint(0));
                // device_id 与 imei 相同
                obj.put("imei", imei == null ? "" : imei);
                obj.put("device_id", imei == null ? "" : imei);
            } catch (Exception e) {
                e.printStackTrace();
            }


            String source;
            String apn;
            // 用户在当前app,前两次访问页面
            source = getPageNames();
            apn = "" + NetworkUtils.getApnType(mContext);

            obj.put("apn", apn);
            obj.put("uid", FrameworkProxy.getInstance().getUserId());
            String oaid = FrameworkProxy.getInstance().getOaid();
            if (!StringUtils.isNull(oaid)) {
                obj.put("oaid", oaid);
            }
            if (!StringUtils.isEmpty(DeviceDnsController.getInstance().getDna())) {
                obj.put("dna", DeviceDnsController.getInstance().getDna());
            }
            // These three keys are the same ones stripStatisticInfo removes, so a v1 payload can
            // be reduced to v2 content afterwards.
            if (!isV2) {
                String channelId = getChannelCode(mContext);
                // 最近两次访问页面
                obj.put("source", source);
                // 渠道 id
                obj.put("channelid", channelId);
                // 应用的版本号
                obj.put("v", AppVersionUtil.getVersionName(mContext));
            }

            JSONObject targetObj = obj;
            // The processor may return a different object; its result is what gets encoded, and a
            // null return ends in the catch below.
            if (getExtraProcessor() != null) {
                targetObj = getExtraProcessor().process(obj);
            }

            // Encodes the platform-default bytes of the JSON text.
            return new String(Base64Util.encode(targetObj.toString().getBytes()));
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage());
            // On failure the exception message (possibly null) is returned in place of encoded
            // data, so callers cannot tell the two apart by type.
            return e.getMessage();
        }
    }

    /**
     * Shared by every getStatisticInfo call and filled lazily; ConcurrentHashMap allows concurrent
     * reads while it is being filled.
     */
    private static Map<String, Object> deviceInfoCache = new ConcurrentHashMap<>();
    /**
     * Set true when a fill attempt throws, which forces the next call to refill the cache.
     */
    private static boolean cacheDirty = false;

    /**
     * Reads the first line of the wlan0 address file, falling back to eth0 when wlan0 does not
     * exist. A missing eth0 file escapes to the outer catch and caches "". An empty file leaves
     * the cache null, so the next call reads again.
     */
    private static String readMacAddress() {
        try {
            if (macAddress != null) {
                return macAddress;
            }

            FileReader fr;
            try {
                fr = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fr = new FileReader("/sys/class/net/eth0/address");
            }

            BufferedReader reader = null;
            String str = null;
            try {
                reader = new BufferedReader(fr, 1024);
                str = reader.readLine();
            } catch (IOException e) {
                // Don't Care
            } finally {
                try {
                    // Both readers are closed in finally so the file handle is released even when
                    // readLine throws.
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            macAddress = str;
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            macAddress = "";
            return "";
        }
    }

    /**
     * 去掉source,v,channelid
     */
    public static String stripStatisticInfo(String statisticInfo) {
        // Decodes the Base64 payload, drops source, channelid and v, and re-encodes. Any failure,
        // such as input that is not valid Base64 or JSON, returns the input unchanged, and a null
        // input ends in the same catch.
        try {
            byte[] decoded = Base64Util.decode(statisticInfo.getBytes());
            JSONObject obj = new JSONObject(new String(decoded));
            if (obj.has("source")) {
                obj.remove("source");
            }
            if (obj.has("channelid")) {
                obj.remove("channelid");
            }
            if (obj.has("v")) {
                obj.remove("v");
            }
            return new String(Base64Util.encode(obj.toString().getBytes()));
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage());
            return statisticInfo;
        }
    }

    /**
     * Optional hook; null means getStatisticInfo encodes its object unmodified.
     */
    private static ExtraInfoProcessor sExtraProcessor;

    public static ExtraInfoProcessor getExtraProcessor() {
        return sExtraProcessor;
    }

    public static void setExtraProcessor(ExtraInfoProcessor extraProcessor) {
        sExtraProcessor = extraProcessor;
    }

    /**
     * Receives the fully assembled statistics object; the returned object is what gets encoded.
     */
    public interface ExtraInfoProcessor {
        JSONObject process(JSONObject extendJson);
    }

    public static String getUserId() {
        // String.valueOf turns the proxy's user id into text, so a null object id would become
        // "null".
        return String.valueOf(com.oblatia.framework.app.FrameworkProxy.getInstance().getUserId());
    }

    /**
     * Written and read only through the two accessors below; no other method here uses it.
     */
    private static String currentPage = "";

    public static void setCurrentPage(String name) {
        currentPage = name;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    /**
     * When the current activity is a FrameworkActivity whose simple name matches
     * getActivityPageName(), the visible FrameworkFragment's page time is preferred; otherwise the
     * activity's own page time is used. Without a FrameworkActivity the current time in
     * milliseconds is returned as text.
     */
    public static String getPageTime() {
        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
        if (activity != null && activity instanceof FrameworkActivity) {
            if (TextUtils.equals(activity.getClass().getSimpleName(), getActivityPageName())) {
                Fragment fragment = ((FrameworkActivity) activity).getCurrentVisibleFragment();
                if (fragment != null && fragment instanceof FrameworkFragment) {
                    return ((FrameworkFragment) fragment).getPageTime();
                }
            }
            return ((FrameworkActivity) activity).getPageTime();
        }
        return System.currentTimeMillis() + "";
    }

    /**
     * Checks run in order and the first match wins; "unknow" is returned when no config flag
     * applies.
     */
    public static String getActivityPageName() {
        if (CommonConfig.isSeeyouApp()) {
            return "SeeyouActivity";
        }
        if (CommonConfig.isMainActivityApp() || CommonConfig.isOtherMainActivityApp()) {
            return "MainActivity";
        }
        if (CommonConfig.isHomeActivityApp()) {
            return "HomeActivity";
        }
        return "unknow";
    }

    private static String readDeviceInfoAndroidId(Context mContext) {
        try {
            UniqueIdUtils.DEVICES_INFO androidIdInfo = UniqueIdUtils.DEVICES_INFO.ANDROID_ID;
            JoinPoint androidIdPoint = Factory.makeJP(androidIdJoinPoint, null, null, mContext, androidIdInfo);
            AspectjUtil androidIdAspect = AspectjUtil.aspectOf();
            Object[] androidIdArgs = new Object[]{mContext, androidIdInfo, androidIdPoint};
            // String concatenation turns a null result into the text "null" rather than "".
            return "" + (String) androidIdAspect.handleGlobalGetDeviceInfo(new AndroidIdClosure(androidIdArgs).linkClosureAndJoinPoint(0));
        } catch (Exception ex) {
            return "";
        }
    }

    private static String getEmptyValue(Context context) {
        // Returns "" for every context.
        return "";
    }

    /**
     * Falls back from IMEI to MAC to Android ID to OpenUdid, returning the first value
     * StringUtils.isNull rejects as missing. Any exception gives "".
     */
    private static String getOnlyKey(Context mContext) {
        try {
            UniqueIdUtils.DEVICES_INFO imeiInfo = UniqueIdUtils.DEVICES_INFO.IMEI;
            JoinPoint imeiPoint = Factory.makeJP(onlyKeyImeiJoinPoint, null, null, mContext, imeiInfo);
            AspectjUtil imeiAspect = AspectjUtil.aspectOf();
            Object[] imeiArgs = new Object[]{mContext, imeiInfo, imeiPoint};
            String onlykey = (String) imeiAspect.handleGlobalGetDeviceInfo(new OnlyKeyImeiClosure(imeiArgs).linkClosureAndJoinPoint(0));
            if (!StringUtils.isNull(onlykey)) {
                return onlykey;
            }
            UniqueIdUtils.DEVICES_INFO macInfo = UniqueIdUtils.DEVICES_INFO.MAC;
            JoinPoint macPoint = Factory.makeJP(onlyKeyMacJoinPoint, null, null, mContext, macInfo);
            AspectjUtil macAspect = AspectjUtil.aspectOf();
            Object[] macArgs = new Object[]{mContext, macInfo, macPoint};
            String mac = (String) macAspect.handleGlobalGetDeviceInfo(new OnlyKeyMacClosure(macArgs).linkClosureAndJoinPoint(0));

            if (!StringUtils.isNull(mac)) {
                return mac;
            }

            String androidid = DeviceUtils.getAndroidId(mContext);

            if (!StringUtils.isNull(androidid)) {
                return androidid;
            }

            return DeviceUtils.getOpenUdid(mContext);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Target run by StatisticInfoClosure.run; the join point argument is not used, and the call
     * goes straight to the two-argument getStatisticInfo.
     */
    static final String statisticInfoAspect(Context target, boolean isv2, JoinPoint joinPoint) {
        return ChannelUtil.getStatisticInfo(target, isv2);
    }

    /**
     * Delegates to UniqueIdUtils.getDeviceInfo with the requested info kind; the join point
     * argument is not used.
     */
    static final String readAndroidIdInfo(Context mContext, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(mContext, info);
    }

    /**
     * Same delegation as above, for the MAC read used in the device cache.
     */
    static final String readDeviceInfoMac(Context mContext, UniqueIdUtils.DEVICES_INFO infoMac, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(mContext, infoMac);
    }

    /**
     * Delegates to DeviceUtils.getProvidersIMSI; the join point argument is not used.
     */
    static final String getProvidersIMSI(Context mContext, JoinPoint joinPoint) throws Throwable {
        return DeviceUtils.getProvidersIMSI(mContext);
    }

    /**
     * Same delegation, for the per-call IMEI read.
     */
    static final String readDeviceInfoImei(Context mContext, UniqueIdUtils.DEVICES_INFO infoImei, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(mContext, infoImei);
    }

    /**
     * Same delegation, for the first step of getOnlyKey.
     */
    static final String readOnlyKeyImei(Context mContext, UniqueIdUtils.DEVICES_INFO infoImei, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(mContext, infoImei);
    }

    /**
     * Same delegation, for the MAC step of getOnlyKey.
     */
    static final String readOnlyKeyMac(Context mContext, UniqueIdUtils.DEVICES_INFO infoMac, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(mContext, infoMac);
    }

    public static String getStatisticInfo(Context mContext) {
        // The one-argument form always produces the v1 payload, with source, channelid and v
        // included.
        return getStatisticInfoDefault(mContext);
    }

    public static String getStatisticInfoDefault(Context mContext) {
        // false is boxed because join-point arguments and closure state are Object arrays.
        JoinPoint joinPoint = Factory.makeJP(statisticInfoJoinPoint, null, null, mContext, Conversions.booleanObject(false));
        AspectjUtil aspectofInfo = AspectjUtil.aspectOf();
        // The order context, flag, join point must match the indexes StatisticInfoClosure.run
        // unpacks; reordering this array would break its casts.
        Object[] args = new Object[]{mContext, Conversions.booleanObject(false), joinPoint};
        return (String) aspectofInfo.handleGlobalGetDeviceInfo(new StatisticInfoClosure(args).linkClosureAndJoinPoint(0));
    }

    /**
     * Descriptors for the wrapped calls, each built once when the class loads and reused by every
     * makeJP call above.
     */
    private static JoinPoint.StaticPart statisticInfoJoinPoint;
    private static JoinPoint.StaticPart androidIdJoinPoint;
    private static JoinPoint.StaticPart macJoinPoint;
    private static JoinPoint.StaticPart imsiJoinPoint;
    private static JoinPoint.StaticPart imeiJoinPoint;
    private static JoinPoint.StaticPart onlyKeyImeiJoinPoint;
    private static JoinPoint.StaticPart onlyKeyMacJoinPoint;

    static {
        // This block comes after every static field declaration, so no later field initializer can
        // overwrite the descriptors it sets.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // One Factory builds every descriptor; each describes a static call by name, owner type,
        // parameter types and names, and return type.
        Factory e = new Factory("ChannelUtil.java", ChannelUtil.class);
        statisticInfoJoinPoint = e.makeSJP("method-call", e.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context:boolean", "context:isV2", "", "java.lang.String"), 446);
        androidIdJoinPoint = e.makeSJP("method-call", e.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 451);
        macJoinPoint = e.makeSJP("method-call", e.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 496);
        imsiJoinPoint = e.makeSJP("method-call", e.makeMethodSig("9", "getProvidersIMSI", "com.oblatia.sdk.core.DeviceUtils", "android.content.Context", "mContext", "", "java.lang.String"), 498);
        imeiJoinPoint = e.makeSJP("method-call", e.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 537);
        onlyKeyImeiJoinPoint = e.makeSJP("method-call", e.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 583);
        onlyKeyMacJoinPoint = e.makeSJP("method-call", e.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 587);
    }
}
