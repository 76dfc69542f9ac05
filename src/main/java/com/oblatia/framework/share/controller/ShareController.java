package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The share dialogs' side of sharing: which entries a dialog offers, and a share to one platform
 * with a listener, for the screen that last named itself.
 */
public class ShareController {

    private static final ShareController INSTANCE = new ShareController();

    private String activityName;
    private BaseShareInfo currentShareInfo;

    public static ShareController getInstance() {
        return INSTANCE;
    }

    /** The screen about to share and what it shares (used when a share names no info). */
    public static void init(Activity activity, BaseShareInfo shareInfo) {
        INSTANCE.activityName = activity == null ? null : activity.getLocalClassName();
        INSTANCE.currentShareInfo = shareInfo;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCurrentActivityName(String activityName) {
        setActivityName(activityName);
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * Shares to one platform; the listener hears the start and the result. Null when the type
     * is no platform.
     */
    public static DirectShareTask share(Activity activity, ShareType shareType, BaseShareInfo shareInfo, ShareListener listener) {
        BaseShareInfo info = shareInfo != null ? shareInfo : INSTANCE.currentShareInfo;
        DirectShareTask task = SocialService.getInstance().directShare(activity, shareType, info);
        if (task != null) {
            task.setShareListener(listener);
        }
        return task;
    }

    /**
     * The entries a dialog can offer, in the given order: each platform that has a controller,
     * and the dialog's own actions (copy link, save image ...).
     */
    public ShareType[] filterShareTypes(Activity activity, ShareType[] types) {
        List<ShareType> result = new ArrayList<>();
        if (types == null) {
            return new ShareType[0];
        }
        for (ShareType type : types) {
            if (type == null || result.contains(type)) {
                continue;
            }
            boolean platform = DirectShareTask.toMedia(type) != null;
            if (!platform || SocialService.getInstance().getConfig().getShareControllerClass(type) != null) {
                result.add(type);
            }
        }
        return result.toArray(new ShareType[result.size()]);
    }
}
