package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's process-wide entry: its context, the screen resolution sent with splash requests,
 * the page that is visible now, and the activities that no secondary open-screen ad may cover.
 */
public class CRSDK {
    private static CRSDK sInstance;
    private final List<String> mDisableSecondaryOpenscreenFullActivityNames = new ArrayList<>();

    public static synchronized CRSDK Instance() {
        if (sInstance == null) {
            sInstance = new CRSDK();
        }
        return sInstance;
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    /** The screen as "width*height" in pixels. */
    public String getSplashAdResolution() {
        Context context = getContext();
        return DensityUtil.getScreenWidth(context) + "*" + DensityUtil.getScreenHeight(context);
    }

    /** The visible fragment of the top activity, or null when the top activity names none. */
    public String getCurrentVisibleFragmentName() {
        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
        if (activity instanceof FrameworkActivity) {
            return ((FrameworkActivity) activity).getCurrentVisibleFragmentName();
        }
        return null;
    }

    public void addDisableSecondaryOpenscreenFullActivityName(String activityName) {
        if (!mDisableSecondaryOpenscreenFullActivityNames.contains(activityName)) {
            mDisableSecondaryOpenscreenFullActivityNames.add(activityName);
        }
    }
}
