/*
 * Shares to the QQ zone through the Tencent SDK. share first checks the SDK instance and the
 * activity, then builds the request bundle on the share executor. It hands the bundle to the SDK
 * on the main thread: an image-only publish when the builder fell back to the image alone, else a
 * link share. The SDK's answer comes back through handleActivityResult, which passes it to the
 * stored uiListener; release drops that listener.
 */
package com.oblatia.framework.share.sdk.tencent;

import android.os.Bundle;

import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareCallback;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareExecutor;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares to the QQ zone: a link post (title, text, link, image), or, with no link, a post of the
 * local image alone.
 */
public class QzoneHandler extends TencentSsoHandler {

    /**
     * Kept in a field because the SDK answers later, through handleActivityResult; each share
     * replaces it.
     */
    private IUiListener uiListener;

    @Override
    public int getRequestCode() {
        return 10104;
    }

    @Override
    public boolean share(ShareContent content, final ShareCallback callback) {
        // Both SDK calls below need a live activity.
        if (tencent == null || weakActivity.get() == null) {
            callback.onError(SHARE_MEDIA.QZONE, new Throwable("QQ is not initialized"));
            return false;
        }
        final QqMediaShareBuilder builder = new QqMediaShareBuilder(content);
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                callback.onResult(SHARE_MEDIA.QZONE);
            }

            @Override
            public void onError(UiError error) {
                callback.onError(SHARE_MEDIA.QZONE, new Throwable(error == null ? null : error.errorMessage));
            }

            @Override
            public void onCancel() {
                callback.onCancel(SHARE_MEDIA.QZONE);
            }
        };
        ShareExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = builder.buildShareBundle();
                bundle.putString("appName", getAppName());
                ShareExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the bundle was built; the share is
                        // then dropped with no callback.
                        if (weakActivity.get() == null || weakActivity.get().isFinishing()) {
                            return;
                        }
                        if (builder.isImageFallback()) {
                            tencent.publishToQzone(weakActivity.get(), bundle, uiListener);
                        } else {
                            tencent.shareToQzone(weakActivity.get(), bundle, uiListener);
                        }
                    }
                });
            }
        });
        // True means the share was queued, not that it reached the QQ zone.
        return true;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only results carrying this handler's request code go to its listener.
        if (requestCode == getRequestCode()) {
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    @Override
    public void release() {
        uiListener = null;
    }
}
