package com.oblatia.framework.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.share.controller.DirectShareTask;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.PlatformConfig;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareManager;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.share.sdk.weixin.WeixinHandler;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The app's entry to sharing: screens prepare it with their activity, share directly to a
 * platform (directShare) or show a share dialog, and hand it their activity results and new
 * intents so the platform SDKs get their answers.
 */
public class SocialService {

    private static final SocialService INSTANCE = new SocialService();
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final SocialConfig config = new SocialConfig();
    private ShareManager shareManager;
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    public static SocialService getInstance() {
        return INSTANCE;
    }

    public SocialConfig getConfig() {
        return config;
    }

    /** Binds the screen that shares next. */
    public SocialService prepare(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        if (activity != null) {
            getShareManager(activity);
        }
        return this;
    }

    /** The platform SDK hub, made once with the application context. */
    public synchronized ShareManager getShareManager(Context context) {
        if (shareManager == null) {
            shareManager = new ShareManager(context.getApplicationContext());
        }
        return shareManager;
    }

    /**
     * Shares the info to one platform through the platform's controller. The share starts on the
     * main thread's next turn, so the caller can set the task's listener first; null when the
     * type has no controller.
     */
    public DirectShareTask directShare(Activity activity, ShareType shareType, BaseShareInfo shareInfo) {
        prepare(activity);
        final DirectShareTask task = ShareControllerCache.createController(shareType, activity, shareInfo);
        if (task != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    task.start();
                }
            });
        }
        return task;
    }

    /**
     * The same share as directShare: each platform's task shows its own screen (the edit view or
     * the platform's client) when it has one.
     */
    public DirectShareTask directShareWithUI(Activity activity, ShareType shareType, BaseShareInfo shareInfo) {
        return directShare(activity, shareType, shareInfo);
    }

    /** The platform that logs in for a type: one QQ account serves QQ and Qzone (whose handler only shares). */
    private static SHARE_MEDIA loginMedia(ShareType type) {
        return type == ShareType.QQ_ZONE ? SHARE_MEDIA.QQ : DirectShareTask.toMedia(type);
    }

    /**
     * Logs in through the platform's SDK; the listener hears the start, then the platform's
     * answer as a bundle, its error, or the cancel.
     */
    public void doAuthVerify(Activity activity, final ShareType type, final ShareAuthListener listener) {
        SHARE_MEDIA media = loginMedia(type);
        if (media == null) {
            listener.onError(new AuthException(type + " has no login", null), type);
            return;
        }
        listener.onStart(type);
        prepare(activity).getShareManager(activity).authorize(activity, media, new com.oblatia.framework.share.sdk.ShareListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Bundle bundle = new Bundle();
                if (data != null) {
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
                listener.onSuccess(bundle, type);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                listener.onError(new AuthException(t == null ? null : t.getMessage(), t), type);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.onCancel(type);
            }
        });
    }

    /**
     * Fetches the user's profile from the platform (logging in first when needed); success
     * answers 200 with the platform's fields, an error 500 with its message.
     */
    public void getPlatformInfo(Activity activity, ShareType type, final PlatformInfoListener listener) {
        SHARE_MEDIA media = loginMedia(type);
        if (media == null) {
            listener.onFailure(400, type + " has no profile");
            return;
        }
        listener.onStart();
        prepare(activity).getShareManager(activity).getUserInfo(activity, media, new com.oblatia.framework.share.sdk.ShareListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                listener.onSuccess(200, data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                listener.onFailure(500, t == null ? null : t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.onCancel();
            }
        });
    }

    public void showShareDialog(Dialog dialog) {
        Activity activity = activityRef.get();
        if (dialog == null || (activity != null && activity.isFinishing())) {
            return;
        }
        dialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (shareManager != null) {
            shareManager.onNewIntent(intent);
        }
    }

    public boolean getWechatInstalled(Context context) {
        PlatformConfig.WeixinPlatform weixin = (PlatformConfig.WeixinPlatform) PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN);
        return WeixinHandler.getApi(context, weixin.key).isWXAppInstalled();
    }

    public boolean getQQInstalled(Context context) {
        return AppVersionUtil.isPackageInstalled(context, QQ_PACKAGE);
    }
}
