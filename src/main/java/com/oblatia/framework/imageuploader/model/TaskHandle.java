/*
 * Holds one OSS async upload task so it can be cancelled later; with no task set, cancel does
 * nothing, and any exception from cancelling is printed and swallowed.
 */
package com.oblatia.framework.imageuploader.model;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

public class TaskHandle {
    private OSSAsyncTask task;

    public OSSAsyncTask getTask() {
        return task;
    }

    public void setTask(OSSAsyncTask task) {
        this.task = task;
    }

    public void cancel() {
        try {
            if (task != null) task.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
