/*
 * Shares to WeChat through the WeChat open SDK. initialize must run first: it takes the app id
 * from a WeixinPlatform config and gets the process-wide API from getApi. share keeps the callback
 * and target platform in fields, builds and sends the message on ShareExecutor, and reports early
 * failures itself. WeChat's final answer arrives later as an intent passed to onNewIntent, which
 * reads those same fields, so one handler tracks one share at a time. release drops the callback
 * so that late answers go nowhere.
 */
package com.oblatia.framework.share.sdk.weixin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.PlatformConfig;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareCallback;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareExecutor;
import com.oblatia.framework.share.sdk.ShareHandlerBase;
import com.oblatia.framework.share.sdk.media.MiniProgramMedia;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat (a friend or the moments, by the content's platform) through the WeChat SDK:
 * builds the message, sends it to WeChat, and takes WeChat's answer from the intent the app's
 * WeChat entry screen passes on.
 */
public class WeixinHandler extends ShareHandlerBase {

    /**
     * Cache of getApi, guarded by the class lock, kept together with the application context and
     * app id it was made for.
     */
    private static IWXAPI sharedApi;
    private static Context sharedContext;
    private static String sharedAppId;

    private IWXAPI api;
    private ShareCallback callback;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;

    @Override
    public void initialize(Context context, PlatformConfig.Platform config) {
        super.initialize(context, config);
        String appId = config instanceof PlatformConfig.WeixinPlatform ? ((PlatformConfig.WeixinPlatform) config).key : null;
        api = getApi(getContext(), appId);
    }

    /** The WeChat API of appId, registered; made once per application and app id. */
    public static synchronized IWXAPI getApi(Context context, String appId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new API is made and registered when there is none yet, or when the application context
        // or app id differs from the cached one; a second call with the same app and id returns
        // the same object without registering again.
        if (sharedApi == null || sharedContext != app || !TextUtils.equals(sharedAppId, appId)) {
            sharedApi = WXAPIFactory.createWXAPI(app, appId, true);
            sharedApi.registerApp(appId);
            sharedContext = app;
            sharedAppId = appId;
        }
        return sharedApi;
    }

    @Override
    public int getRequestCode() {
        return -1;
    }

    @Override
    public boolean isAppInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    @Override
    public boolean share(ShareContent content, ShareCallback callback) {
        this.callback = callback;
        // The timeline is used only when getMedia() gives WEIXIN_CIRCLE; any other value sends to
        // a friend chat.
        this.platform = content.getMedia() == SHARE_MEDIA.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
        if (!isAppInstalled()) {
            callback.onError(platform, new Throwable("WeChat is not installed"));
            return false;
        }
        final WeixinMessageBuilder builder = new WeixinMessageBuilder(content);
        builder.shareType = builder.getShareType();
        final int scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The message is built and sent off the caller's thread, so true here means only that the
        // share was started; the outcome comes through the callback.
        ShareExecutor.execute(new Runnable() {
            @Override
            public void run() {
                send(builder.buildMessage(), scene);
            }
        });
        return true;
    }

    /** Shares a WeChat mini program page (original id, page path, program type) to a friend. */
    public void shareMiniProgram(String miniProgramId, String path, int miniProgramType) {
        MiniProgramMedia media = new MiniProgramMedia();
        media.setMiniProgramId(miniProgramId);
        media.setMiniProgramPath(path);
        media.setMiniProgramType(miniProgramType);
        ShareContent content = new ShareContent();
        content.platform = SHARE_MEDIA.WEIXIN;
        content.media = media;
        // This callback ignores every outcome, and it takes the place of any callback an earlier
        // share left in the field.
        share(content, new ShareCallback() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        });
    }

    private void send(WXMediaMessage message, int scene) {
        if (message == null) {
            if (callback != null) {
                callback.onError(platform, new Throwable("nothing to share"));
            }
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // A false from sendReq means WeChat did not take the request; callback is checked because
        // release may have cleared it.
        if (!api.sendReq(req) && callback != null) {
            callback.onError(platform, new Throwable("WeChat refused the share"));
        }
    }

    @Override
    public boolean handlesIntent(Intent intent) {
        // Only intents carrying the WeChat response error code extra are taken as this handler's
        // results.
        return intent != null && intent.getExtras() != null && intent.hasExtra("_wxapi_baseresp_errcode");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Nothing is done before initialize has set up the API.
        if (api == null) {
            return;
        }
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Read once into a local, so the null check and the call below use the same
                // callback even if release runs meanwhile.
                ShareCallback cb = callback;
                if (cb == null) {
                    return;
                }
                // ERR_OK maps to onResult and ERR_USER_CANCEL to onCancel; every other code is an
                // error carrying WeChat's errStr.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    cb.onResult(platform);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    cb.onCancel(platform);
                } else {
                    cb.onError(platform, new Throwable(resp.errStr));
                }
            }
        });
    }

    @Override
    public void release() {
        callback = null;
    }
}
