package com.quavolix.android.react.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.ui.VelmefenReactActivity;

/**
 * Wrap {@link com.facebook.react.ReactRootView} and {@link com.facebook.react.ReactInstanceManager}
 * package.
 */
public class AMYReactView extends ReactRootView {

    /**
     * Constructors only forward to ReactRootView. The instance manager stays null until
     * startReactApplication is called.
     */
    public AMYReactView(Context context) {
        super(context);
    }

    public AMYReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMYReactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unlike emitEvent, this does not check the instance manager for null, so call it only after
     * the application has started. It yields null while the context is still being created.
     */
    public ReactContext getReactContext() {
        return getReactInstanceManager().getCurrentReactContext();
    }

    @Override
    public ReactInstanceManager getReactInstanceManager() {
        return super.getReactInstanceManager();
    }

    /**
     * Emit a event to react bundle listeners.
     *
     * @param eventName The event name.
     * @param params    Event params.
     */
    @Deprecated
    public final void emitEvent(String eventName, Object params) {
        // The current context may still be null while the bridge starts. It is passed to
        // ReactManager as it is.
        if (getReactInstanceManager() != null) {
            ReactManager.getInstance().emitEventWithArgs(getReactInstanceManager().getCurrentReactContext(), eventName, params);
        }
    }


    /**
     * Emit a event in WritableMap to react bundle listeners.
     *
     * @param eventName The event name.
     * @param params    Event params.
     */
    public final void emitEvent(String eventName, WritableNativeMap params) {
        if (getReactInstanceManager() != null) {
            ReactManager.getInstance().emitEvent(getReactInstanceManager().getCurrentReactContext(), eventName, params);
        }
    }

    /**
     * Rebuilds the context in the background. Nothing happens when no application has been
     * started.
     */
    public final void reloadReactContext() {
        if (getReactInstanceManager() != null) {
            getReactInstanceManager().recreateReactContextInBackground();
        }
    }

    public void attachActivity(VelmefenReactActivity reactActivity) {
        try {
            // Only reads the instance manager; the activity is not forwarded.
            getReactInstanceManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void detachActivity(VelmefenReactActivity reactActivity) {
        try {
            // Only reads the instance manager; the activity is not forwarded.
            getReactInstanceManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
