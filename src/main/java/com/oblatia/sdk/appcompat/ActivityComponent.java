/*
 * Base class for a unit of behaviour attached to an AppActivity. ActivityComponentManager calls
 * these hooks as the activity runs, and each hook does nothing here, so a subclass overrides only
 * what it needs. AppActivity sends setContentView, finish, back presses, permission results and
 * focus changes to components instead of to the framework. A component that wants the default
 * effect must call the matching super method on getHost().
 */
package com.oblatia.sdk.appcompat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

/**
 * ActivityComponent 依附于某个Activity，当附属的Activity回调生命周期时，
 * 回调到ActivityComponent对应的生命周期
 * {@link ActivityComponentManager}
 */
public class ActivityComponent {
    private final AppActivity activity;
    private final DelegateConfig host;

    public ActivityComponent(AppActivity activity, DelegateConfig host) {
        this.host = host;
        this.activity = activity;
    }

    protected final AppActivity getActivity() {
        return activity;
    }

    protected final DelegateConfig getHost() {
        return host;
    }

    /**
     * setContentView
     */
    public void setContentView(int layoutResID) {

    }
    public void setContentView(View view) {
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    /**
     * Activity Lifecycle
     */

    @CallSuper
    public void onCreate(Bundle savedInstanceState) {

    }

    @CallSuper
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @CallSuper
    public void onNewIntent(Intent intent) {

    }

    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @CallSuper
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @CallSuper
    public void onPostCreate(Bundle savedInstanceState) {

    }

    @CallSuper
    public void onPause() {
    }

    @CallSuper
    public void onRestart() {
    }

    @CallSuper
    public void onResume() {
    }

    @CallSuper
    public void onDestroy() {
    }

    @CallSuper
    public void onStart() {
    }

    @CallSuper
    public void onStop() {
    }

    @CallSuper
    public void onBackPressed() {
    }

    /**
     * Runs when AppActivity.finish is called. The activity closes only if a component calls
     * getHost().superFinish().
     */
    public void onFinish(){}
}
