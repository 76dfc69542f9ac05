/*
 * Decides whether HTTP requests use AES encryption and holds the RSA public key and version that
 * go with it. Three switches gate it: an A/B test flag and a remote config status, both read once
 * in the constructor, and isNormal, which disableAes turns off and persists. The RSA key, its
 * version and isNormal live both in fields and in a key-value store, so they survive restarts, and
 * initRsaKey refreshes the key from the server on a background task. The host list behind
 * isAesHost and getAesHosts is loaded lazily from the remote config and then kept in memory.
 */
package com.oblatia.framework.ui.interceptor2;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * URL过滤，是否走aes加密
 *
 */
public class EncryptManager {


    /**
     * Read from the remote config status and set only in the constructor.
     */
    private boolean aesHostEnabled = false;
    /**
     * True only when the A/B test alias exists and its enable_encrpty value is true; set only in
     * the constructor.
     */
    private boolean encryptEnabled = false;
    private static final String RSA_PUB_FILE = "rsa_pub_file";
    private static final String RSA_KEY = "rsa_key";
    private static final String RSA_VERSION = "rsa_v";
    private static final String IS_NORMAL = "is_normal"; // aes 是否正常

    private static EncryptManager instance;
    /**
     * Volatile because isAesEnabled reads it without the lock while disableAes writes it under the
     * lock; the constructor reads it back from storage, so once false it stays false after a
     * restart too.
     */
    private volatile boolean isNormal = true; // aes 是否正常

    private static final String TAG = "AesNetABController aes";

    /**
     * Filled lazily from the remote config; once it holds any entry it is not reloaded, while an
     * empty list is reloaded on each call.
     */
    private List<String> aesHosts = Collections.synchronizedList(new ArrayList<String>());

    /**
     * RSA非对称加密公钥
     */
    private volatile String rsaKey = "";
    /**
     * RSA非对称加密公钥版本
     */
    private volatile int rsaVersion = 0;

    /**
     * aes接口AB测试
     */
    private ABTestBean.ABTestAlias abTestAlias;

    private MMKVStore storage;

    public static synchronized EncryptManager getInstance() {
        if (instance == null) {
            instance = new EncryptManager();
        }
        return instance;
    }

    public EncryptManager() {
        // A missing alias leaves encryptEnabled false.
        abTestAlias = ABTestManager2.getAlias(AppContext.getContext(), "encrpty_channel");
        if (abTestAlias != null) {
            boolean aesEnabled = abTestAlias.getBoolean("enable_encrpty", false);
            if (aesEnabled) {
                encryptEnabled = true;
            }
        }
        aesHostEnabled = DoorConfig.getStatus(AppContext.getContext(), "enable_aes_host");
        storage = new MMKVStore(AppContext.getContext(), RSA_PUB_FILE);
        // Key and version from the last successful fetch, or empty and 0 if none was stored or
        // disableAes cleared them.
        rsaKey = storage.getString(RSA_KEY, "");
        rsaVersion = storage.getInt(RSA_VERSION, 0);
        isNormal = storage.getBoolean(IS_NORMAL, true);
    }

    /**
     * Started once the first page is up: fetches the RSA key the AES request encryption uses.
     */
    public void initialize() {
        initRsaKey();
    }

