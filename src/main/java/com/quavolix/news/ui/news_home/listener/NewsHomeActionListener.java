package com.quavolix.news.ui.news_home.listener;

/**
 * What a feed row hears back from its video's action menu: the favourite flag changed, the user
 * is not interested, or a choice was made or cancelled. A row overrides what it needs.
 */
public abstract class NewsHomeActionListener {
    public void onFavoriteChanged(Object data) {
    }

    public void onDislike(Object data) {
    }

    public void onSelected(Object data) {
    }

    public void onCancel(Object data) {
    }
}
