/*
 * Stand-in for LitePal (org.litepal, not served): the main-thread handler that async results are
 * delivered on.
 */
package org.litepal;

import android.os.Handler;
import android.os.Looper;

public class Operator {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