    /**
     * 主动向服务器请求公钥
     */
    public void initRsaKey() {
        // 开关关闭，不请求公钥
        if (!isAesEnabled()) {
            return;
        }
        // The network call runs off the calling thread and initRsaKey returns before the key
        // arrives, so getRsaKey may give the stored or empty key for a while.
        TaskManager.getInstance().execute("aes_init", new Runnable() {
            @Override
            public void run() {
                try {
                    // GET v2/myenc on the users host; the reply is read as JSON whose data object
                    // holds v, the version, and k, the key.
                    ApiResponse apiResponse = MountainClient.createInstance(HostConfig.getUsersHost(), null)
                            .newRequest().method("GET").path((Object) "v2/myenc").build().execute();
                    if (apiResponse != null && !StringUtils.isEmpty(apiResponse.getBody())) {
                        String contentJson = apiResponse.getBody();
                        LogUtil.debug(TAG, "init request rsa pub success:" + contentJson);
                        JSONObject object = new JSONObject(contentJson);
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            // optInt and optString give 0 and an empty string when v or k is
                            // missing, and those values are stored as they are.
                            int version = data.optInt("v");
                            String key = data.optString("k");
                            if (storage != null && key != null) {
                                // The same lock guards disableAes and the getters, so a fetch and
                                // a disable cannot interleave their writes to storage and fields.
                                synchronized (EncryptManager.this) {
                                    storage.putInt(RSA_VERSION, version);
                                    storage.putString(RSA_KEY, key);
                                    rsaKey = key;
                                    rsaVersion = version;
                                }
                                LogUtil.debug(TAG, "下发rsa key:"+key+"\n版本号："+version);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network and JSON errors are only printed; the stored key stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isAesEnabled() {
        // All three must hold; with any one off, initRsaKey does nothing.
        return isAesHostEnabled() && isEncryptEnabled() && isNormal;
    }

    private boolean isAesHostEnabled() {
        return aesHostEnabled;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public synchronized List<String> getAesHosts(){
        // Returns null, not an empty list, when either switch is off; otherwise returns the shared
        // list itself, not a copy.
        if (!encryptEnabled) {
            return null;
        }
        if (!aesHostEnabled) {
            return null;
        }
        if (aesHosts.size() == 0) {
            JSONObject object = DoorConfig.getData(AppContext.getContext(), "enable_aes_host");
            JSONArray hosts = object.optJSONArray("list");
            for (int i = 0; i < hosts.length(); i++) {
                String url = (String) hosts.opt(i);
                // Entries that are empty or already present are skipped, so a config list of a, a
                // and an empty string yields just a.
                if (!StringUtils.isEmpty(url) && !aesHosts.contains(url)) {
                    aesHosts.add(url);
                }
            }
        }
        return aesHosts;
    }

    /**
     * 判断当前的请求，是否要走aes
     */
    public synchronized boolean isAesHost(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (!encryptEnabled) {
            return false;
        }
        if (!aesHostEnabled) {
            return false;
        }
        // Matching is a substring test on the whole URL: an entry h matches any URL containing h,
        // whether in the host, path or query.
        if (aesHosts.size() != 0) {
            for (String request : aesHosts) {
                if (url.contains(request)) {
                    return true;
                }
            }
            return false;
        }
        // With the list still empty, this call loads the hosts and tests the URL in one pass,
        // adding every new host even after a match so the list is complete for later calls.
        JSONObject object = DoorConfig.getData(AppContext.getContext(), "enable_aes_host");
        JSONArray hosts = object.optJSONArray("list");
        boolean matched = false;
        for (int i = 0; i < hosts.length(); i++) {
            String host = (String) hosts.opt(i);
            if (!StringUtils.isEmpty(host) && !aesHosts.contains(host)) {
                aesHosts.add(host);
                if (url.contains(host)) {
                    matched = true;
                }
                LogUtil.debug(TAG, "door aes下发域名：" + host);
            }
        }
        return matched;
    }


    public synchronized String getRsaKey() {
        return rsaKey;
    }

    public synchronized int getRsaVersion() {
        return rsaVersion;
    }

    /**
     * Turns AES off for this run and later ones: clears the RSA key from memory and storage and
     * persists isNormal as false, then sends info as an analytics event and shows a toast when
     * alerts are enabled.
     */
    public void disableAes(String info) {
        try {
            LogUtil.error(TAG, "aes 关闭!!异常信息");
            synchronized (this) {
                rsaKey = "";
                rsaVersion = 0;
                isNormal = false;
                storage.remove(RSA_KEY);
                storage.remove(RSA_VERSION);
                storage.putBoolean(IS_NORMAL, isNormal);
            }
            HashMap params = new HashMap<>();
            params.put("info", info);
            GaController.getInstance(AppContext.getContext())
                    .sendEvent("/close_http_encypty", params);
            if (ConfigManager.getInstance(AppContext.getContext()).isAlertEnabled()) {
                ToastUtils.show(AppContext.getContext(), "aes http解密失败,请呼叫武汉 ");
            }
        } catch (Exception e) {
            // Failures in storage or reporting are only printed, so no Exception escapes
            // disableAes.
            e.printStackTrace();
        }
    }
}
