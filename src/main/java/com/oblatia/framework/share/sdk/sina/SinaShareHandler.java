/*
 * Connects the app's share framework to the Weibo SDK for login, user-info lookup and posting.
 * initialize builds an IWBAPI against the current top activity and creates a SinaTokenStore.
 * startLogin waits for the SDK to be ready, then either reports a stored valid token or runs SDK
 * authorization and saves the result. share keeps a proxied callback and either posts through the
 * Weibo HTTP API or hands a message to the Weibo client, whose result returns through
 * handleActivityResult and ShareCallbackAdapter. Results of background work are posted back to the
 * main thread.
 */
package com.oblatia.framework.share.sdk.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.share.sdk.PlatformConfig;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareCallback;
import com.oblatia.framework.share.sdk.ShareConstants;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareExecutor;
import com.oblatia.framework.share.sdk.ShareHandlerBase;
import com.oblatia.framework.share.sdk.ShareListener;
import com.oblatia.framework.share.sdk.ShareProxyFactory;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.sdk.utils.ContextHolder;
import com.oblatia.framework.share.sdk.utils.FileUtils;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.sdk.core.LogUtil;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SinaShareHandler extends ShareHandlerBase {

    /**
     * These four key strings match SinaTokenStore's keys, so a Bundle from toBundle can be passed
     * straight to updateFromBundle and read back under the same names.
     */
    protected static final String UID_KEY = "uid";

    protected static final String USER_NAME_KEY = "userName";
    protected static final String ACCESS_TOKEN_KEY = "access_token";
    protected static final String EXPIRES_IN_KEY = "expires_in";
    protected static final String REFRESH_TOKEN_KEY = "refresh_token";

    private static final String LOG_TAG = "QuavolixSinaHandler";
    /**
     * Created in initialize; every method that reads or clears tokens needs initialize to have run
     * first.
     */
    private SinaTokenStore tokenStore;
    /**
     * Proxied callback kept from share so that handleActivityResult can route the client's share
     * result to it; release drops it.
     */
    private ShareCallback shareCallback;
    /**
     * Null until initWbApi runs and again after release; login, sharing and result handling check
     * it or report an error.
     */
    private IWBAPI weiboApi;
    private String appKey = "";
    //分享的范围
    private static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    @Override
    public void initialize(Context context, PlatformConfig.Platform options) {
        super.initialize(context, options);
        // The application context is kept for AccessTokenHelper, which reads and refreshes the
        // SDK's token later.
        this.appContext = context.getApplicationContext();
        // The cast means options must be a PlatformConfig.SinaPlatform; any other subtype throws
        // ClassCastException here.
        this.appKey = ((PlatformConfig.SinaPlatform) options).key;
        // The store's prefs name is "quavolix" plus the SINA enum's string, so tokens for this
        // platform stay apart from other handlers' stores.
        this.tokenStore = new SinaTokenStore(context, "quavolix"+ SHARE_MEDIA.SINA.toString());
        initWbApi();
    }

    /**
     * Builds the Weibo API only once; release nulls it, so the next init registers again
     * against whatever activity is then in the foreground.
     */
    private void initWbApi() {
        if (this.weiboApi == null) {
            // Binds AuthInfo and the API to whichever activity is on top when this runs; the app
            // key, redirect URL and scope string all go into AuthInfo.
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
            AuthInfo info = new AuthInfo(activity, this.appKey, ShareConstants.REDIRECT_URL, SCOPE);
            weiboApi = WBAPIFactory.createWBAPI(activity);
            weiboApi.registerApp(activity, info);
        }
    }

    private Bundle toBundle(Oauth2AccessToken accessToken) {
        // Returns null for a null token or on any exception while reading it, so callers get a
        // possibly null Bundle; updateFromBundle ignores null.
        Bundle bundle = null;
        try {
            if (accessToken != null) {
                bundle = new Bundle();
                bundle.putString(UID_KEY, accessToken.getUid());
                bundle.putString(ACCESS_TOKEN_KEY, accessToken.getAccessToken());
                // Stored as a string because updateFromBundle reads it back with Long.parseLong.
                bundle.putString(EXPIRES_IN_KEY, ""+accessToken.getExpiresTime());
                bundle.putString(REFRESH_TOKEN_KEY, accessToken.getRefreshToken());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bundle;
    }

    /**
     * 判断sdk直接已经初始化完毕
     */
    private boolean isSdkInitialized() {
        // The SDK call's value is not used: readiness means only that the call returns without
        // throwing, and any exception gives false.
        boolean result = false;
        try {
            com.sina.weibo.sdk.a.b();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return result;
    }

    /**
     * 等待sdk初始化完成
     *
     * @param callback
     */
    private void waitForSdkInit(final ResultCallback callback) {
        // Polls on a new background thread, so the callback runs off the main thread; startLogin
        // posts its handling back to the main thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    int index = 0;
                    boolean initFlag = false;
                    do {
                        index++;
                        try {
                            // index is raised before this check, so passes 1 to 19 each sleep 300
                            // ms and try the SDK; on pass 20 the wait gives up, after about 19 ×
                            // 300 = 5700 ms of sleeping.
                            if (index >= 20) {
                                //超时
                                if (callback != null) {
                                    callback.onResult(false);
                                    LogUtil.debug(LOG_TAG, "SDK初始化超时");
                                }
                                return;
                            }

                            // An exception from the sleep or the SDK call is caught below, leaving
                            // initFlag false so the loop tries again.
                            Thread.sleep(300);
                            com.sina.weibo.sdk.a.b();

                            initFlag = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (!initFlag);

                    // Reached only after a probe succeeded; with a null callback both outcomes are
                    // silent.
                    if (callback != null) {
                        callback.onResult(true);
                        LogUtil.debug(LOG_TAG, "SDK初始化成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    public void startLogin(final ShareListener listener) {
        // When the SDK is already ready, authorization starts at once on the caller's thread.
        if (isSdkInitialized()) {
            LogUtil.info(LOG_TAG, "sdk已初始化完毕");
            doAuthorize(listener);
        } else {
            LogUtil.debug(LOG_TAG, "sdk未初始化完毕，进行等待");
            waitForSdkInit(new ResultCallback() {
                @Override
                public void onResult(final Object result) {
                    // Authorization starts on the main thread only once the SDK is ready; a
                    // timed-out wait is reported as an error.
                    ShareExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Boolean.TRUE.equals(result)) {
                                doAuthorize(listener);
                            } else {
                                ((ShareListener) ShareProxyFactory.createProxy(ShareListener.class, listener))
                                        .onError(SHARE_MEDIA.SINA, 0, new Throwable("SDK初始化超时"));
                            }
                        }
                    });
                }
            });
        }
    }

    private void doAuthorize(ShareListener listener) {
        // Every outcome below goes through this proxy, including the early error and the
        // stored-token shortcut.
        final ShareListener proxy = (ShareListener) ShareProxyFactory.createProxy(ShareListener.class, listener);
        // weakActivity is the activity the SDK authorizes against; a missing, collected or
        // finishing one fails here before any SDK call.
        if (this.weiboApi == null || this.weakActivity == null || weakActivity.get() == null || weakActivity.get().isFinishing()) {
            proxy.onError(SHARE_MEDIA.SINA, 0, new Throwable("传入context错误，请传入Activity"));
            return;
        }

        //如果token有效，则直接回调成功
        if (isAuthorized() && !ConfigHelper.reader.getBoolean(AppContext.getContext(), "disableWbAuthOpt")) {
            Map<String, String> resultMap = new HashMap<String, String>();
            resultMap.put(UID_KEY, tokenStore.getUid());
            resultMap.put(ACCESS_TOKEN_KEY, tokenStore.getAccessToken());
            // Here expires_in carries the store's absolute expiry time in milliseconds, while the
            // fresh-authorization path below reports the token's own getExpiresTime value.
            resultMap.put(EXPIRES_IN_KEY, "" + tokenStore.getExpiresAt());
            resultMap.put(REFRESH_TOKEN_KEY, tokenStore.getRefreshToken());
            proxy.onComplete(SHARE_MEDIA.SINA, 0, resultMap);
            return;
        }
        weiboApi.authorize(weakActivity.get(), new WbAuthListener() {
            /**
             * 微博认证授权回调。
             *
             * @param token token
             */
            @Override
            public void onComplete(Oauth2AccessToken token) {
                LogUtil.debug(LOG_TAG, "微博授权成功");

                Bundle bundle = toBundle(token);
                // The store is updated before the listener hears of success, so a listener that
                // calls isAuthorized or fetchUserInfo sees the new token.
                tokenStore.updateFromBundle(bundle);// 存储token到本地

                proxy.onComplete(SHARE_MEDIA.SINA, 0, FileUtils.bundleToMap(bundle));
            }

            /**
             * 微博认证授权回调。
             *
             * @param e 错误信息
             */
            @Override
            public void onError(UiError e) {

                LogUtil.debug(LOG_TAG, "微博授权错误");

                // With no UiError the message is "unknown"; otherwise code and message are joined
                // by a colon, so code 5 with message x gives "5:x".
                String message = "unknown";
                if (e != null) {
                    message = e.errorCode + ":"
                            + e.errorMessage;
                }
                proxy.onError(SHARE_MEDIA.SINA, 0, new Throwable(message));
            }

            /**
             * 微博认证授权回调。
             *
             */
            @Override
            public void onCancel() {
                LogUtil.debug(LOG_TAG, "微博授权取消");
                proxy.onCancel(SHARE_MEDIA.SINA, 0);
            }
        });
    }

    @Override
    public void logout(ShareListener listener) {
        // Clears both memory and the preferences file, then reports success with action 1 straight
        // to the listener on the calling thread, without a proxy.
        tokenStore.clearToken();
        if (listener != null) {
            listener.onComplete(getPlatform(), 1, null);
        }
    }

    @Override
    public boolean isAuthSupported() {
        return true;
    }

    @Override
    public boolean isAuthorized() {
        boolean oldToken = false;
        try {
            // A stored token that is present and unexpired, or present with no recorded expiry,
            // answers true at once.
            oldToken = tokenStore.isTokenValid();
            if (oldToken) return oldToken;

            // With a token present but expired, reads the SDK's own saved token and then returns
            // the store's validity check; any exception falls back to the first result.
            if (tokenStore.hasAccessToken()) {
                Oauth2AccessToken newToken = AccessTokenHelper.readAccessToken(appContext);
                toBundle(newToken);
                return tokenStore.isTokenValid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldToken;
    }

    /**
     * 微博客户端是否已经安装
     */
    @Override
    public boolean isAppInstalled() {
        // False before initialize and after release, whether or not the client is installed.
        if (weiboApi != null) {
            return this.weiboApi.isWBAppInstalled();
        } else {
            return false;
        }
    }

    public String getUid() {
        return this.tokenStore.getUid();
    }

    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean handlesIntent(Intent intent) {
        // getIntExtra returns -1 when the extra is missing, so only intents carrying a
        // non-negative Weibo response code are claimed; intents without extras are rejected first.
        return null != intent.getExtras() && intent.getIntExtra("_weibo_resp_errcode", -1) >= 0;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboApi != null) {
            // The same result goes first to the SDK's authorization handler and then to its share
            // handler.
            weiboApi.authorizeCallback(weakActivity.get(), requestCode, resultCode, data);
        }

        if (weiboApi != null) {
            // The adapter wraps the callback saved by share; if no share has run, that callback is
            // null and the adapter drops the result.
            weiboApi.doResultIntent(data, new ShareCallbackAdapter(shareCallback));
        }
    }

    private void resetWbApi() {
        this.weiboApi = null;
    }

    @Override
    public void fetchUserInfo(ShareListener listener) {
        final ShareListener proxy = (ShareListener) ShareProxyFactory.createProxy(ShareListener.class, listener);
        // With no uid or no token the user must log in first; on success this method runs again
        // with the same proxy and then finds stored values.
        if (TextUtils.isEmpty(getUid()) || !tokenStore.hasAccessToken()) {
            startLogin(new ShareListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    fetchUserInfo(proxy);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    proxy.onError(platform, action, t);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    proxy.onCancel(platform, action);
                }
            });
            return;
        } else if (!isAuthorized()) {
            refreshToken();
        }

        try {
            String uid = getUid();
            String access_token = tokenStore.getAccessToken();
            // The token is URL-encoded as UTF-8 before it is put in the query string; the uid is
            // appended as is.
            access_token = URLEncoder.encode(access_token, "UTF-8");
            // fetchString returns the body as a string, so this request runs on the caller's
            // thread; only the result is moved to the main thread.
            String userinfo = SocialService.getInstance().getShareManager(ContextHolder.getContext()).getHttpClient().fetchString("https://api.weibo.com/2/users/show.json?" + "&uid=" + uid + "&access_token=" + access_token);
            final Map<String, String> userInfo = FileUtils.parseMap(userinfo);

            ShareExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Reported with action code 2, against 0 for login and 1 for logout in this
                    // class.
                    proxy.onComplete(getPlatform(), 2, userInfo);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Errors here go to the listener passed in rather than the proxy, on the caller's
            // thread.
            listener.onError(getPlatform(), 0, new Throwable(e));
        }
    }

    private void refreshToken() {
        // Without a stored refresh token nothing happens, and the store keeps its expired token.
        if (this.tokenStore != null && !TextUtils.isEmpty(this.tokenStore.getRefreshToken())) {
            LogUtil.debug(LOG_TAG, "刷新授权头");
            AccessTokenHelper.refreshAccessToken(this.appContext, this.appKey);

            // Rereads the SDK token after a fixed 3-second delay, assuming the refresh has
            // finished by then; the result is converted and stored.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.debug(LOG_TAG, "3秒后，重置授权头到最新的结果");
                        Oauth2AccessToken newToken = AccessTokenHelper.readAccessToken(appContext);
                        tokenStore.updateFromBundle(toBundle(newToken));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3 * 1000);
        }
    }

    @Override
    public boolean share(final ShareContent content, ShareCallback callback) {
        // The proxy is kept in a field because a client share finishes later, through
        // handleActivityResult.
        this.shareCallback = (ShareCallback) ShareProxyFactory.createProxy(ShareCallback.class, callback);
        shareInternal(content, this.shareCallback);
        // Returns false every time; the outcome arrives only through the callback.
        return false;
    }

    /**
     * 内部分享
     *
     * @param content
     * @param callback
     */
    private void shareMessage(final ShareContent content, final ShareCallback callback) {
        // Only this early error uses callback directly; the client's answer comes back later
        // through handleActivityResult and ShareCallbackAdapter.
        if (weiboApi == null || this.weakActivity.get() == null || weakActivity.get().isFinishing()) {
            callback.onError(SHARE_MEDIA.SINA, new Throwable("传入context错误，请传入Activity"));
            return;
        }
        // WeiboMessageBuilder turns the ShareContent into a WeiboMultiMessage for the client.
        WeiboMessageBuilder builder = new WeiboMessageBuilder(content);
        WeiboMultiMessage msg = builder.toWeiboMessage();
        weiboApi.shareMessage(weakActivity.get(), msg, false);
    }

    private void shareInternal(final ShareContent content, final ShareCallback callback) {
        // With REQUIRE_AUTH set and AUTH_DONE unset, a successful login leads to a direct API post
        // instead of the client; otherwise the client path is used, logging in first only if the
        // stored token is not valid.
        if (ShareConstants.REQUIRE_AUTH && !ShareConstants.AUTH_DONE) {
            startLogin(new ShareListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                  postStatus(content, callback);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                  callback.onError(platform, t);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                  callback.onCancel(platform);
                }
            });
        } else {
            if (isAuthorized()) {
              shareMessage(content, callback);
            } else {
                startLogin(new ShareListener() {
                  @Override
                  public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    shareMessage(content, callback);
                  }

                  @Override
                  public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    callback.onError(platform, t);
                  }

                  @Override
                  public void onCancel(SHARE_MEDIA platform, int action) {
                    callback.onCancel(platform);
                  }
                });
            }
        }
    }

    private void postStatus(final ShareContent content, final ShareCallback callback) {
        // The upload runs in ShareExecutor's background task, and the outcome is posted to the
        // main thread.
        new ShareExecutor.Task(null) {
            @Override
            protected Object doInBackground() {

                WeiboMessageBuilder builder = new WeiboMessageBuilder(content);
                byte[] thumbData = builder.toThumbData(builder.getImage());
                builder.getImageObject();
                HashMap<String, String> kvs = new HashMap<String, String>();
                // The one-argument URLEncoder.encode uses the platform default charset.
                kvs.put("status", URLEncoder.encode(builder.getText()));
                kvs.put("access_token", tokenStore.getAccessToken());
                String statuses = "";
                // Text-only content goes as a form post; content with an image goes as multipart,
                // with the thumbnail bytes under "pic" only when toThumbData returned data.
                if (builder.getImageObject() == null) {
                    statuses = SocialService.getInstance().getShareManager(ContextHolder.getContext()).getHttpClient().postForm(null, kvs, "https://api.weibo.com/2/statuses/share.json", false);
                } else {
                    HashMap<String, byte[]> files = new HashMap<String, byte[]>();
                    if (thumbData != null) {
                        files.put("pic", thumbData);
                    }
                    statuses = SocialService.getInstance().getShareManager(ContextHolder.getContext()).getHttpClient().postMultipart(files, "https://api.weibo.com/2/statuses/share.json", kvs);
                }
                // Only a null response counts as failure, reported with an empty Throwable; any
                // returned body counts as success.
                if (statuses == null) {
                    ShareExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(getPlatform(), new Throwable());
                        }
                    });
                } else {
                    ShareExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(getPlatform());
                        }
                    });
                }
                return null;
            }

        }.execute();
    }

    @Override
    public void release() {
        // After release, handleActivityResult has no API to pass results to, and isAppInstalled
        // returns false until initialize runs again.
        if (shareCallback != null) {
            shareCallback = null;
        }
        resetWbApi();
    }

    @Override
    public String getVersion() {
        return "4.1";
    }

    @Override
    public int getRequestCode() {
        return 0x80CD;
    }

    @Override
    public boolean isActivityRequired() {
        // True because authorization and client sharing both need a live activity in weakActivity.
        return true;
    }


    /**
     * Bridges the SDK's share callback to the framework's; each method accepts a null callback and
     * swallows exceptions the callback throws.
     */
    private static class ShareCallbackAdapter implements WbShareCallback {

        private ShareCallback callback;

        public ShareCallbackAdapter(ShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete() {
            LogUtil.debug(LOG_TAG, "分享成功");
            try {
                if (callback != null) {
                    callback.onResult(SHARE_MEDIA.SINA);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            try {
                String msg = "";
                if (e != null) {
                    // A null errorMessage becomes the text "null" through string concatenation; a
                    // null UiError leaves the message empty.
                    msg += e.errorMessage;
                }
                LogUtil.debug(LOG_TAG, "分享失败：" + msg);
                if (callback != null) {
                    callback.onError(SHARE_MEDIA.SINA, new Throwable(msg));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
            try {
                LogUtil.debug(LOG_TAG, "分享取消");
                if (callback != null) {
                    callback.onCancel(SHARE_MEDIA.SINA);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
