/*
 * Writes APM events into the local database on a background thread named "apm-thread". The
 * constructor starts that thread and its `Handler`. `recordEvent` builds an `ApmBean2` from a name
 * and a map, `onEvent` takes a ready bean, and both post the insert so that callers never wait on
 * the database. `release` stops the thread.
 */
package com.oblatia.common.new_apm.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.oblatia.common.new_apm.db.ApmBean2;
import com.oblatia.common.new_apm.db.ApmDbManager;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApmEventWriter {
    private Context context;
    private Handler handler;
    private HandlerThread thread;

    public ApmEventWriter(Context context) {
        try {
            this.context = context;
            // The field is always null at this point, so in the constructor the branch always
            // runs.
            if (null == thread) {
                thread = new HandlerThread("apm-thread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (thread != null) {
            // `quitSafely` lets messages already due run and then stops the looper; posts after
            // that are not delivered.
            thread.quitSafely();
        }
    }


    /**
     * 记录事件
     */
    public void recordEvent(final String name, final HashMap<String, Object> kv) {
        // A null name records nothing, and a null map gives a bean with no attributes.
        if (name == null) {
            return;
        }
        // Needs the constructor to have set up `handler`; if the thread could not be started, this
        // call throws.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ApmBean2 apmBean2 = new ApmBean2();
                    apmBean2.path = name;
                    if (kv != null) {
                        JSONObject jsonObject = new JSONObject();
                        for (Map.Entry<String, Object> entry : kv.entrySet()) {
                            // Every value is stored as a string, for example 120 becomes "120" and
                            // null becomes "null".
                            jsonObject.put(entry.getKey(), "" + entry.getValue());
                        }
                        apmBean2.attributes = jsonObject.toString();
                    }

                    ApmDbManager.getInstance(context).getDao().insert(apmBean2);
                    LogUtil.debug("ApmTag", "插入数据成功：" + apmBean2.path);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug("ApmTag", "插入数据失败");
                }
            }
        });

    }

    public void onEvent(final ApmBean2 bean) {
        if (bean == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An insert failure is only logged, and the event is lost.
                    ApmDbManager.getInstance(context).getDao().insert(bean);
                    LogUtil.debug("ApmTag", "插入数据成功：" + bean.path);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug("ApmTag", "插入数据失败");
                }
            }
        });

    }
}
