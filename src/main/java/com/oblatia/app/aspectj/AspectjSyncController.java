/*
 * Collects stack records in test mode and sends them to the monitor in batches every ten seconds.
 * On its first call in test mode, addStackInfo starts one background HandlerThread and a
 * self-rescheduling timer on it. It then posts each record to that thread, which stamps the record
 * and appends it to the shared list. Each timer tick drains the whole list into a JSON array,
 * hands it to AspectjController.sendToMonitor and schedules the next tick, so adding and draining
 * both run on the one background thread.
 */
package com.oblatia.app.aspectj;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AspectjSyncController {
    /**
     * Buffer shared by adding and draining; each access also locks on the list itself so a drain
     * never sees a half-added record.
     */
    private List<AspectjSyncData> listData = Collections.synchronizedList(new ArrayList<AspectjSyncData>());
    private static final String TAG = "AspectjSyncController";

    public static AspectjSyncController manager;
    public static synchronized AspectjSyncController getInstance(){
        if(manager==null){
            manager = new AspectjSyncController();

        }
        return manager;
    }


    private HandlerThread handlerThread;
    private Handler handler;
    private  boolean isStartSynced=false;
    public AspectjSyncController() {
    }

    /**
     * Returns at once when not in test mode, so no thread is started and nothing is queued;
     * initStartSync must run before posting because handler stays null until then.
     */
    public void addStackInfo(final int type, final String stack_info) {
        if(!AspectjController.INSTANCE.isTest()){
            return;
        }
        initStartSync();
        handler.post(new Runnable() {
            @Override
            public void run() {
                addStackInfoImp(type, stack_info);
            }
        });
    }

    private void addStackInfoImp(final int type, final String stack_info){
        try {
            synchronized (listData) {
                AspectjSyncData data = new AspectjSyncData();
                data.setType(type);
                data.setStack_info(stack_info);
                data.setCreate_time(System.currentTimeMillis());
                // The background flag is set only when a foreground watcher exists; otherwise the
                // record keeps its default of false.
                if(ActivityWatcherHub.getInstance().getForegroundWatcher()!=null){
                    data.setAppAtBg(ActivityWatcherHub.getInstance().getForegroundWatcher().isAppAtBg());
                }
                listData.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies each record's JSON in insertion order and clears the list under the same lock, so a
     * record lands in exactly one batch.
     */
    private synchronized JSONArray getStackInfoAndClear() {
        synchronized (listData) {
            JSONArray lista = new JSONArray();
            for (AspectjSyncData item : listData) {
                lista.add(item.getJSONObject());
            }
            listData.clear();
            return lista;
        }
    }

    /**
     * Runs only once per instance. It holds the lock while the thread and handler are made, so a
     * later call waits for them and then skips straight to posting.
     */
    private synchronized void initStartSync() {
        if(isStartSynced){
            return;
        }
        isStartSynced = true;
        initThread();
        loop();
    }



    /**
     * 10s轮训提交
      */
    private void loop() {
        // The test check is repeated on each tick; once it fails the chain stops, and since
        // isStartSynced stays true it is not started again.
        if(!AspectjController.INSTANCE.isTest()){
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AspectjController.INSTANCE.sendToMonitor(getStackInfoAndClear());
                loop();
            }
        },10*1000);
    }

    private void initThread() {
        // handler is made together with the thread, so this null check keeps either from being
        // created twice.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("aspectj-batch-thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

}
