/*
 * Base controller that submits HTTP tasks through the inherited submitTask and reads fields out of
 * JSON result strings. submitWithProgress always attaches a progress dialog to the task.
 * submitWithDialog attaches one only when both an activity and a message are given, and it raises
 * the task priority to 1. submitCommunityTask reuses submitWithDialog with no dialog. The static
 * helpers parse the result string again on every call, and each catches its own errors.
 */
package com.oblatia.seeyoubaby.circle.controller;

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

public class BabyCircleBaseController extends VelmefenController {
    /**
     * The dialog is created right away on the calling thread. It is shown only when the task's
     * onStart fires, with outside touches not cancelling it, and it is dismissed in onFinish.
     */
    public void submitWithProgress(Activity activity, String loadingText, String group, String tag, HttpTaskBase task) {
        final ProgressDialog progressDialog = ProgressDialogFactory.create(activity, loadingText);
        TaskListener listener = new TaskListener() {
            @Override
            public void onStart(Task task) {
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onFinish(Task task) {
                progressDialog.dismiss();
            }
        };
        NetworkTaskBuilder builder = new NetworkTaskBuilder(group, tag, task);
        builder.setListener(listener);
        submitTask(builder.build());
    }


    public HttpHelper newHttpHelper() {
        return new HttpHelper();
    }

    /**
     * Returns the int under "code". It returns -1 for an empty string, text that does not parse as
     * JSON, or a JSON object without "code", and exceptions are printed, not thrown. For example,
     * {"code":0} gives 0 and "" gives -1.
     */
    public static int getResultCode(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    return StringUtil.getIntOrZero(jsonObject, "code");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Deprecated
    public static boolean isSuccess(String result) {
        // Success means a code of exactly 0, so empty or malformed input (code -1) counts as
        // failure.
        return getResultCode(result) == 0;
    }

    @Deprecated
    public static String getData(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("data")) {
                    return StringUtil.getStringValue(jsonObject, "data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public static String getMessage(String result) {
        // Same handling as getData, but for the "message" field.
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("message")) {
                    return StringUtil.getStringValue(jsonObject, "message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With a null activity or an empty message, no listener is attached and the task runs with no
     * dialog.
     */
    protected void submitWithDialog(Activity activity, String message, String group, String tag, HttpTaskBase httpTaskBase) {
        NetworkTaskBuilder builder = new NetworkTaskBuilder(group, tag, httpTaskBase);
        //构建一个NetworkTask,通过submitTask发起请求
        if (activity != null && !StringUtils.isEmpty(message)) {
            final ProgressDialog dialog = ProgressDialogFactory.create(activity, message);
            builder.setListener(new TaskListener() {
                @Override
                public void onStart(Task task) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

                @Override
                public void onFinish(Task task) {
                    dialog.dismiss();
                }
            });
        }
        // Every task sent from here gets priority 1, whether or not a dialog is attached.
        submitTask(builder.build().setPriority(1));
    }


    protected void submitCommunityTask(String uri, HttpTaskBase task) {
        // Passes a null activity and message, so no dialog is shown; the uri becomes the task tag
        // in the "community" group.
        submitWithDialog(null, null, "community", uri, task);
    }

}
