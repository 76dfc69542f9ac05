/*
 * Schedules a one-time check of the app's signing certificate and, when the check fails, closes
 * tracked activities and ends the process. scheduleSignatureCheck posts a runnable 20 s later on
 * the calling thread's Looper; that runnable hands a callback to TaskRunner. The callback stops
 * early outside the online environment or when the door switch "disable_appsign_opt" is on;
 * otherwise it asks SignatureUtil.isSignatureValid. On a mismatch it may show a toast in debug
 * config, then posts a shutdown step to the main looper 2 s later. The callback always returns
 * null and onFinish ignores it.
 */
package com.oblatia.framework.ui.interceptor2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;

import java.lang.ref.SoftReference;
import java.util.List;

public class SafeController {
    private static final String TAG = "SafeController";
    /**
     * Lazily created shared instance; getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    private static SafeController instance;

    public static SafeController getInstance() {
        if (instance == null) {
            instance = new SafeController();
        }
        return instance;
    }

    public void scheduleSignatureCheck() {
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from a thread that has one (for example the main thread), or the constructor
        // throws.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Catches only exceptions raised while handing the callback to TaskRunner;
                // failures inside the callback are not caught here.
                try {
                    TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            /**
                             * 如果是非线上环境，不进行签名校验
                             */
                            if (!com.oblatia.framework.common.CommonConfig.isOnlineEnv()) {
                                return null;
                            }
                            // A true door status turns the check off for this run, even in the
                            // online environment.
                            boolean isDoorDisable = DoorConfig.getStatus(AppContext.getContext(), "disable_appsign_opt");
                            if (isDoorDisable) {
                                LogUtil.log(TAG, "door取消了签名校验");
                                return null;
                            }
                            // isSignatureValid returns true when either fingerprint is empty, so
                            // only a definite mismatch reaches the shutdown branch.
                            boolean signatureResult = SignatureUtil.isSignatureValid(AppContext.getContext());
                            /**
                             * 签名异常则自动杀死进程
                             */
                            if (!signatureResult) {
                                // The toast appears only when the config reports debug; the
                                // shutdown below happens either way.
                                if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
                                    ToastUtils.show(AppContext.getContext(), "App签名证书异常，即将关闭");
                                }
                                // The shutdown runs on the main thread because it finishes
                                // activities and kills the process; the 2000 ms delay leaves a
                                // shown toast on screen for that long.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            List<SoftReference<Activity>> activityList = ActivityWatcherHub.getInstance().getSessionWatcher().getActivities();
                                            if (activityList != null && activityList.size() > 0) {
                                                for (SoftReference<Activity> activityReference : activityList) {
                                                    // Skips null references, references whose activity
                                                    // was already cleared, and activities that are
                                                    // already finishing.
                                                    if (activityReference == null || activityReference.get() == null || activityReference.get().isFinishing()) {
                                                        continue;
                                                    } else {
                                                        activityReference.get().finish();
                                                    }
                                                }
                                            }

                                            // Kills this app's own process; System.exit(0) follows
                                            // in case execution continues.
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            System.exit(0);
                                        }catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 2000);
                            }

                            return null;
                        }

                        @Override
                        public void onFinish(Object o) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20000);
    }
}
