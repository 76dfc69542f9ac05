package com.oblatia.framework.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Told by the web page's chrome client when a page's video goes full screen (1) or leaves it (0):
 * the screen stays on while a full-screen video plays.
 */
public class ClosureBuilder {
    public static final int WEB_VIDEO_NORMAL = 0;
    public static final int WEB_VIDEO_FULL_SCREEN = 1;

    private static final ClosureBuilder INSTANCE = new ClosureBuilder();

    public static ClosureBuilder getInstance() {
        return INSTANCE;
    }

    public void notifyWebVideoState(Context context, int state) {
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            return;
        }
        if (state == WEB_VIDEO_FULL_SCREEN) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
