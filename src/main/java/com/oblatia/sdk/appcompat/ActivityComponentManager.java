/*
 * Owns the ActivityComponents of one AppActivity and passes its lifecycle and view callbacks to
 * all of them. The constructor asks each supplied factory for components and keeps them by runtime
 * class. Each callback then loops over them. Key events, the layout inflater and findViewById go
 * to a single handler instead: the KeyEventHandler or ActivityViewProvider when one was supplied,
 * otherwise the host's super* method, which gives the framework's default result.
 */
package com.oblatia.sdk.appcompat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityComponentManager {
    private final AppActivity activity;
    private final DelegateConfig host;
    private final KeyEventHandler keyEventHandler;
    private final ActivityViewProvider viewProvider;

    /**
     * Holds one component per runtime class, so a later component of the same class replaces the
     * earlier one. HashMap defines no iteration order, so components get callbacks in no fixed
     * order, not in factory order.
     */
    private final Map<Class<? extends ActivityComponent>, ActivityComponent> componentsByType = new HashMap<>();

    public ActivityComponentManager(AppActivity activity,
                                    DelegateConfig host,
                                    List<ActivityComponentFactory> componentFactories,
                                    KeyEventHandler keyEventHandler,
                                    ActivityViewProvider viewProvider) {
        this.activity = activity;
        this.host = host;
        this.keyEventHandler = keyEventHandler;
        this.viewProvider = viewProvider;
        // Null factory lists and null component lists are both skipped. With no components, every
        // lifecycle call does nothing.
        if (componentFactories != null) {
            for (ActivityComponentFactory componentFactory : componentFactories) {
                final List<ActivityComponent> activityComponents = componentFactory.createComponents(activity, host);
                if (activityComponents != null) {
                    for (ActivityComponent activityComponent : activityComponents) {
                        componentsByType.put(activityComponent.getClass(), activityComponent);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ActivityComponent> T getComponent(Class<T> clazz) {
        // Lookup uses the exact class, so asking for a superclass or interface of a registered
        // component returns null. The cast matches because each value is stored under its own
        // getClass().
        return (T) componentsByType.get(clazz);
    }

    /**
     * lifecycle
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method below uses this loop. A component that throws stops delivery to
        // the components not yet reached.
        for (ActivityComponent component : componentsByType.values()) {
            component.onCreate(savedInstanceState);
        }
    }


    protected void onPause() {
        for (ActivityComponent component : componentsByType.values()) {
            component.onPause();
        }
    }


    protected void onRestart() {
        for (ActivityComponent component : componentsByType.values()) {
            component.onRestart();
        }
    }


    protected void onResume() {
        for (ActivityComponent component : componentsByType.values()) {
            component.onResume();
        }
    }


    protected void onNewIntent(Intent intent) {
        for (ActivityComponent component : componentsByType.values()) {
            component.onNewIntent(intent);
        }
    }


    protected void onDestroy() {
        for (ActivityComponent component : componentsByType.values()) {
            component.onDestroy();
        }
    }


    protected void onStart() {
        for (ActivityComponent component : componentsByType.values()) {
            component.onStart();
        }
    }


    protected void onStop() {
        for (ActivityComponent component : componentsByType.values()) {
            component.onStop();
        }
    }

    public void onBackPressed() {
        for (ActivityComponent component : componentsByType.values()) {
            component.onBackPressed();
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityComponent component : componentsByType.values()) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        for (ActivityComponent component : componentsByType.values()) {
            component.onWindowFocusChanged(hasFocus);
        }
    }


    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityComponent component : componentsByType.values()) {
            component.onConfigurationChanged(newConfig);
        }
    }


    protected void onPostCreate(Bundle savedInstanceState) {
        for (ActivityComponent component : componentsByType.values()) {
            component.onPostCreate(savedInstanceState);
        }
    }

    /**
     * Activity Api
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The handler decides whether the framework's dispatch runs at all. The base
        // KeyEventHandler just calls the same super method, so null and the base class behave the
        // same.
        if (keyEventHandler == null) {
            return host.superDispatchKeyEvent(event);
        } else {
            return keyEventHandler.dispatchKeyEvent(activity, host, event);
        }
    }

    public LayoutInflater getLayoutInflater() {
        if (viewProvider == null) {
            return host.superGetLayoutInflater();
        } else {
            return viewProvider.getLayoutInflater(activity, host);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyEventHandler == null) {
            return host.superOnKeyUp(keyCode, event);
        } else {
            return keyEventHandler.onKeyUp(activity, host, keyCode, event);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyEventHandler == null) {
            return host.superOnKeyDown(keyCode, event);
        } else {
            return keyEventHandler.onKeyDown(activity, host, keyCode, event);
        }
    }

    /**
     * Only components see the view, and nothing here sets it on the window. Some component must
     * call host.superSetContentView, or the activity has no content.
     */
    public void setContentView(View view) {
        for (ActivityComponent component : componentsByType.values()) {
            component.setContentView(view);
        }
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        for (ActivityComponent component : componentsByType.values()) {
            component.setContentView(view, params);
        }
    }

    public void setContentView(int resId) {
        for (ActivityComponent component : componentsByType.values()) {
            component.setContentView(resId);
        }
    }

    /**
     * Stands in for the framework's finish. Components decide whether superFinish is called.
     */
    public void onFinish() {
        for (ActivityComponent component : componentsByType.values()) {
            component.onFinish();
        }
    }

    /**
     * Uses the same fallback as getLayoutInflater: a provider replaces the framework lookup
     * entirely.
     */
    public View findViewById(int id) {
        if (viewProvider == null) {
            return host.superFindViewById(id);
        } else {
            return viewProvider.findViewById(activity, host, id);
        }
    }
}
