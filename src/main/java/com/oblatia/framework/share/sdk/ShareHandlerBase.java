package com.oblatia.framework.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.share.sdk.utils.ContextHolder;

import java.lang.ref.WeakReference;

/**
 * A social platform's handler in the share sdk (ShareManager keeps one per platform): it is
 * initialized with the screen and the platform's config before each use, shares a ShareContent,
 * and takes the activity results and intents the platform's app answers with. Login, user info
 * and tokens are for the platforms that support them; the others answer "not supported".
 */
public abstract class ShareHandlerBase {

    protected Context appContext;
    protected WeakReference<Activity> weakActivity = new WeakReference<Activity>(null);
    protected PlatformConfig.Platform platformConfig;
    protected Bundle request = new Bundle();

    public void initialize(Context context, PlatformConfig.Platform config) {
        this.appContext = context != null ? context.getApplicationContext() : ContextHolder.getContext();
        if (context instanceof Activity) {
            weakActivity = new WeakReference<Activity>((Activity) context);
        }
        this.platformConfig = config;
    }

    public Context getContext() {
        return appContext != null ? appContext : ContextHolder.getContext();
    }

    /** The platform-specific data of the next share. */
    public void setRequest(Bundle data) {
        this.request = data != null ? data : new Bundle();
    }

    /** Shares the content; the callback hears the outcome. False when nothing was sent at once. */
    public abstract boolean share(ShareContent content, ShareCallback callback);

    /** The request code of the activity results this handler takes. */
    public abstract int getRequestCode();

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Whether the intent is the platform app's answer to this handler. */
    public boolean handlesIntent(Intent intent) {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    public void setShareListener(ShareListener listener) {
    }

    public boolean isAuthSupported() {
        return false;
    }

    public boolean isAuthorized() {
        return false;
    }

    public boolean isAppInstalled() {
        return false;
    }

    public boolean isSupported() {
        return isAppInstalled();
    }

    /** Whether sharing needs a live activity. */
    public boolean isActivityRequired() {
        return false;
    }

    public String getUid() {
        return "";
    }

    public String getVersion() {
        return "";
    }

    public void startLogin(ShareListener listener) {
        unsupported(listener, 0);
    }

    public void logout(ShareListener listener) {
        unsupported(listener, 1);
    }

    public void fetchUserInfo(ShareListener listener) {
        unsupported(listener, 2);
    }

    private void unsupported(ShareListener listener, int action) {
        if (listener != null) {
            SHARE_MEDIA media = platformConfig == null ? null : platformConfig.getMedia();
            listener.onError(media, action, new UnsupportedOperationException(media + " does not support this"));
        }
    }

    /** Drops the callbacks of the pending share or login. */
    public void release() {
    }

    /** Drops the pending callbacks when they belong to the activity with this hash code. */
    public void clearCallbacks(int activityId) {
        Activity activity = weakActivity.get();
        if (activity == null || activity.hashCode() == activityId) {
            release();
        }
    }
}
