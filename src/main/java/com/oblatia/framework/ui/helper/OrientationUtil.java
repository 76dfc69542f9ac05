/*
 * A stateless singleton: callers take getInstance and pass the activity and the page's direction
 * code to setOrientation, which maps the code and changes nothing for a null or finishing
 * activity.
 */
package com.oblatia.framework.ui.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Turns a screen as a web page asks (the "orientation" protocol): 1 portrait, 2 landscape; any
 * other value lets the sensor decide.
 */
public class OrientationUtil {
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;
    private static final OrientationUtil INSTANCE = new OrientationUtil();

    public static OrientationUtil getInstance() {
        return INSTANCE;
    }

    public void setOrientation(Activity activity, int direction) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int orientation;
        if (direction == PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (direction == LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        // Only asks when the request differs, so a page repeating 2 on a screen already locked to
        // landscape leaves it untouched.
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
