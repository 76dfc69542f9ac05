/*
 * Base activity that hands its callbacks to an ActivityComponentManager built from the subclass's
 * factories. Lifecycle methods call the framework first and then the components, except onDestroy,
 * where components run first. Back presses, permission results, focus changes, setContentView and
 * finish go to components only. The framework runs only when a component calls the matching
 * DelegateConfig super* method, which this class implements by calling its own super. Key events,
 * the inflater and findViewById use the manager's handler-or-super fallback.
 */
package com.oblatia.sdk.appcompat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @see ActivityComponentManager
 */
public abstract class AppActivity extends FragmentActivity implements DelegateConfig {
    /**
     * The manager is built in a field initializer, so getActivityPackages, getKeyPackage and
     * getViewPackage run while AppActivity is being constructed, before any subclass field is
     * assigned. Their overrides must not rely on subclass fields.
     */
    private final ActivityComponentManager componentManager = new ActivityComponentManager(this, this,
            getActivityPackages(), getKeyPackage(), getViewPackage());

    protected ActivityComponentManager getComponentManager() {
        return componentManager;
    }

    /**
     * Lifecycle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponentManager().onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getComponentManager().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getComponentManager().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getComponentManager().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getComponentManager().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Components are destroyed before the framework tears the activity down, while it is still
        // intact.
        getComponentManager().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getComponentManager().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getComponentManager().onStop();
    }

    @Override
    public void onBackPressed() {
        // Nothing reaches the framework here. The activity goes back only if a component calls
        // superOnBackPressed.
        getComponentManager().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission and focus callbacks also skip super. A component must call the
        // matching super* method for default behaviour.
        getComponentManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        getComponentManager().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The flag records whether a component already forwarded the change: it is reset to false
        // here, set by superOnConfigurationChanged, and checked after the loop. If no component
        // forwards, super runs once after the loop. If one forwards, super runs inside that call
        // and not again. If two forward, super runs twice.
        configurationSuperCalled = false;
        getComponentManager().onConfigurationChanged(newConfig);
        if (!configurationSuperCalled) {
            super.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only meaningful during onConfigurationChanged. Between calls it holds the value left from
     * the last change.
     */
    private boolean configurationSuperCalled;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getComponentManager().onPostCreate(savedInstanceState);
    }

    /**
     * Activity Delegate
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return getComponentManager().dispatchKeyEvent(event);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return getComponentManager().getLayoutInflater();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return getComponentManager().onKeyUp(keyCode, event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return getComponentManager().onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(View view) {
        getComponentManager().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getComponentManager().setContentView(view, params);
    }

    @Override
    public void setContentView(int layoutResID) {
        getComponentManager().setContentView(layoutResID);
    }

    @Override
    public void finish() {
        // The activity is not finished here. The framework's finish runs only when a component
        // calls superFinish.
        getComponentManager().onFinish();
    }

    @Override
    public View findViewById(int id) {
        return getComponentManager().findViewById(id);
    }

    /**
     * Activity Host
     */
    @Override
    public void superOnBackPressed() {
        // The super* methods skip this class's overrides and go straight to FragmentActivity, so
        // components reach the default behaviour without looping back into the manager.
        super.onBackPressed();
    }

    @Override
    public void superOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void superOnWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void superOnConfigurationChanged(Configuration newConfig) {
        configurationSuperCalled = true;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public LayoutInflater superGetLayoutInflater() {
        return super.getLayoutInflater();
    }

    @Override
    public boolean superOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void superSetContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void superSetContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void superSetContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void superFinish() {
        super.finish();
    }

    @Override
    public View superFindViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Returns the factories for this activity. Null is allowed and yields no components.
     */
    public abstract List<ActivityComponentFactory> getActivityPackages();

    /**
     * Null means key events get the framework's default handling.
     */
    public KeyEventHandler getKeyPackage() {
        return null;
    }

    /**
     * Null means the inflater and view lookup come from the framework.
     */
    public ActivityViewProvider getViewPackage() {
        return null;
    }
}
