/*
 * Runs APM uploads: startUpload checks the network, the Config enable switch and a ten-minute idle
 * limit, then starts at most one background thread at a time that collects stored metric rows from
 * DbManager and sends them. Rows are grouped by category into maps with "type" and "actions" keys;
 * HTTP, WebView, database and UI rows are included only when their Config switch is on, while
 * error, patch and event rows always are. The sender is TCP or HTTP according to Config.useTcp as
 * read on the first check, and its onDone callback clears all stored data. The static uploading
 * and lastUploadTime fields tie runs to resetUpload.
 */
package com.oblatia.common.apm.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.db.DbManager;
import com.oblatia.common.apm.device.ApmLog;
import com.oblatia.common.apm.device.NetworkUtil;
import com.oblatia.common.apm.sync.callback.ClassFactory;
import com.oblatia.common.apm.sync.callback.SyncCallback;
import com.oblatia.common.apm.sync.callback.SyncSender;
import com.oblatia.common.apm.sync.tcp.TcpSyncSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class ApmUploader {
    private static final String TAG = "";
    private static final int UPLOAD_INTERVAL_MS = 3 * 60 * 1000;
    private static final int MIN_INTERVAL_MS = 60 * 1000;

    /**
     * With useTcp, caches the transport choice: Config.useTcp is read once and later changes are
     * not seen.
     */
    private static boolean initialized;
    private boolean useTcp = false;

    /**
     * Prevents overlapping runs; set by startUpload and cleared by resetUpload or by the
     * empty-data path in uploadMetrics.
     */
    private static boolean uploading;
    /**
     * Time of the last resetUpload call; 0 skips the idle check.
     */
    private static long lastUploadTime;

    @SuppressLint("StaticFieldLeak")
    private static ApmUploader instance;
    private boolean running;
    /**
     * Taken from ApmAgent when the singleton is created; the add helpers query DbManager with this
     * context, not with the one passed to startUpload.
     */
    private Context context = ApmAgent.getContext();
    private Timer uploadTimer;

    /**
     * The holder class defers construction to the first getInstance call, and JVM class
     * initialization runs it only once.
     */
    private static class SingletonHolder {
        private static final ApmUploader INSTANCE = new ApmUploader();
    }

    public static ApmUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
    }

    public void stopUpload() {
        if (uploadTimer != null) {
            uploadTimer.cancel();
        }
        running = false;
        // Setting lastUploadTime to 0 lets the next startUpload pass the idle check.
        lastUploadTime = 0;
        ApmLog.info("10分钟无数据， APM上传关闭");
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * synchronized so two callers cannot both see uploading as false and start two threads.
     */
    public synchronized void startUpload(Context context) {
        try {
            final Context appContext = context.getApplicationContext();

            if (!NetworkUtil.isNetworkAvailable(appContext)) {
                return;
            }
            if (!Config.getInstance().isEnable()) {
                stopUpload();
                return;
            }

            long currentTime = System.currentTimeMillis();
            // 10分钟无数据则关闭上传
            if (lastUploadTime != 0 && (currentTime - lastUploadTime) > 10 * 60 * 1000L) {
                stopUpload();
                return;
            }
            if (uploading) {
                return;
            }
            uploading = true;

            // The database reads and the send run off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadMetrics(appContext);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void uploadMetrics(final Context context) {
        // With nothing stored or no token yet, the flag is cleared so a later startUpload can try
        // again.
        if (DbManager.getInstance(context).isEmpty() || TextUtils.isEmpty(com.oblatia.common.apm.controller.Config.getInstance().getToken())) {
            uploading = false;
            return;
        }
        SyncSender syncSender = null;
        if (shouldUseTcp()) {
            syncSender = (SyncSender) ClassFactory.newInstance(TcpSyncSender.class.getName());
        } else {
            syncSender = (SyncSender) ClassFactory.newInstance(HttpSyncSender.class.getName());
        }

        final ArrayList<HashMap> rows = new ArrayList<HashMap>();

        if(!com.oblatia.common.apm.controller.Config.getInstance().isEnable()){
            return;
        }
        if(com.oblatia.common.apm.controller.Config.getInstance().isEnableHttp()) {
            addNetworkMetrics(rows);
        }
        if(com.oblatia.common.apm.controller.Config.getInstance().isEnableWebView()) {
            addWebViewMetrics(rows);
        }
        if(com.oblatia.common.apm.controller.Config.getInstance().isEnableDb()) {
            addDbMetrics(rows);
        }
        if(com.oblatia.common.apm.controller.Config.getInstance().isEnableUi()) {
            addUiMetrics(rows);
        }
        // Error, patch and event rows are collected whatever the Config switches say.
        addErrorMetrics(rows);
        addPatchMetrics(rows);
        addEventMetrics(rows);

        // Stored data is cleared only once the sender reports completion through onDone.
        syncSender.send(context, rows, new SyncCallback() {
            @Override
            public void onDone() {
                DbManager.getInstance(context).clearAll();
            }
        });
    }

    private boolean shouldUseTcp() {
        if (!initialized) {
            initialized = true;
            useTcp = com.oblatia.common.apm.controller.Config.useTcp;
        }
        return useTcp;
    }

    private void addNetworkMetrics(final ArrayList<HashMap> rows) {
        addMetrics(rows, DbManager.getInstance(context).getNetworkRows(), "networkMetrics");
    }

    private void addWebViewMetrics(final ArrayList<HashMap> rows) {
        addMetrics(rows, DbManager.getInstance(context).getWebPerfRows(), "webperfMetrics");
    }

    private void addDbMetrics(final ArrayList<HashMap> rows) {
        addMetrics(rows, DbManager.getInstance(context).getDbRows(), "dbMetrics");
    }

    private void addUiMetrics(final ArrayList<HashMap> rows) {
        addMetrics(rows, DbManager.getInstance(context).getUiPrefRows(), "uiMetrics");
    }

    private void addErrorMetrics(final ArrayList<HashMap> rows) {
        addMetrics(rows, DbManager.getInstance(context).getExceptionRows(), "errorMetrics");
    }

    private void addPatchMetrics(final ArrayList<HashMap> rows) {
        addMetrics(rows, DbManager.getInstance(context).getPatchPrefRows(), "patchMetrics");
    }

    private void addEventMetrics(final ArrayList<HashMap> rows) {
        addMetrics(rows, DbManager.getInstance(context).getEventRows(), "eventMetrics");
    }

    /**
     * Empty categories add no entry; three network rows, for example, become one map with type
     * networkMetrics and those three rows as actions.
     */
    private void addMetrics(final ArrayList<HashMap> list, ArrayList<Object[]> metrics, String metricsName) {
        if (metrics.size() == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", metricsName);
        map.put("actions", metrics);
        list.add(map);
    }

    /**
     * Marks the current run as finished and restarts the ten-minute idle window from now.
     */
    public static void resetUpload() {
        uploading = false;
        lastUploadTime = System.currentTimeMillis();
    }
}
