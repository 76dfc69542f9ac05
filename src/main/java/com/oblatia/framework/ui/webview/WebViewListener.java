package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's hooks into its web pages, set once with WebViewController.init: the web activities
 * report their lifecycle to it, and the pages hand it their share requests.
 */
public interface WebViewListener {

    /** A web activity was created. */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /** A web page was closed. */
    void onDestroy();

    /** A web activity got a result (e.g. from the share or image picker screens). */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /** The page asked to share wvdo; true when the app handled it. */
    boolean handleShare(Activity activity, WebViewDO wvdo);

    /** The title bar's share button was clicked on a page showing wvdo. */
    void handleClickShare(Context context, WebViewDO wvdo);
}
