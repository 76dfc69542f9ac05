package com.oblatia.framework.ui.webview;

import android.app.Activity;

/**
 * Dresses the Taobao SDK's own trade activities as the app's pages (registered with
 * AliTaeActivityLiftcycleListener): their title, their share button and their web client.
 */
public interface AliTaeActivityCustomDelegate {

    void setCustomTitle(Activity activity, String title);

    void setRightShareButton(Activity activity, boolean show);

    void setVisibilityShareButton(Activity activity, boolean show);

    void setQuavolixWebViewClient(Activity activity);
}
