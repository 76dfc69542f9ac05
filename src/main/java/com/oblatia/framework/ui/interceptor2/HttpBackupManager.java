/*
 * Holds the remote-config switches and the host-to-backup list that HttpBackupInterceptor
 * consults. init registers this singleton for config-change events and loads the settings once.
 * excuteExtendOperation reloads them when event id -4082 arrives. getBackupHost scans the loaded
 * JSON array for an entry whose host matches the request host after both pass through
 * HostConfig.extractEnvSuffix, and returns that entry's backup field.
 */
package com.oblatia.framework.ui.interceptor2;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpBackupManager implements ExtendOperationListener {
    private static final String TAG = "HttpBackupManager";
    private HttpBackupInterceptor interceptor;
    /**
     * Parsed from the data array of the backup_host config string; entries are objects with host
     * and backup fields.
     */
    private JSONArray backupHostArray;
    /**
     * Set before loading, so later init calls do not retry a load that failed.
     */
    private boolean initialized = false;
    private boolean domainBackupDisabled;
    private boolean picDomainBackupDisabled;

    public static HttpBackupManager instance;

    public static synchronized HttpBackupManager getInstance() {
        if (instance == null) {
            instance = new HttpBackupManager();
        }
        return instance;
    }

    public void init() {
        try {
            if (initialized) {
                return;
            }
            initialized = true;
            ExtendOperationDispatcher.getInstance().addListener(this); // 监听云控数据更新
            loadBackupHosts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    private void loadBackupHosts() {
        try {
            LogUtil.info(TAG, "getFromDoor");
            // The two disable flags are refreshed before the backup_host switch is checked, so
            // they update even when backups are off.
            domainBackupDisabled = DoorConfig.getStatus(AppContext.getContext(), "disable_domain_backup");
            picDomainBackupDisabled = DoorConfig.getStatus(AppContext.getContext(), "disable_pic_domain_backup");
            // When the switch is off, an existing list is replaced by an empty one, so
            // getBackupHost returns null.
            if (!DoorConfig.getStatus(AppContext.getContext(), "backup_host")) {
                if (backupHostArray != null) {
                    backupHostArray = new JSONArray();
                }
                return;
            }

            String flag = DoorConfig.getString(AppContext.getContext(), "backup_host");

            if (StringUtils.isEmpty(flag)) {
                // 云控关闭了
                if (backupHostArray != null) {
                    backupHostArray = new JSONArray();
                }
                return;
            }

            // Malformed JSON throws here and leaves the previous list in place, because the field
            // is assigned only after parsing succeeds.
            JSONObject object = new JSONObject(flag);
            // optJSONArray returns null when data is missing or is not an array.
            backupHostArray = object.optJSONArray("data");

            if (backupHostArray == null) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (backupHostArray == null) {
                LogUtil.info(TAG, "getFromDoor Finish mJsonArray is null");
            } else {
                LogUtil.info(TAG, "getFromDoor Finish mJsonArray" + backupHostArray.toString());
            }

        }
    }

    @Override
    public void excuteExtendOperation(int id, Object data) {
        if (id == -4082) {
            // 云控数据发生了变化
            try {
                loadBackupHosts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /***
     * 获取备用域名
     */
    public String getBackupHost(String host) {
        try {
            if (backupHostArray == null || backupHostArray.length() == 0) {
                return null;
            }
            int len = backupHostArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = backupHostArray.optJSONObject(i);
                String backup = object.optString("backup");
                String ohost = object.optString("host");

                // Both sides are normalized the same way before the comparison, so hosts that
                // differ only in what extractEnvSuffix strips compare equal.
                host = HostConfig.extractEnvSuffix(host);
                ohost = HostConfig.extractEnvSuffix(ohost);
                if (ohost != null && backup != null && ohost.equals(host)) {
                    return backup;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpBackupInterceptor getInterceptor() {
        // Created lazily and cached; building it calls init on this manager.
        if (interceptor == null) {
            interceptor = new HttpBackupInterceptor();
        }
        return interceptor;
    }

    public boolean isDomainBackupDisabled() {
        return domainBackupDisabled;
    }

    public boolean isPicDomainBackupDisabled() {
        return picDomainBackupDisabled;
    }
}
