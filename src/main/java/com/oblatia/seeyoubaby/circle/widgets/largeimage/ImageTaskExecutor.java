/*
 * Queues image-decoding tasks onto one background thread that every instance shares, because the
 * executor is static. A DecodeTask subclass supplies decode(), which runs off the main thread.
 * onDecodeFinished runs on the main thread only when the task was not cancelled.
 */
package com.oblatia.seeyoubaby.circle.widgets.largeimage;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ImageTaskExecutor {
    /**
     * A single thread means queued tasks decode one at a time, in the order they were submitted.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(DecodeTask imageTask) {
        if (imageTask != null)
            imageTask.executeOnExecutor(executor);
    }

    /**
     * cancel(true) may interrupt a decode that is already running. AsyncTask then calls
     * onCancelled instead of onPostExecute, so onDecodeFinished is skipped.
     */
    public void cancel(DecodeTask imageTask) {
        if (imageTask != null)
            imageTask.cancel(true);
    }

    abstract static class DecodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final Void doInBackground(Void... params) {
            decode();
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            onDecodeFinished();
        }

        @Override
        protected void onCancelled() {

        }

        protected void onDecodeFinished() {
        }

        protected abstract void decode();

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected final void onCancelled(Void result) {
            super.onCancelled(result);
        }
    }
}
