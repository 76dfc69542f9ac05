/*
 * Each override calls super first and then passes its Step, with a fresh getArgs() array, to
 * WatcherManager.getInstance().dispatch. Watchers therefore see each step after the framework has
 * handled it. A subclass that overrides one of these methods must call super, or that step is
 * never reported.
 */
package com.oblatia.sdk.wrapper.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.common.watcher.WatcherManager.Step;

import java.lang.ref.WeakReference;

/**
 * The root activity of the app: reports each lifecycle step, with getArgs(), to the watchers in
 * WatcherManager.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** What the watchers get; args[0] is a WeakReference to this activity. */
    protected Object[] getArgs() {
        // Subclasses may override this to add arguments. The weak reference lets a watcher keep
        // the args without stopping the activity from being collected.
        return new Object[]{new WeakReference<>(this)};
    }

    private void report(Step step) {
        WatcherManager.getInstance().dispatch(step, getArgs());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        report(Step.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        report(Step.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        report(Step.RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        report(Step.PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        report(Step.STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        report(Step.DESTROY);
    }

    @Override
    public void finish() {
        super.finish();
        report(Step.FINISH);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reported both when focus is gained and when it is lost; hasFocus is not included in the
        // args.
        report(Step.WINDOW_FOCUS);
    }
}
