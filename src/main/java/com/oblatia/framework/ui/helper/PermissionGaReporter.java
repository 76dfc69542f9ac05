/*
 * Records the outcome of a permission request and sends one statistics event for it, either at
 * once or after the actual grant state is read again. onPermissionResults fills a map from
 * permission to result and reports at once unless told to wait. With pendingReport set,
 * updatePermissionResults later refreshes each recorded entry with checkSelfPermission and reports
 * then, so the single shared instance holds this state between the two calls.
 */
package com.oblatia.framework.ui.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PermissionGaReporter {
    private HashMap<String, Integer> permissionResults;
    private boolean pendingReport;

    private PermissionGaReporter() {
        permissionResults = new HashMap<String, Integer>();
    }

    /**
     * The holder class creates the instance on the first call, and JVM class initialization makes
     * that happen exactly once.
     */
    public static PermissionGaReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * grantResults must be at least as long as permissions and match it index for index; results
     * from an earlier call are discarded first.
     */
    public void onPermissionResults(String[] permissions, int[] grantResults, boolean pendingReport) {
        this.pendingReport = pendingReport;
        permissionResults.clear();
        int len = permissions.length;
        for (int i = 0; i < len; i++) {
            permissionResults.put(permissions[i], grantResults[i]);
        }
        if (!pendingReport) {
            reportPermissionStats();
        }
    }

    private void reportPermissionStats() {
        // Each report sends at most one event, for the first of these four permissions present in
        // this order. For example, results for WRITE_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION
        // report only the storage one, and other permissions send nothing.
        if (permissionResults.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EventTracker.trackEventAttribute(AppContext.getContext(), "", buildStatParams(Manifest.permission.READ_EXTERNAL_STORAGE));
        } else if (permissionResults.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventTracker.trackEventAttribute(AppContext.getContext(), "", buildStatParams(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (permissionResults.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EventTracker.trackEventAttribute(AppContext.getContext(), "", buildStatParams(Manifest.permission.ACCESS_COARSE_LOCATION));
        } else if (permissionResults.containsKey(Manifest.permission.ACCESS_FINE_LOCATION)) {
            EventTracker.trackEventAttribute(AppContext.getContext(), "", buildStatParams(Manifest.permission.ACCESS_FINE_LOCATION));
        }
        permissionResults.clear();
    }

    private Map<String, String> buildStatParams(String key) {
        Map<String, String> params = new HashMap<String, String>();
        // The key is always present here because every caller checks containsKey first, so
        // unboxing never meets null.
        String value = permissionResults.get(key) == PackageManager.PERMISSION_GRANTED ? "" : "";
        params.put("", value);
        LogUtil.log("PermissionsGaHelper", "key=" + key + " value=" + value);
        return params;
    }

    @Cost
    public void updatePermissionResults() {
        if (pendingReport) {
            for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                // put on an existing key doesn't change the map's structure, so updating values
                // during this iteration is allowed.
                int result = ActivityCompat.checkSelfPermission(AppContext.getContext(), entry.getKey());
                permissionResults.put(entry.getKey(), result);
            }
            reportPermissionStats();
        }
        // Cleared even when nothing was pending, so a deferred report is sent at most once.
        pendingReport = false;
    }

    private static class InstanceHolder {
        static PermissionGaReporter instance = new PermissionGaReporter();
    }
}
