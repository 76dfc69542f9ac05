/*
 * Contract for a story detail screen: building the view from a root view, loading and refreshing
 * data, stopping playback, and receiving play-state and story-data events on the main thread.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.plugin.event.MusicPlayStateEvent;
import com.oblatia.pregnancy.plugin.event.StoryDataEvent;

public interface StoryDetailView {

    void initData();

    void stopPlay();

    void refreshData();

    //初始化View
    void initView(View rootView);

    void onEventMainThread(MusicPlayStateEvent event);

    void onEventMainThread(StoryDataEvent event);

}
