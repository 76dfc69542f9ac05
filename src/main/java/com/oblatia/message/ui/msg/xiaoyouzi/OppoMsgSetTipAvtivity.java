/*
 * Opens a web page screen whose content fragment is OppoMsgSetTipFragment instead of the base
 * activity's default. Callers either start it at once with enterActivity or take the Intent from
 * getIntent and start it themselves. Both paths pack the same set of extras for the
 * WebViewActivity side to read.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;

/**
 * Only the fragment differs from WebViewActivity, and onCreate adds nothing to the base behaviour.
 */
public class OppoMsgSetTipAvtivity extends WebViewActivity {
    /**
     * @param context
     * @param title         标题
     * @param url           url
     * @param titleUseWeb   是否使用web的标题
     * @param isIgnoreNight 是否夜间忽略
     */
    public static void enterActivity(Context context, String url, String title, boolean titleUseWeb, boolean isIgnoreNight, boolean isFresh, boolean show_back_button, boolean isFromStreet) {
        context.startActivity(getIntent(context, url, title, titleUseWeb, isIgnoreNight, isFresh, show_back_button, isFromStreet));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity, such as the application,
     * start this screen. Each flag is stored under its own string key, so a renamed key no longer
     * carries its value.
     */
    public static Intent getIntent(Context context, String url, String title, boolean titleUseWeb, boolean isIgnoreNight, boolean isFresh, boolean show_back_button, boolean isFromStreet) {
        Intent intent = new Intent();
        intent.setClass(context, OppoMsgSetTipAvtivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("title_use_web", titleUseWeb);
        intent.putExtra("isIgnoreNight", isIgnoreNight);
        intent.putExtra("isfresh", isFresh);
        intent.putExtra("is_from_street", isFromStreet);
        intent.putExtra("show_back_button", show_back_button);
        return intent;
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        return new OppoMsgSetTipFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
