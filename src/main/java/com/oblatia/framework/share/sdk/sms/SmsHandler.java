/*
 * Shares by opening the system's SMS composer ("smsto:" with no recipient) with the content's text
 * as the message body. It starts from the handler's activity while that is still alive, else from
 * the application context. It reports a result as soon as the composer opens.
 */
package com.oblatia.framework.share.sdk.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareCallback;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareHandlerBase;

/**
 * Shares by text message: opens the system's SMS composer with the share's text.
 */
public class SmsHandler extends ShareHandlerBase {

    @Override
    public int getRequestCode() {
        return -1;
    }

    @Override
    public boolean isAppInstalled() {
        return true;
    }

    @Override
    public boolean share(ShareContent content, ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content.text);
        Activity activity = weakActivity.get();
        Context context = activity != null ? activity : getContext();
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            callback.onError(SHARE_MEDIA.SMS, e);
            return false;
        }
        // Success here means only that the composer opened, not that a message was sent.
        callback.onResult(SHARE_MEDIA.SMS);
        return true;
    }
}
