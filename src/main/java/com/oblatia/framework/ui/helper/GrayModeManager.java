package com.oblatia.framework.ui.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.IDoor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.GrayFrameLayout;

/**
 * Gray mode: on the days the server's door switch turns it on, the app's screens and floating
 * views are drawn without colour. The switch is read when the start registers the manager.
 */
public class GrayModeManager {

    static final String DOOR_KEY = "gray_mode";

    private static final GrayModeManager INSTANCE = new GrayModeManager();

    private volatile boolean grayEnabled;
    private boolean registered;

    public static GrayModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isGrayEnabled() {
        return grayEnabled;
    }

    /**
     * Reads the switch and, while it is on, grays each screen as it is created.
     */
    public synchronized void registerLifecycle() {
        Context context = AppContext.getContext();
        if (context == null || registered) {
            return;
        }
        grayEnabled = ProtocolInterpreter.getDefault().create(IDoor.class).getStatus(context, DOOR_KEY);
        registered = true;
        AppContext.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (grayEnabled && activity.getWindow() != null) {
                    applyGrayFilter(activity.getWindow().getDecorView());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
            }
        });
    }

    /**
     * Draws the view and its children without colour while gray mode is on.
     */
    public void applyGrayFilter(View view) {
        if (!grayEnabled || view == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * The gray frame for a FrameLayout of a layout while gray mode is on, else null (the view is
     * made as usual).
     */
    public View createGrayFrameLayout(Activity activity, String name, Context context, AttributeSet attrs) {
        if (grayEnabled && "FrameLayout".equals(name)) {
            return new GrayFrameLayout(context, attrs);
        }
        return null;
    }
}
