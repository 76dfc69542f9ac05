package com.quavolix.news.ui;

import com.quavolix.news.view.detail.DetailX5WebView;

/**
 * The audio article page (/news/audio): an article page whose web page plays the audio; a
 * recommendation opened from it pauses the audio through the page's web view.
 */
public class AudioDetailActivity extends NewsDetailH5Activity {

    public DetailX5WebView getWebView() {
        return contentFragment == null ? null : contentFragment.getWebView();
    }
}
