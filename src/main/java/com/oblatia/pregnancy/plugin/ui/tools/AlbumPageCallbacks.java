/*
 * Declares what an album page implements: view setup before and during initView, refresh and
 * loadMore, a page index setter, and main-thread handlers for playback and media events.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.plugin.event.MediaEvent;
import com.oblatia.pregnancy.plugin.event.MusicPlayStateEvent;

public interface AlbumPageCallbacks {
    void beforeInitView(View view);

    void initView(View view);

    void loadMore();

    void onEventMainThread(MusicPlayStateEvent musicPlayStateEvent);

    void onEventMainThread(MediaEvent mediaEvent);

    void refresh();

    void setPageIndex(int i);
}
