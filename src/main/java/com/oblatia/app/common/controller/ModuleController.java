/*
 * Starts the app's statistics modules and keeps the GA batch settings in step with values read
 * through IDoor. start applies the settings through initGaConfig and initializes the event and
 * batch senders. It then schedules a device-info upload 15 seconds later and registers with
 * EventBus. After registration, each DoorEvent reruns initGaConfig on the main thread. refresh
 * restarts the batch manager with the stored Context.
 */
package com.oblatia.app.common.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.aspect.DeviceInfoController;
import com.oblatia.framework.bean.DoorEvent;
import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.batch.manager.GaBatchManager;
import com.oblatia.framework.summer.IDoor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.event.UmEventSender;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 启动和刷新统计相关的module.
 */
public class ModuleController {
    private static final String TAG = "ModuleController";
    /**
     * 单例实例.
     */
    private static ModuleController instance;
    private Context context;

    public static ModuleController getInstance() {
        if (instance == null) {
            instance = new ModuleController();
        }
        return instance;
    }

    /**
     * 私有化构造.
     */
    private ModuleController() {
        context = AppContext.getContext();
    }

    /**
     * 开始.
     */
    @Cost
    public void start() {
        // initGaConfig catches its own exceptions, so start continues even if reading the settings
        // fails.
        initGaConfig();
        //友盟事件统计
        UmEventSender.getInstance().init(context);
        //ga事件统计
        GaBatchManager.getInstance().init(context);
        //延时15秒上传设备信息
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceInfoController.getInstance().uploadDeviceInfo();
            }
        }, 15 * 1000);

        // Registering makes EventBus deliver DoorEvent to onEventMainThread. EventBus rejects a
        // second registration of the same object, so start is meant to run once.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化GA相关的配置.
     */
    private void initGaConfig() {
        try {
            Context context = AppContext.getContext();
            // Reuses the stored config when there is one, so fields not set below keep their
            // earlier values.
            GaConfig statConfig = GaController.getInstance(context).getStatConfig();
            if (statConfig == null) {
                statConfig = new GaConfig();
            }
            IDoor doorHelper = ProtocolInterpreter.getDefault().create(IDoor.class);
            statConfig.enabled = doorHelper.getStatus(context, "GABatch", true);
            statConfig.debugLog = doorHelper.getStatus(context, "DICancelCollect", false);
            JSONObject jsonObj = doorHelper.getValue(context, "GABatch");
            // Without a GABatch JSON value, the method returns before setStatConfig and leaves the
            // interval and paths untouched.
            if (null == jsonObj) {
                return;
            }
            String realTime = jsonObj.optString("realtime");
            String repeatTime = jsonObj.optString("repeat_time");
            if (!TextUtils.isEmpty(repeatTime)) {
                try {
                    // repeat_time is read as seconds and converted to milliseconds: "30" gives
                    // 30000. A non-numeric value is printed and the interval stays as it was.
                    statConfig.sendIntervalMs = Long.parseLong(repeatTime);
                    statConfig.sendIntervalMs = statConfig.sendIntervalMs * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(realTime)) {
                // realtime is a comma-separated list: "a,b" adds path a and then path b through
                // the static GaConfig.addPath.
                for (String path : realTime.split(",")) {
                    GaConfig.addPath(path);
                }
            }
            GaController.getInstance(context).setStatConfig(statConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到door事件，更新配置.
     */
    public void onEventMainThread(DoorEvent event) {
        LogUtil.log(TAG, "收到DoorEvent，更新initGaConfig");
        initGaConfig();
    }

    /**
     * 重新启动ga批量统计.
     */
    public void refresh() {
        GaBatchManager.getInstance().release();
        GaBatchManager.getInstance().restart(context);
    }
}
