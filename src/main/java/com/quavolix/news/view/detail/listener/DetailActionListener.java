/*
 * Callback with one no-argument method that implementers run when an action fires.
 */
package com.quavolix.news.view.detail.listener;

public interface DetailActionListener {
    public void onAction();
}
