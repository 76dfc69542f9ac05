/*
 * Starts frame-drop monitoring once at app startup, and only when config turns it on. It connects
 * a new `FrameMonitorCallback` to `MonitorProxy` and logs how long the setup took.
 */
package com.oblatia.common.new_apm.frame;

import android.app.Application;

import com.oblatia.common.new_apm.d.ApmConfigReader;
import com.oblatia.monitor.strategy.MonitorProxy;
import com.oblatia.sdk.core.LogUtil;

public class FrameMonitorLauncher {
    public void start(Application application) {
        try {
            long start = System.currentTimeMillis();
            boolean enabled = ApmConfigReader.getInstance().isFrameEnabled(application);
            // When it is off, no callback is built and the proxy is never started.
            if (!enabled) {
                return;
            }
            MonitorProxy.getInstance().init(application, new FrameMonitorCallback(application)).start();
            LogUtil.info("ApmTag", "启用丢帧检测,耗时：" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
