package com.oblatia.sdk.common.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Finds the activity a view belongs to, through the wrappers of its context.
 */
public class ViewActivityHelper {

    private static final ViewActivityHelper INSTANCE = new ViewActivityHelper();

    public static ViewActivityHelper getInstance() {
        return INSTANCE;
    }

    /** The view's activity, or null when its context wraps none. */
    public Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
