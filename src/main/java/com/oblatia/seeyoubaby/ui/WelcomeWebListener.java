package com.oblatia.seeyoubaby.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewListener;
import com.oblatia.sdk.core.LogUtil;

/**
 * The app's hooks into its web pages (set by the app init on WebViewController): a page's share,
 * asked by the page or by the title bar's share button, opens the share screen with the page's
 * share data, as the web pages' own share paths do. The web activities' lifecycle needs nothing
 * from the app.
 */
public class WelcomeWebListener implements WebViewListener {
    private static final String TAG = "WelcomeWebListener";
    private static final String SHARE_ACTIVITY = "com.oblatia.framework.share.ui.TranscultShareActivity";
    private static final String SHARE_DATA = "share_data";

    private final Context context;

    public WelcomeWebListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean handleShare(Activity activity, WebViewDO wvdo) {
        return openShare(activity, wvdo);
    }

    @Override
    public void handleClickShare(Context context, WebViewDO wvdo) {
        openShare(context, wvdo);
    }

    private boolean openShare(Context from, WebViewDO wvdo) {
        if (wvdo == null) {
            return false;
        }
        Context host = from != null ? from : context;
        try {
            Intent intent = new Intent().setClassName(host, SHARE_ACTIVITY).putExtra(SHARE_DATA, wvdo);
            if (!(host instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            host.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "cannot open the share screen", e);
            return false;
        }
    }
}
