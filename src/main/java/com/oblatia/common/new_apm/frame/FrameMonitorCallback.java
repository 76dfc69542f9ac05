/*
 * Turns reports of dropped frames from the frame monitor base class into at most one "apm_block"
 * event for each instance. The constructor reads two limits from config. `log` counts each call.
 * When the count reaches `dropThreshold`, it turns reporting off for good and hands `ApmManager`
 * an event holding the current page and the call stack.
 */
package com.oblatia.common.new_apm.frame;

import android.content.Context;

import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.d.ApmConfigReader;
import com.oblatia.common.new_apm.db.ApmBean2;
import com.oblatia.frame.FrameMonitorContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONObject;

public class FrameMonitorCallback extends FrameMonitorContext {
    private int sampleRate = 0;
    private static final String TAG = "FrameMonitorManager";
    /**
     * Only ever set from true to false, so once an event has been sent every later `log` call
     * returns at once.
     */
    private boolean canReport = true;
    private int dropStandard = 0;// 丢帧标准
    private int dropThreshold = 0;//丢帧次数

    private int frameCount = 0;

    public FrameMonitorCallback(Context context) {
        try {
            // If reading the config throws, both limits stay 0, and a `dropThreshold` of 0 makes
            // the first `log` call report (count 1 >= 0).
            dropStandard = ApmConfigReader.getInstance().getMissFrameCount(context);
            dropThreshold = ApmConfigReader.getInstance().getFrameHappenCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.info(TAG, "丢帧标准:" + dropStandard + "-->丢帧次数:" + dropThreshold);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void log(String message, String stackTrace) {
        try {
            // 频繁丢帧情形,直接过滤
            if (!canReport)
                return;
            // 记录丢帧次数
            frameCount += 1;
            // Example: with `dropThreshold` 3, calls one and two only count, and call three builds
            // and sends the event.
            if (frameCount >= dropThreshold && canReport) {
                canReport = false;
                ApmBean2 event = new ApmBean2();
                event.path = "apm_block";
                JSONObject obj = new JSONObject();
                try {
                    // The page lookup has its own try block, so a failure there still sends the
                    // event with the call stack and no page.
                    obj.put("page", "" + ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentPage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                obj.put("callstack", stackTrace);
                event.attributes = obj.toString();
                ApmManager.getInstance().onEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSampleRate() {
        // Hands the base class the `dropStandard` read in the constructor, which is 0 if the
        // config read failed.
        return dropStandard;
    }
}
