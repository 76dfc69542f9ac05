/*
 * Lifecycle steps for an album activity: view setup, listeners, data loading, title, and album
 * event handling.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

public interface AlbumActivityFlow {

    void initView();

    void setListener();

    void loadData();

    void setTitle();

    void onEventMainThread(com.oblatia.pregnancy.plugin.event.AlbumEvent event);
}
