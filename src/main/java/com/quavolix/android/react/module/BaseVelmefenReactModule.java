/*
 * Shared plumbing for React modules that act for one ReactView inside the current
 * VelmefenReactActivity. The view is found by comparing each of the activity's views' hashCode
 * with the hash code given at construction. Both the activity and view lookups return null rather
 * than throw. Background work goes to the shared TaskManager tagged with a per-instance uniqueId,
 * and UI work is posted through the activity, so it runs only while such an activity is current.
 */
package com.quavolix.android.react.module;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.tasks.BuiltTask;
import com.oblatia.sdk.common.task.tasks.NetworkTaskBuilder;
import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

/**
 * Base for modules bound to one ReactView, picked by the hash code passed at construction, inside
 * the current VelmefenReactActivity.
 */
public abstract class BaseVelmefenReactModule extends AMYReactBaseJavaDataModule {

    /**
     * Compared with ReactView.hashCode() in getReactView, and used by subclasses as the key when
     * registering bridge callbacks.
     */
    protected int mHashCode;

    /**
     * Class simple name plus a random double, e.g. 'AMYURIParserModule0.7312', so tasks from each
     * module instance carry their own owner id in TaskManager.
     */
    protected final String uniqueId = getClass().getSimpleName() + Math.random();
    protected TaskManager taskManager = TaskManager.getInstance();

    public BaseVelmefenReactModule(int hashCode, ReactApplicationContext reactContext) {
        super(reactContext);
        this.mHashCode = hashCode;
    }

    protected ReactView getReactView() {
        ReactView reactView = null;
        if (getVelmefenActivity() != null) {
            try {
                // Returns the first non-null view whose hashCode equals mHashCode; no match, no
                // activity, or an exception while iterating leaves the result null.
                for (ReactView r : getVelmefenActivity().getReactViews()) {
                    if (r != null && r.hashCode() == mHashCode) {
                        reactView = r;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return reactView;
    }


    protected final void sendEvent(final String id, Object param) {
        ReactManager.getInstance().emitEventWithArgs(getReactApplicationContext(), id, param);
    }

    public void submitNetworkTask(String name, HttpTaskBase task) {
        taskManager.addNetworkTask(name, uniqueId, task);
    }

    public void submitNetworkTask(String name, boolean serial, HttpTaskBase task) {
        taskManager.addNetworkTaskWithSerial(name, uniqueId, task, serial);
    }

    /**
     * Requester and local variants forward to the same TaskManager calls, differing only in the
     * name the caller passes.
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

    /**
     * Submits without a name, still grouped under uniqueId.
     */
    public void submitLocalTask(Runnable task) {
        taskManager.addUnnamedRunnableTask(uniqueId, task);
    }

    public void submitTask(Task task) {
        taskManager.submit(task);
    }

    public void submitSerialNetworkTask(String name, HttpTaskBase task) {
        // Serial mode is set through the builder here rather than through
        // addNetworkTaskWithSerial.
        BuiltTask builtTask = new NetworkTaskBuilder(this.uniqueId, name, task).setSerial(true).build();
        taskManager.submit(builtTask);
    }

    protected final void uiThread(Runnable runnable) {
        // With no VelmefenReactActivity current, the runnable is dropped without running, so
        // callers that must settle a promise check getVelmefenActivity first.
        if (getVelmefenActivity() != null) {
            getVelmefenActivity().runOnUiThread(runnable);
        }
    }

    protected final VelmefenReactActivity getVelmefenActivity() {
        // A current activity that is not a VelmefenReactActivity, or none, gives null.
        if (!(getCurrentActivity() instanceof VelmefenReactActivity))
            return null;
        return (VelmefenReactActivity) getCurrentActivity();
    }

    /**
     * Returns the application from ReactManager, so the result does not depend on any activity
     * being current.
     */
    protected final Context getContext() {
        return ReactManager.getInstance().getApplication();
    }
}
