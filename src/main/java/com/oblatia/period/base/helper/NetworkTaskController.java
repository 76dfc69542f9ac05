/*
 * Adds two kinds of helpers to the base controller: submitting a network task with a progress
 * dialog tied to its lifetime, and static parsers that pull the code, data or message field out of
 * a JSON response string. Each parser returns a fallback value instead of throwing when the string
 * is empty, not JSON, or lacks the field.
 */
package com.oblatia.period.base.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.tasks.NetworkTaskBuilder;
import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.common.task.tasks.TaskListener;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import org.json.JSONObject;

public class NetworkTaskController extends VelmefenController {
    public void submitWithProgress(Activity activity, String msg, String taskID, String singleID, HttpTaskBase task) {
        // The dialog is built up front but shown only when the task starts, and onFinish dismisses
        // it.
        final ProgressDialog dialog = ProgressDialogFactory.create(activity, msg);

        TaskListener listener = new TaskListener() {
            @Override
            public void onStart(Task task) {
                // Touches outside the dialog do not close it while the task runs.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onFinish(Task task) {
                dialog.dismiss();
            }
        };
        super.submitTask(new NetworkTaskBuilder(taskID, singleID, task).setListener(listener).build());
    }

    public HttpHelper createRequest() {
        return new HttpHelper();
    }

    /**
     * 解析result字符串的"code"字段
     */
    public static int parseResultCode(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.has("code")) {
                    return StringUtil.getIntOrZero(json, "code");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 covers an empty string, invalid JSON and a missing code field alike.
        return -1;
    }

    /**
     * 响应是否成功。code=0就表示成功。
     */
    @Deprecated
    public static boolean isResultOk(String result) {
        // Any failure to read a code yields -1, so a missing or broken response is reported as not
        // OK.
        return parseResultCode(result) == 0;
    }

    /**
     * 解析result字符串的"data"字段
     */
    @Deprecated
    public static String parseData(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.has("data")) {
                    return StringUtil.getStringValue(json, "data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on an empty string, invalid JSON or a missing data field.
        return null;
    }

    /**
     * 解析result字符串的"message"字段
     */
    @Deprecated
    public static String parseMessage(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.has("message")) {
                    return StringUtil.getStringValue(json, "message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null under the same conditions as parseData.
        return null;
    }
}
