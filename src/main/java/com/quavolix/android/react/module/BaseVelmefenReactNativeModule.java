/*
 * Gives modules the same task-submission helpers as the hash-code-bound base, but locates the
 * ReactView by a string tag through ReactManager on each call. The activity is derived from that
 * view's context rather than from React's current activity. Unlike the other base, uiThread hands
 * work to UiThreadUtil and does not need any activity to be present. Lookups that fail or throw
 * yield null.
 */
package com.quavolix.android.react.module;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.tasks.BuiltTask;
import com.oblatia.sdk.common.task.tasks.NetworkTaskBuilder;
import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

public abstract class BaseVelmefenReactNativeModule extends AMYReactBaseJavaDataModule {


    /**
     * Class simple name plus a random double, giving each instance its own owner id for the
     * TaskManager calls below.
     */
    protected final String uniqueId = getClass().getSimpleName() + Math.random();
    protected TaskManager taskManager = TaskManager.getInstance();

    public BaseVelmefenReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The view is looked up by tag on every call with no caching; an exception from ReactManager
     * is logged and becomes null.
     */
    protected ReactView getReactView(String tag) {
        ReactView reactView;
        try {
            reactView = ReactManager.getInstance().getView(tag);
        } catch (Exception e) {
            e.printStackTrace();
            reactView = null;
        }
        return reactView;
    }


    public void submitNetworkTask(String name, HttpTaskBase task) {
        taskManager.addNetworkTask(name, uniqueId, task);
    }

    public void submitNetworkTask(String name, boolean serial, HttpTaskBase task) {
        taskManager.addNetworkTaskWithSerial(name, uniqueId, task, serial);
    }

    /**
     * Requester and local submissions use the same TaskManager methods.
     */
    public void submitRequesterTask(String name, Runnable task) {
        taskManager.addRunnableTask(name, uniqueId, task);
    }

    public void submitRequesterTask(String name, boolean serial, Runnable task) {
        taskManager.addRunnableTaskWithSerial(name, uniqueId, task, serial);
    }

    public void submitLocalTask(String name, Runnable task) {
        taskManager.addRunnableTask(name, uniqueId, task);
    }

    public void submitLocalTask(String name, boolean serial, Runnable task) {
        taskManager.addRunnableTaskWithSerial(name, uniqueId, task, serial);
    }

    public void submitLocalTask(Runnable task) {
        taskManager.addUnnamedRunnableTask(uniqueId, task);
    }

    public void submitTask(Task task) {
        taskManager.submit(task);
    }

    public void submitSerialNetworkTask(String name, HttpTaskBase task) {
        // Marks the task serial through the builder rather than through addNetworkTaskWithSerial.
        BuiltTask builtTask = new NetworkTaskBuilder(this.uniqueId, name, task).setSerial(true).build();
        taskManager.submit(builtTask);
    }


    protected final void uiThread(Runnable runnable) {
        // Always hands the runnable to UiThreadUtil, even when no activity exists.
        UiThreadUtil.runOnUiThread(runnable);
    }

    protected final VelmefenReactActivity getVelmefenActivity(String tag) {
        // An unknown tag gives null before any context is examined.
        ReactView reactView = getReactView(tag);
        if (reactView == null)
            return null;
        Context context = reactView.getContext();
        // Only a VelmefenReactActivity context is returned; any other context, such as a different
        // Activity type, an application or a wrapper context, gives null.
        if (context instanceof VelmefenReactActivity) {
            return (VelmefenReactActivity) context;
        } else {
            return null;
        }
    }

    /**
     * Returns the application from ReactManager, independent of any view or tag.
     */
    protected final Context getContext() {
        return ReactManager.getInstance().getApplication();
    }
}
