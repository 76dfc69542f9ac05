/*
 * Base controller providing dialog-wrapped task submission, an HttpHelper factory, and static
 * readers for the code, data and message fields of a JSON response string. The readers never
 * throw: they return -1 for code and null for data or message when the text is empty, unparsable
 * or lacks the field.
 */
package com.oblatia.seeyoubaby.common.controller;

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

public class BabyTaskController extends VelmefenController {

    /**
     * Unlike submitWithProgress, this checks neither context nor message before creating the
     * dialog, and sets no task priority. The dialog shows when the task starts and is dismissed
     * when it finishes.
     */
    public void submitTaskWithDialog(Activity context, String pleaseWait, String host, String action, final HttpTaskBase aTask) {
        final ProgressDialog pd = ProgressDialogFactory.create(context, pleaseWait);
        TaskListener listener = new TaskListener() {
            @Override
            public void onStart(Task aTask) {
                pd.setCanceledOnTouchOutside(false);
                pd.show();
            }

            @Override
            public void onFinish(Task aTask) {
                pd.dismiss();
            }
        };
        super.submitTask(new NetworkTaskBuilder(host, action, aTask).setListener(listener).build());

    }

    /**
     * 创建网络请求
     */
    public HttpHelper createRequest() {
        // A new helper per call, so concurrent requests share no helper state.
        HttpHelper helper = new HttpHelper();
        return helper;
    }

    /**
     * True only when the code field equals 0; a missing code or bad JSON gives -1 and therefore
     * false.
     */
    @Deprecated
    public static boolean isSuccess(String result) {
        return parseResultCode(result) == 0;
    }

    /**
     * Example: {"code":0} gives 0, {"msg":"x"} gives -1, and empty input gives -1. A server code
     * of -1 cannot be told apart from these failures.
     */
    public static int parseResultCode(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    return StringUtil.getInt(jsonObject, "code");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the data field read through StringUtil, or null when the text is empty, unparsable
     * or has no data field.
     */
    @Deprecated
    public static String parseData(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("data")) {
                    return StringUtil.getString(jsonObject, "data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same contract as parseData, but for the message field.
     */
    @Deprecated
    public static String parseMessage(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("message")) {
                    return StringUtil.getString(jsonObject, "message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
