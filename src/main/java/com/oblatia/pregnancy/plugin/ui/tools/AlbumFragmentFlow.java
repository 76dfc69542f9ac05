/*
 * Steps for an album fragment: view setup before and during init, listeners, loading by request
 * code, change notification, and refresh and album events.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

public interface AlbumFragmentFlow {

    void beforeInitView(View view);

    void initView(View view);

    void setListener();

    void loadData(int requestCode);

    void notifyDataChanged();

    void onEventMainThread(com.oblatia.pregnancy.plugin.event.RefreshEvent event);

    void onEventMainThread(com.oblatia.pregnancy.plugin.event.AlbumEvent event);
}
