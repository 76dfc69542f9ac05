/*
 * Connects the Tencent SDK's QQ login, share and user-info calls to the framework's listeners.
 * share wraps the ShareCallback in uiListener and builds a QqShareBuilder into pendingRequest.
 * dispatchShare then either posts shareToQQ on ShareExecutor or starts a login when the app id
 * does not match. Login goes through doLogin, and the SDK result comes back through
 * handleActivityResult into createLoginListener. Its onComplete stores the token in the QqSession,
 * which is kept in preferences named after SHARE_MEDIA.QQ, and also in the Tencent instance.
 * fetchUserInfo logs in first when no token is held, then copies the session token into the SDK
 * and maps the returned JSON to a map of strings.
 */
package com.oblatia.framework.share.sdk.tencent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.ShareCallback;
import com.oblatia.framework.share.sdk.PlatformConfig;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareExecutor;
import com.oblatia.framework.share.sdk.ShareListener;
import com.oblatia.framework.share.sdk.utils.FileUtils;
import com.oblatia.framework.share.sdk.utils.Logger;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QqSsoHandler extends TencentSsoHandler {

    private static final String TAG = "QuavolixQQSsoHandler";

    /**
     * Set by share just before dispatchShare reads it; each share call replaces it.
     */
    private QqShareBuilder pendingRequest;

    /**
     * Created again on each share call and used both by shareToQQ and by handleActivityResult for
     * code 10103. Only the latest share's callback receives results, and after release those
     * results go to a null listener.
     */
    private IUiListener uiListener;
    /**
     * Built in doShare and read later by the runnable posted to ShareExecutor.
     */
    private Bundle shareBundle;

    /**
     * Stays null when initialize got a null context; the login listener's onComplete creates it
     * lazily in that case.
     */
    private QqSession session;

    @Override
    public void initialize(Context context, PlatformConfig.Platform config) {
        super.initialize(context, config);

        if (context != null) {
            session = new QqSession(getContext(), SHARE_MEDIA.QQ.toString());
        }

    }

    /**
     * Matches the code that handleActivityResult routes to uiListener.
     */
    @Override
    public int getRequestCode() {
        return 10103;
    }

    @Override
    public boolean isAuthSupported() {
        return true;
    }

    @Override
    public boolean isSupported() {
        // Uses the same SDK check as isAppInstalled in this class.
        return tencent.isSupportSSOLogin(weakActivity.get());
    }

    @Override
    public String getVersion() {
        return "3.3.0lite";
    }

    /**
     * Tests only whether a token is held in memory; expiry is not checked.
     */
    @Override
    public boolean isAuthorized() {
        if (session != null) {
            return session.hasAccessToken();
        }
        return false;
    }

    @Override
    public void startLogin(ShareListener l) {
        // doLogin reads loginListener, so a later startLogin call, including dispatchShare's
        // startLogin(null), replaces it.
        this.loginListener = l;
        doLogin();
    }


    @Override
    public void setShareListener(ShareListener l) {
        this.shareListener = l;
    }

    @Override
    public boolean share(ShareContent content, ShareCallback l) {
        // Cleared so the bundle of an earlier share is not reused if this call returns early.
        this.shareBundle = null;
        this.uiListener = createAuthListener(l);
        if (this.uiListener == null) {
            Logger.info("listen", "listener is null");
        }

        // Always returns false; the outcome is reported through the ShareCallback. l must not be
        // null when QQ is missing.
        if (!isAppInstalled()) {
            l.onError(SHARE_MEDIA.QQ, new Throwable("未安装QQ"));
            return false;
        }

        this.pendingRequest = new QqShareBuilder(content);
        dispatchShare();
        return false;
    }

    /**
     * Maps the SDK's share results onto ShareCallback. onError passes a null Throwable, so UiError
     * details do not reach the callback.
     */
    private IUiListener createAuthListener(final ShareCallback listener) {
        return new IUiListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    //取消
                    listener.onCancel(SHARE_MEDIA.QQ);
                }
            }

            @Override
            public void onComplete(Object arg0) {
                if (listener != null) {
                    listener.onResult(SHARE_MEDIA.QQ);
                }
            }

            @Override
            public void onError(UiError arg0) {
                if (listener != null) {
                    listener.onError(SHARE_MEDIA.QQ, null);
                }
            }
        };

    }

    /**
     * Maps the SDK's login results onto ShareListener with status 0. With a null listener,
     * onComplete still updates and saves the session and the SDK token.
     */
    private IUiListener createLoginListener(final ShareListener listener) {
        IUiListener loginlistener = new IUiListener() {

            @Override
            public void onCancel() {
                if (null != listener) {
                    //取消
                    listener.onCancel(SHARE_MEDIA.QQ, 0);
                }
            }

            @Override
            public void onComplete(Object response) {
                FileUtils.dismissDialog(progressDialog);
                // A null, blank or non-JSON response yields an empty bundle. updateFrom then sets
                // the token, expiry and uid to null before saving.
                Bundle bundle = parseAuthResponse(response);
                if (session == null && getContext() != null) {
                    session = new QqSession(getContext(), SHARE_MEDIA.QQ.toString());
                }
                // Saved before the listener is told, so a callback that reads isAuthorized or the
                // session sees the new token.
                if (session != null) {
                    session.updateFrom(bundle).save();
                }
                saveAuthToken((JSONObject) response);
                if (listener != null) {
                    listener.onComplete(SHARE_MEDIA.QQ, 0, FileUtils.bundleToMap(bundle));
                }
            }

            @Override
            public void onError(UiError errorMessage) {
                if (null != errorMessage) {
                    Logger.info(TAG, "授权失败! ==> errorCode = " + errorMessage.errorCode + ", errorMsg = " + errorMessage.errorMessage + ", detail = " + errorMessage.errorDetail);
                }
                if (listener != null) {
                    listener.onError(SHARE_MEDIA.QQ, 0, new Throwable("授权失败! ==> errorCode = " + errorMessage.errorCode + ", errorMsg = " + errorMessage.errorMessage + ", detail = " + errorMessage.errorDetail));
                }
            }

        };
        return loginlistener;
    }

    @Override
    public boolean isAppInstalled() {
        return tencent.isSupportSSOLogin(weakActivity.get());
    }

    @Override
    public void logout(ShareListener l) {
        // Logs out of the SDK and clears the persisted session.
        tencent.logout(getContext());
        if (session != null) {
            session.clear();
        }
        // The in-memory token in session is not cleared, so isAuthorized stays true until a new
        // session is made. l must not be null.
        l.onComplete(SHARE_MEDIA.QQ, 1, (Map<String, String>) null);
    }

    /**
     * Uses SSO login when the client is installed and server-side login otherwise. Both branches
     * return silently when the activity is gone or finishing. Exceptions are printed and
     * swallowed, and the listener is not told in either case.
     */
    private void doLogin() {
        Logger.debug(TAG, "QQ oauth login...");
        try {
            if (isAppInstalled()) {
                Logger.info("qq", "installed qq");
                if (weakActivity.get() == null || weakActivity.get().isFinishing()) {
                    return;
                }
                tencent.login(weakActivity.get(), "all", createLoginListener(this.loginListener));
            } else {
                if (weakActivity.get() == null || weakActivity.get().isFinishing()) {
                    return;
                }
                tencent.loginServerSide(weakActivity.get(), "all", createLoginListener(this.loginListener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getString throws JSONException for a missing key; that exception is caught here and nothing
     * is set. The SDK token and open id are set only when all three values are non-empty.
     */
    public void saveAuthToken(JSONObject response) {
        try {
            String accessToken = response.getString("access_token");
            String expiresIn = response.getString("expires_in");
            String openId = response.getString("openid");

            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expiresIn);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按分享内容类型取不同的Bundle，并进行分享
     *
     */
    public void dispatchShare() {
        // When the SDK app id differs from config.key, a login starts with a null listener.
        // Nothing here sends pendingRequest again once that login completes.
        if (isAppIdMatching()) {
            doShare(pendingRequest);
        } else {
            Logger.info(TAG, "QQ平台还没有授权");
            startLogin(null);
        }
    }

    private void doShare(QqShareBuilder shareRequest) {
        // The builder's appName is replaced by getAppName's result.
        shareBundle = shareRequest.buildShareBundle();
        shareBundle.putString("appName", getAppName());

        if (shareBundle != null) {
            // shareToQQ runs on ShareExecutor. If the activity is gone or finishing by then, the
            // share is dropped and the callback is not called.
            ShareExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (weakActivity.get() == null || weakActivity.get().isFinishing()) {
                        return;
                    }
                    tencent.shareToQQ(weakActivity.get(), shareBundle, uiListener);
                }
            });
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
        if (requestCode == 11101) {
            // When only a share listener is set, the result is first handled with a login listener
            // wrapping shareListener. onActivityResultData then runs as well, with a wrapper
            // around loginListener; if that is null, the wrapper only saves the token.
            if (loginListener == null && shareListener != null && tencent != null) {
                Tencent.handleResultData(data, createLoginListener(shareListener));
            }
            Tencent.onActivityResultData(requestCode, resultCode, data, createLoginListener(this.loginListener));
        }
    }


    @Override
    public void release() {
        // After release, SDK results for either request code reach wrappers around null listeners.
        if (loginListener != null) {
            loginListener = null;
        }
        if (uiListener != null) {
            uiListener = null;
        }
    }

    @Override
    public void fetchUserInfo(final ShareListener listener) {
        //先判断是否授权
        if (!isAuthorized()) {
            // The login wrapper calls fetchUserInfo again once login succeeds, and forwards errors
            // and cancels with status 2.
            startLogin(new ShareListener() {
                @Override
                public void onComplete(SHARE_MEDIA media, int status, Map<String, String> data) {
                    fetchUserInfo(listener);
                }

                @Override
                public void onError(SHARE_MEDIA media, int status, Throwable e) {
                    listener.onError(SHARE_MEDIA.QQ, 2, e);
                }

                @Override
                public void onCancel(SHARE_MEDIA media, int status) {
                    listener.onCancel(SHARE_MEDIA.QQ, 2);
                }
            });
        } else {
            try {
                String accessToken = session.getAccessToken();
                // The expiry comes from QqSession's static field, so it holds the value last read
                // or updated by any QqSession instance.
                String expiresIn = QqSession.getStoredExpiresIn();
                String openId = session.getUid();
                if (session != null) {
                    accessToken = session.getAccessToken();
                    expiresIn = QqSession.getStoredExpiresIn();
                    openId = session.getUid();
                }

                // If any value is empty, the SDK keeps whatever token it already had. An exception
                // here is ignored, and the user-info request still runs.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(accessToken, expiresIn);
                    tencent.setOpenId(openId);
                }
            } catch (Exception e) {
            }

            // Built after the token is pushed into the SDK, so getQQToken carries the session's
            // credentials.
            UserInfo ui = new UserInfo(getContext(), tencent.getQQToken());
            ui.getUserInfo(new IUiListener() {

                @Override
                public void onComplete(Object arg0) {
                    try {
                        JSONObject json = new JSONObject(arg0.toString());
                        final Map<String, String> userInfo = new HashMap<String, String>();
                        // optString returns an empty string for missing fields, so every key is
                        // present in the map.
                        userInfo.put("screen_name", json.optString("nickname"));
                        userInfo.put("gender", json.optString("gender"));
                        userInfo.put("profile_image_url", json.optString("figureurl_qq_2"));
                        userInfo.put("is_yellow_year_vip", json.optString("is_yellow_year_vip"));
                        userInfo.put("yellow_vip_level", json.optString("yellow_vip_level"));
                        userInfo.put("msg", json.optString("msg"));
                        userInfo.put("city", json.optString("city"));
                        userInfo.put("vip", json.optString("vip"));
                        userInfo.put("level", json.optString("level"));
                        userInfo.put("province", json.optString("province"));
                        userInfo.put("is_yellow_vip", json.optString("is_yellow_vip"));

                        if (session != null) {
                            // openid and uid both come from getOpenId, which returns the stored
                            // uid.
                            userInfo.put("openid", session.getOpenId());
                            userInfo.put("uid", session.getOpenId());
                            userInfo.put("access_token", session.getAccessToken());
                            userInfo.put("expires_in", session.getExpiresIn());
                        }
                        ShareExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete(SHARE_MEDIA.QQ, 2, userInfo);
                            }
                        });

                    } catch (final Exception ex) {
                        // A response that is not valid JSON is reported as onComplete with a null
                        // map, not as onError.
                        ShareExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete(SHARE_MEDIA.QQ, 2, (Map<String, String>) null);
                            }
                        });
                    }
                }

                @Override
                public void onError(final UiError arg0) {
                    // Called directly on the SDK's callback thread, unlike onComplete, which posts
                    // through ShareExecutor.
                    listener.onError(SHARE_MEDIA.QQ, 2, new Throwable(arg0.toString()));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

}
