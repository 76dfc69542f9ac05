package com.oblatia.message;

import android.app.Activity;
import android.app.ProgressDialog;

import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.sdk.common.task.tasks.NetworkTaskBuilder;
import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.common.task.tasks.TaskListener;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

public class MessageTaskHelper extends NetworkTaskController {
    protected void submitWithDialog(final Activity context, String msg, String key, String command,
                                    HttpTaskBase task) {
        NetworkTaskBuilder msgTask = new NetworkTaskBuilder(key, command, task);
        if (context != null && !StringUtils.isEmpty(msg)) {
            final ProgressDialog dialog = ProgressDialogFactory.create(context, msg);
            msgTask.setListener(new TaskListener() {
                @Override
                public void onStart(Task arg0) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

                @Override
                public void onFinish(Task arg0) {
                    dialog.dismiss();
                }
            });
        }
        super.submitTask(msgTask.build().setPriority(1));
    }

    protected void submitCommunityTask(String command, HttpTaskBase task) {
        submitWithDialog(null, null, "community", command, task);
    }
}
