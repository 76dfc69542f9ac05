/*
 * Builds a WebViewFragment for a given URL, whose arguments hold the URL under url,
 * is_show_title_bar set to false and isIgnoreNight set to true.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.os.Bundle;

import com.oblatia.framework.ui.webview.WebViewFragment;

public class FoodSupportWebViewFragment extends WebViewFragment {

    public static FoodSupportWebViewFragment newInstance(String uri) {
        FoodSupportWebViewFragment fragment = new FoodSupportWebViewFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_show_title_bar", false);
        args.putBoolean("isIgnoreNight", true);
        args.putString("url", uri);
        fragment.setArguments(args);

        return fragment;
    }
}
