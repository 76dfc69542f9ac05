/*
 * Uploads stored APM records in batches. `startSchedule` starts a `Timer` that waits one second
 * and then runs every configured interval. Each run reads every row from the local database, packs
 * them into one JSON array and POSTs it to "/stats/data" on the `ApmInfo` server. Rows are deleted
 * only after a successful response, so a failed upload leaves them for the next run.
 */
package com.oblatia.common.new_apm.report;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.common.new_apm.d.ApmConfigReader;
import com.oblatia.common.new_apm.db.ApmBean2;
import com.oblatia.common.new_apm.db.ApmDao;
import com.oblatia.common.new_apm.db.ApmDbManager;
import com.oblatia.common.new_apm.c.ApmInfo;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.core.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApmDataUploader {
    private Context context;
    private Timer timer;

    public ApmDataUploader(Context context) {
        this.context = context;
    }

    public void startSchedule() {
        // Later calls do nothing once the timer exists, and the interval is read only on the first
        // call.
        if (null == timer) {
            final long intervalMills = ApmConfigReader.getInstance().getIntervalMillis(context);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    syncData();
                }
            }, 1000, intervalMills);
            LogUtil.info("ApmTag", "一秒后启动定时循环:" + intervalMills);
        }
    }

    private void syncData() {
        try {
            LogUtil.info("ApmTag", "====handleSync====");
            // The timer task runs on the Timer's own thread, so this normally passes; it keeps
            // database and network work off the main thread if `syncData` is ever called there.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                LogUtil.info("ApmTag", "====handleSync====，主线程，return;");
                return;
            }
            //从数据库中查询数据
            List<ApmBean2> data = ApmDbManager.getInstance(context).getDao().getAll();
            // An empty table sends no request.
            if (null == data || data.size() == 0) {
                LogUtil.info("ApmTag", "当前无数据，return;");
                return;
            }
            LogUtil.info("ApmTag", "同步数量为：" + data.size());
            //上传到服务器
            uploadRecords(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void uploadRecords(List<ApmBean2> list) {
        try {
            JSONArray data = new JSONArray();
            for (ApmBean2 bean : list) {
                JSONObject obj = new JSONObject();
                // Each element looks like
                // {"type":"apm_page","actions":{"create":"120","page":"MainActivity"}}.
                obj.put("type", bean.path);
                JSONObject actions = null;
                try {
                    if (!TextUtils.isEmpty(bean.attributes)) {
                        actions = new JSONObject(bean.attributes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (actions != null) {
                    obj.put("actions", actions);
                }
                data.put(obj);
            }
            String result = data.toString();
            String url = ApmInfo.getServerUrl();
            HttpRequest request = MountainClient.createInstance(url, null).newRequest().setMethod("POST").setPath((Object) "/stats/data").setCache(false).setBody(result);
            ApiResponse response = null;
            try {
                // A network exception leaves `response` null, which is handled below as a failed
                // upload.
                response = request.execute().getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response == null || !response.isSuccessful()) {
                LogUtil.info("ApmTag", "上传失败");
                return;
            }
            // 然后删除这些数据
            ApmDao dao = ApmDbManager.getInstance(context).getDao();
            // Deletes only the records that were read for this upload, so rows inserted during the
            // request stay for the next run.
            for (ApmBean2 bean : list) {
                dao.delete(bean);
            }
            LogUtil.info("ApmTag", "上传成功，删除本地数据，删除后剩余：" + dao.count());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
