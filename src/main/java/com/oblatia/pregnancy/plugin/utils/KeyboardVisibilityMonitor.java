/*
 * Watches every activity of the app for the soft keyboard opening or closing, and posts a
 * FlagEvent carrying the new visibility on EventBus. register installs one lifecycle callback on
 * the application. That callback attaches a global-layout listener to each activity's decor view
 * on its first resume and removes the listener on destroy. A single showing flag inside the
 * callback is shared by all activities, so an event fires only when the overall state flips.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.oblatia.pregnancy.event.FlagEvent;
import com.oblatia.sdk.core.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 监视键盘当前的显示/隐藏状态，状态变化时发送事件；
 * 
 * Activity 恢复时开始监听，销毁时取消监听；
 *
 */
public class KeyboardVisibilityMonitor {
    /**
     * The gap between root height and visible frame must exceed this many dp before the keyboard
     * counts as shown.
     */
    private static final int KEYBOARD_THRESHOLD_DP = 100;

    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile KeyboardVisibilityMonitor instance = null;

    public static KeyboardVisibilityMonitor getInstance() {
        if (instance == null) {
            synchronized (KeyboardVisibilityMonitor.class) {
                if (instance == null) {
                    instance = new KeyboardVisibilityMonitor();
                }
            }
        }
        return instance;
    }

    private KeyboardVisibilityMonitor() {
    }

	/**
	 * This should be called once per application; each call adds another callback with its own
	 * showing flag and listener map, which would duplicate events.
	 */
	public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            boolean showing = false;
            // Entries are keyed per activity instance, so two live instances of one class each keep
            // their own listener entry.
            private Map<String,ViewTreeObserver.OnGlobalLayoutListener> listeners = new HashMap<String, ViewTreeObserver.OnGlobalLayoutListener>();

            private String keyOf(Activity activity) {
                // Class name plus identity hash tells apart two live instances of the same
                // activity class.
                return activity.getClass().getName() + "@" + System.identityHashCode(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(final Activity activity) {
                try {
                    // Resume fires on every return to the activity; this keeps one listener per
                    // activity.
                    if(listeners.containsKey(keyOf(activity))){
                        return;
                    }
                    final android.view.View view = getDecorView(activity);
                    if (view == null) {
                        return;
                    }
                    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        private final Rect rect = new Rect();

                        private final int threshold = Math.round(DensityUtil.dip2px(activity, KEYBOARD_THRESHOLD_DP));

                        @Override
                        public void onGlobalLayout() {
                            view.getWindowVisibleDisplayFrame(rect);
                            // Example: with the root 1920 px tall, a visible frame of 1100 px and
                            // a threshold of 300 px (100 dp at density 3), the gap of 820 px means
                            // the keyboard is shown.
                            boolean nowShown = view.getRootView().getHeight() - rect.height() > threshold;
                            // Layout passes that don't change the state post nothing.
                            if (nowShown == showing) {
                                return;
                            }
                            showing = nowShown;
                            EventBus.getDefault().post(new FlagEvent(nowShown));
                        }
                    };
                    view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                    listeners.put(keyOf(activity),listener);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    ViewTreeObserver.OnGlobalLayoutListener listener = listeners.get(keyOf(activity));
                    if (listener != null) {
                        // Posts a hidden event before the listener goes away, so subscribers are
                        // not left believing the keyboard is still up.
                        if (showing) {
                            EventBus.getDefault().post(new FlagEvent(!showing));
                            showing = false;
                        }
                        View view = getDecorView(activity);
                        // The remove method was renamed in API 16; older releases only have the
                        // old name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                        }else{
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                        }
                        listeners.remove(keyOf(activity));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the same threshold test on demand, without reading or changing the monitor's showing
     * flag.
     */
    public boolean isKeyboardShowing(Activity activity) {
        Rect rect = new Rect();
        final android.view.View view = getDecorView(activity);
        final int threshold = Math.round(DensityUtil.dip2px(activity, KEYBOARD_THRESHOLD_DP));
        view.getWindowVisibleDisplayFrame(rect);
        int heightDiff = view.getRootView().getHeight() - rect.height();
        return heightDiff > threshold;
    }

    final android.view.View getDecorView(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
