/*
 * Moves work off and back onto the Android main thread. runOnMain posts to a Handler on the main
 * Looper, while runInBackground starts a fresh background-priority HandlerThread for each task and
 * quits it once the task ends. UMAsyncTask chains the two: execute posts onPreExecute to the main
 * thread, runs doInBackground on a new thread, then posts onPostExecute with its result back to
 * the main thread. DialogThread adds a progress dialog that is shown in onPreExecute and dismissed
 * in onPostExecute.
 */
package com.oblatia.framework.share.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.oblatia.framework.share.sdk.utils.ParamsParser;

public class QueuedWork {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String threadName = "umengsocial";
    public static void enqueueTask(Runnable r)
    {
    }

    public static void flush()
    {
    }

    public static void runOnMain(Runnable r)
    {
        mainHandler.post(r);
    }

    public static void runInBackground(final Runnable r)
    {
        // A new thread is created per call, so tasks run in parallel with no ordering between
        // them.
        final HandlerThread t = new HandlerThread(threadName,Process.THREAD_PRIORITY_BACKGROUND);
        t.start();
        Handler h = new Handler(t.getLooper());
        h.post(new Runnable(){
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // Quitting in finally ends the thread's looper even if the task throws, so
                    // finished threads do not linger.
                    t.quit();
                }
            }
        });
    }

    public abstract static class UMAsyncTask<Result>
    {
        protected Runnable task;
        public final UMAsyncTask<Result> execute()
        {
            task = new Runnable(){
                @Override
                public void run() {
                    final Result result = doInBackground();
                    QueuedWork.runOnMain(new Runnable(){
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                }
            };
            // onPreExecute is posted rather than run directly, so it can run after doInBackground
            // has already started on the other thread.
            QueuedWork.runOnMain(new Runnable(){
                @Override
                public void run() {
                    onPreExecute();
                }
            });
            QueuedWork.runInBackground(task);
            // Returns this for chaining. Calling execute again builds a new task and starts
            // another independent run.
            return this;
        }

        protected abstract Result doInBackground();
        protected  void onPostExecute(Result result)
        {

        }

        protected void onPreExecute()
        {

        }
    }

    /**
     * Extends the raw UMAsyncTask type, so the onPostExecute override receives Object.
     */
    public abstract static class DialogThread<T> extends UMAsyncTask
    {
        Dialog dialog = null;
        public DialogThread(Context context)
        {
            // A dialog is created only for an Activity context and only when
            // ShareDialogConfig.enabled is set; otherwise dialog stays null.
            if(context instanceof Activity && ShareDialogConfig.enabled)
            {
                if(ShareDialogConfig.sharedDialog!=null)
                {
                    // A preset shared dialog is reused instead of creating a ProgressDialog, and
                    // its owner Activity and key listener are overwritten here.
                    dialog = ShareDialogConfig.sharedDialog;
                }
                else
                {
                    dialog = new ProgressDialog(context);
                }
                dialog.setOwnerActivity((Activity)context);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Reacts only to the first Back press, not to key repeats, and then
                        // dismisses the dialog.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
                            QueuedWork.enqueueTask(task);
                            ParamsParser.dismiss(DialogThread.this.dialog);
                        }
                        // Returning false leaves the key event unconsumed, so normal Back handling
                        // still runs.
                        return false;
                    }
                });
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ParamsParser.dismiss(dialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ParamsParser.show(dialog);
        }
    }
}
