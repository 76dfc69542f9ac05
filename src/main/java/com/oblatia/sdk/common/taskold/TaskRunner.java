/*
 * Offers static entry points that run a TaskCallback's onExcute in the background and deliver
 * onFinish on the main thread. Most entry points first try tryRunOffMain. When it is enabled and
 * the call comes from off the main thread, it runs the callback inline and posts onFinish.
 * Otherwise the entry point wraps the callback in a GroupTask and executes it through
 * SeeyouAsyncTask and TaskManager. A GroupTask can show a spinner dialog for an Activity and lets
 * the registered interceptors swap its DialogState at each stage. It withholds onFinish once
 * superseded, or when auto-cancel was asked and its Activity is gone. The before and after group
 * maps keep, per key, the newest or the oldest running task.
 */
package com.oblatia.sdk.common.taskold;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    private static final int MAX_GROUP_SIZE = 5;
    /**
     * Created on the first submitSerial call. It has one thread, so submitSerial work runs one
     * item at a time in submission order.
     */
    private static ExecutorService ioExecutor;
    private static ExecutorService networkExecutor;

    /**
     * Per key, holds the task most recently started by addBeforeGroupTask. The SoftReference may
     * be cleared by the collector, and a cleared entry is treated as having no task to cancel.
     */
    private static HashMap<String, SoftReference<GroupTask>> beforeGroups = new HashMap<String, SoftReference<GroupTask>>();
    private static String BEFORE_GROUP_KEY = "GroupAutoCancelBefore";
    /**
     * Per key, holds the task started by addAfterGroupTask until that task finishes or its soft
     * reference is cleared.
     */
    private static HashMap<String, SoftReference<GroupTask>> afterGroups = new HashMap<String, SoftReference<GroupTask>>();
    private static String AFTER_GROUP_KEY = "GroupAutoCancelAfter";

    /**
     * The apply methods check these in insertion order, and the first interceptor that returns
     * non-null for a stage wins.
     */
    private static List<TaskInterceptor> interceptors = new ArrayList<TaskRunner.TaskInterceptor>();

    /**
     * Off by default. While false, tryRunOffMain never runs a callback inline, so every call goes
     * through a GroupTask or the serial executor.
     */
    private static boolean enabled = false;

    /**
     * Maps the two flags to the value passed as the task priority. ignoreSerial gives 2 with a
     * group and 3 without. Otherwise the result is 0 with a group and 1 without. A group counts as
     * present when StringUtils.isEmpty does not report it empty.
     */
    private static int getTaskType(boolean ignoreSerial, String serialGroup) {
        int type = 0;
        if (ignoreSerial) {
            if (!StringUtils.isEmpty(serialGroup)) {
                type = 2;
            } else {
                type = 3;
            }
        } else {
            if (!StringUtils.isEmpty(serialGroup)) {
                type = 0;
            } else {
                type = 1;
            }
        }
        return type;
    }


    public static void addIoTask(Context context, boolean ignoreSerial, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        int type = getTaskType(ignoreSerial, serialGroup);
        // serialGroup serves as both the task's group and its dialog message, so a non-empty group
        // from an Activity context also shows a spinner with that text.
        GroupTask task = new GroupTask("addTaskIoMsg", serialGroup, type, context, serialGroup, callback);
        task.execute();
    }

    public static void addTask(Context context, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        // Empty group and message, so no dialog is shown. Priority is fixed at 2.
        GroupTask task = new GroupTask("addTask", "", 2, context, "", callback);
        task.execute();
    }

    /** The same as addTask. */
    public static void execute(Context context, TaskCallback callback) {
        addTask(context, callback);
    }

    /** The same as addMessageTask: the task runs in the named group. */
    public static void executeNamed(Context context, String group, TaskCallback callback) {
        addMessageTask(context, group, callback);
    }

    /** The same as executeNamed. */
    public static void execute(Context context, String group, TaskCallback callback) {
        addMessageTask(context, group, callback);
    }

    /** The same as addTask. */
    public static void submit(Context context, TaskCallback callback) {
        addTask(context, callback);
    }

    /** The same as executeNamed. */
    public static void submit(Context context, String group, TaskCallback callback) {
        addMessageTask(context, group, callback);
    }

    /** The same as addIoTask. */
    public static void submit(Context context, boolean ignoreSerial, String serialGroup, TaskCallback callback) {
        addIoTask(context, ignoreSerial, serialGroup, callback);
    }

    /**
     * Runs the callbacks given here one after another, in the order they came, on one background
     * thread; each onFinish is posted to the main thread.
     */
    public static void submitSerial(Context context, final TaskCallback callback) {
        // A null callback is dropped. When tryRunOffMain handles the call, the callback runs
        // inline on the caller's thread and is not ordered with work already on the serial
        // executor.
        if (callback == null || tryRunOffMain(callback)) {
            return;
        }
        // The lock keeps two first callers from each creating an executor.
        synchronized (TaskRunner.class) {
            if (ioExecutor == null) {
                ioExecutor = Executors.newSingleThreadExecutor();
            }
        }
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runAndPost(callback);
            }
        });
    }

    public static void addMessageTask(Context context, String group, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        // group also becomes the dialog message, as in addIoTask.
        GroupTask task = new GroupTask("addTaskMsg", group, 2, context, group, callback);
        task.execute();
    }


    @Deprecated
    public static void addHomeIoTask(Context context, boolean ignoreSerial, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        // Same as addIoTask apart from the task name passed to the GroupTask; the other deprecated
        // Io variants below follow the same pattern.
        int type = getTaskType(ignoreSerial, serialGroup);
        GroupTask task = new GroupTask("addTaskForHomeIoMsg", serialGroup, type, context, serialGroup, callback);
        task.execute();
    }

    @Deprecated
    public static void addCalendarIoTask(Context context, boolean ignoreSerial, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        int type = getTaskType(ignoreSerial, serialGroup);
        GroupTask task = new GroupTask("addTaskForCalendarIoMsg", serialGroup, type, context, serialGroup, callback);
        task.execute();
    }


    @Deprecated
    public static void addCommunityIoTask(Context context, boolean ignoreSerial, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        int type = getTaskType(ignoreSerial, serialGroup);
        GroupTask task = new GroupTask("addTaskForCommunityIoMsg", serialGroup, type, context, serialGroup, callback);
        task.execute();
    }

    @Deprecated
    public static void addTodaySaleIoTask(Context context, boolean ignoreSerial, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        int type = getTaskType(ignoreSerial, serialGroup);
        GroupTask task = new GroupTask("addTaskForTodaySaleIoMsg", serialGroup, type, context, serialGroup, callback);
        task.execute();
    }

    @Deprecated
    public static void addDynamicIoTask(Context context, boolean ignoreSerial, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        int type = getTaskType(ignoreSerial, serialGroup);
        GroupTask task = new GroupTask("addTaskForDynamicIoMsg", serialGroup, type, context, serialGroup, callback);
        task.execute();
    }

    @Deprecated
    public static void addOtherIoTask(Context context, boolean ignoreSerial, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        int type = getTaskType(ignoreSerial, serialGroup);
        GroupTask task = new GroupTask("addTaskForOtherIoMsg", serialGroup, type, context, serialGroup, callback);
        task.execute();
    }

    @Deprecated
    public static void addBackgroundNetworkTask(Context context, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        // Priority 1 with no group or message, so no dialog is shown.
        GroupTask task = new GroupTask("addTaskForBacgroundNetwork", "", 1, context, "", callback);
        task.execute();
    }

    @Deprecated
    public static void addIoMessageTask(Context context, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        GroupTask task = new GroupTask("addTaskForIOMsg", serialGroup, 2, context, serialGroup, callback);
        task.execute();
    }


    /**
     * An instance method, unlike the other entry points. Apart from the task name it does the same
     * work as addIoMessageTask.
     */
    @Deprecated
    public void addActivityMessageTask(Context context, String serialGroup, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        GroupTask task = new GroupTask("addTaskForActivityMsg", serialGroup, 2, context, serialGroup, callback);
        task.execute();
    }


    public static void addAutoCancelTask(Activity ctx, String message, TaskCallback callback) {
        if (tryRunOffMain(callback)) {
            return;
        }
        // message is both the group and the dialog text. autoCancelIfDestroyed is set, so onFinish
        // is dropped if the Activity is destroyed, or finishing before API 17, by the time the
        // task completes.
        GroupTask task = new GroupTask("addTaskWithAutoCancelIfActivityDestoryMsg", message, 2, ctx, true, message, callback);
        task.execute();
    }

    /**
     * Last call wins per key. A task still held for the key is marked superseded and cancelled
     * with interruption, then the new task starts and replaces it in the map. An empty key falls
     * back to BEFORE_GROUP_KEY, and any exception is printed and swallowed.
     */
    public static void addBeforeGroupTask(Activity ctx, String key, String message, TaskCallback callback) {
        try {
            if (TextUtils.isEmpty(key)) {
                key = BEFORE_GROUP_KEY;
            }
            SoftReference<GroupTask> groupTaskReference = null;
            if (beforeGroups.get(key) == null) {
                GroupTask task = new GroupTask("addTaskWithAutoCancelBeforeGroupMsg", message, 2, ctx, true, message, callback);
                groupTaskReference = new SoftReference<GroupTask>(task);
                task.execute();
                beforeGroups.put(key, groupTaskReference);
            } else {
                groupTaskReference = beforeGroups.get(key);
                if (groupTaskReference.get() != null) {
                    GroupTask lastTask = groupTaskReference.get();
                    // A cancelled GroupTask ends in onCancelled, which never calls onFinish. The
                    // superseded flag also makes onPostExecute return before calling it.
                    lastTask.setSuperseded(true);
                    lastTask.cancel(true);
                }
                beforeGroups.remove(key);

                GroupTask task = new GroupTask("addTaskWithAutoCancelBeforeGroupMsg", message, 2, ctx, true, message, callback);
                groupTaskReference = new SoftReference<GroupTask>(task);
                task.execute();
                beforeGroups.put(key, groupTaskReference);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First call wins per key. While the task held for the key exists and has not finished, later
     * calls are ignored and their callbacks never run. A finished task, or one whose soft
     * reference was cleared, is replaced by a new task. An empty key falls back to
     * AFTER_GROUP_KEY.
     */
    public static void addAfterGroupTask(Activity ctx, String key, String message, TaskCallback callback) {
        try {
            SoftReference<GroupTask> groupTaskReference = null;
            if (TextUtils.isEmpty(key)) {
                key = AFTER_GROUP_KEY;
            }
            if (afterGroups.get(key) == null) {
                GroupTask task = new GroupTask("addTaskWithAutoCancelAfterGroupMsg", message, 2, ctx, true, message, callback);
                groupTaskReference = new SoftReference<GroupTask>(task);
                task.execute();
                afterGroups.put(key, groupTaskReference);
            } else {
                groupTaskReference = afterGroups.get(key);
                // finished is set on the main thread in onPostExecute or onCancelled, so a task
                // whose result is still queued counts as running.
                if (groupTaskReference.get() == null || groupTaskReference.get().finished) {
                    afterGroups.remove(key);
                    GroupTask task = new GroupTask("addTaskWithAutoCancelAfterGroupMsg", message, 2, ctx, true, message, callback);
                    groupTaskReference = new SoftReference<GroupTask>(task);
                    task.execute();

                    afterGroups.put(key, groupTaskReference);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TaskRunner() {

    }

    /**
     * Built when the class loads and bound to the main looper, so a post from any thread runs on
     * the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onExcute runs away from the main thread, and its return value is passed unchanged to
     * onFinish on the main thread. If onExcute throws, the exception is printed and onFinish gets
     * null.
     */
    public static interface TaskCallback {
        Object onExcute();

        void onFinish(Object result);
    }

    /**
     * Adapts a TaskCallback to SeeyouAsyncTask. onPreExecute runs on the thread that called
     * execute, doInBackground on a pool thread, and the remaining callbacks on the main thread.
     */
    private static class GroupTask extends SeeyouAsyncTask<Void, Void, Object> {

        private boolean superseded;

        public boolean isSuperseded() {
            return superseded;
        }


        public GroupTask(String name, String group, int priority, Context ctx, String message, TaskCallback callback) {
            super(name, group, priority);
            this.callback = callback;

            if (ctx instanceof Activity) {
                this.activity = (Activity) ctx;
            }
            this.context = ctx;

            // A dialog is built only for a non-empty message and an Activity context. Otherwise
            // progressDialog stays null and the DialogState carries a null dialog.
            if (!StringUtils.isEmpty(message) && activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(message);
            }
            dialogState = new DialogState();
            dialogState.setDialog(progressDialog);
            dialogState.setMessage(message);
            dialogState.setContext(this.context);
        }

        public void setSuperseded(boolean superseded) {
            this.superseded = superseded;
        }

        /**
         * Written on the main thread when the task completes or is cancelled, and read by
         * addAfterGroupTask.
         */
        public boolean finished = false;

        private DialogState dialogState;

        /**
         * Used by the auto-cancel and group entry points. Tasks built by the six-argument
         * constructor leave autoCancelIfDestroyed false.
         */
        public GroupTask(String name, String group, int priority, Context ctx, boolean autoCancelIfDestroyed, String message, TaskCallback callback) {
            this(name, group, priority, ctx, message, callback);
            this.autoCancelIfDestroyed = autoCancelIfDestroyed;
        }

        public TaskCallback callback;
        public Activity activity;
        public Context context;
        public boolean autoCancelIfDestroyed;

        private ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                finished = false;
                // An interceptor may return a new DialogState. If that state carries a dialog, it
                // replaces the one built in the constructor and is the one shown and later
                // dismissed.
                DialogState tmp = TaskRunner.applyPreExecute(dialogState);
                if (tmp != null) {
                    dialogState = tmp;
                }
                if (tmp != null && tmp.getDialog() != null) {
                    this.progressDialog = tmp.getDialog();
                }
                // The show check uses the message of the current DialogState, which an interceptor
                // may have replaced.
                if (!StringUtils.isEmpty(dialogState.getMessage()) && activity != null && progressDialog != null) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected Object doInBackground(Void[] p1) {
            try {
                // Interceptors for this stage run on the pool thread, not the main thread.
                DialogState tmp = TaskRunner.applyDoInBackground(dialogState);
                if (tmp != null) {
                    dialogState = tmp;
                }
                return callback.onExcute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                super.onPostExecute(result);
                // Set before the early returns below, so addAfterGroupTask treats a superseded or
                // auto-cancelled task as finished too.
                finished = true;
                DialogState tmp = TaskRunner.applyPostExecute(this.dialogState);
                if (tmp != null) {
                    dialogState = tmp;
                }
                // The dialog is dismissed before either early return, so it is not left showing
                // when the task completes.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (isSuperseded()) {
                    return;
                }
                // isDestroyed exists only from API 17, so older versions fall back to isFinishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity != null && activity.isDestroyed() && autoCancelIfDestroyed) {
                        return;
                    }
                } else {
                    if (activity != null && activity.isFinishing() && autoCancelIfDestroyed) {
                        return;
                    }
                }
                callback.onFinish(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            try {
                super.onCancelled();
                DialogState tmp = TaskRunner.applyCancel(dialogState);
                if (tmp != null) {
                    dialogState = tmp;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                finished = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each hook either returns a replacement DialogState or returns null to pass that stage on to
     * the next interceptor.
     */
    public static abstract class TaskInterceptor {
        public abstract DialogState onPreExecute(DialogState dialogState);

        public abstract DialogState onDoInBackground(DialogState dialogState);

        public abstract DialogState onPostExecute(DialogState dialogState);

        public abstract DialogState onCancelled(DialogState dialogState);
    }

    /**
     * Holds the dialog, message and context that a GroupTask hands to interceptors. Its fields are
     * public, so an interceptor may also change the state in place.
     */
    public static class DialogState {
        public ProgressDialog dialog;
        public String message;
        public Context context;

        public ProgressDialog getDialog() {
            return dialog;
        }

        public void setDialog(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }

    public static void addInterceptor(TaskInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<TaskRunner.TaskInterceptor>();
        }
        interceptors.add(interceptor);
    }

    public static boolean removeInterceptor(TaskInterceptor interceptor) {
        try {
            if (interceptors == null) {
                interceptors = new ArrayList<TaskRunner.TaskInterceptor>();
            }
            return interceptors.remove(interceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first non-null DialogState from the interceptors in order, or null when none
     * gives one. Example: if interceptor A returns null and B returns state S, the result is S and
     * later interceptors are not called. An exception from any interceptor ends the loop and
     * yields null.
     */
    public static DialogState applyPreExecute(DialogState dialogState) {
        try {
            for (TaskInterceptor i : interceptors) {
                DialogState tmp = i.onPreExecute(dialogState);
                if (tmp != null) {
                    return tmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same first-non-null rule as applyPreExecute, for the background stage.
     */
    public static DialogState applyDoInBackground(DialogState dialogState) {
        try {
            for (TaskInterceptor i : interceptors) {
                DialogState tmp = i.onDoInBackground(dialogState);
                if (tmp != null) {
                    return tmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same first-non-null rule as applyPreExecute, for completion.
     */
    public static DialogState applyPostExecute(DialogState dialogState) {
        try {
            for (TaskInterceptor i : interceptors) {
                DialogState tmp = i.onPostExecute(dialogState);
                if (tmp != null) {
                    return tmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same first-non-null rule as applyPreExecute, for cancellation.
     */
    public static DialogState applyCancel(DialogState dialogState) {
        try {
            for (TaskInterceptor i : interceptors) {
                DialogState tmp = i.onCancelled(dialogState);
                if (tmp != null) {
                    return tmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setEnabled(boolean enabled) {
        TaskRunner.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // When enabled and called off the main thread, runs the callback directly and posts its result to the main thread
    private static boolean tryRunOffMain(final TaskCallback callback) {
        if (!isEnabled()) {
            return false;
        }
        // A null callback off the main thread returns false, so the caller goes on to build a
        // GroupTask.
        if (Thread.currentThread() != Looper.getMainLooper().getThread() && callback != null) {
            runAndPost(callback);
            return true;
        }
        return false;
    }

    /** Runs the callback's onExcute on this thread and posts its onFinish to the main thread. */
    private static void runAndPost(final TaskCallback callback) {
        Object results = null;
        try {
            results = callback.onExcute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied to a final local so the posted Runnable can capture it.
        final Object data = results;
        // onFinish is posted, so it runs on the main thread after the caller has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onFinish(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
