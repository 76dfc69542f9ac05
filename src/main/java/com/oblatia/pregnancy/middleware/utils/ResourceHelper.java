package com.oblatia.pregnancy.middleware.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.oblatia.sdk.common.http.mountain.Call;

/**
 * Helpers of the pregnancy screens: a string resource by its id, the end of a request that is no
 * longer wanted, and whether the soft keyboard covers part of a window.
 */
public class ResourceHelper {

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static String getStringById(Context context, int resId) {
        return getString(context, resId);
    }

    /** Cancels the call unless it is null or already cancelled. */
    public static void release(Call call) {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /** The keyboard shows when the window's visible frame ends more than 100dp above its root's bottom. */
    public static boolean isKeyboardShowing(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getBottom() - visible.bottom;
        return hidden > 100 * rootView.getResources().getDisplayMetrics().density;
    }
}
