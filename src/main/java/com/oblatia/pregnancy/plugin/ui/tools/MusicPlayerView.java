/*
 * Contract for a music or story player screen: loading data and intent extras, setting the title
 * and background, handling play or pause, previous and next, choosing a timed stop, switching
 * between music and story layouts, selecting tracks, and receiving selection, play-state and timer
 * events on the main thread.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.plugin.event.MusicFixTimeEvent;
import com.oblatia.pregnancy.plugin.event.MusicPlayStateEvent;
import com.oblatia.pregnancy.plugin.event.MusicSelectEvent;

public abstract interface MusicPlayerView {

    public abstract void loadData();

    public abstract void showTip();

    public abstract void setTitle(MediaDO m);

    public abstract void redenderUI();

    /**
     * Unlike the previous and next handlers, this one returns an int to its caller.
     */
    public abstract int onPlayOrPauseClickDo();

    public abstract void onPreviewClickDo();

    public abstract void onNextClickDo();

    public abstract void onSelectFixTime(long fixTimeNum);

    public abstract void musiclayout();

    public abstract void storylayout();

    public abstract void selectedMusic(int position);

    public abstract void initView();

    public abstract void initListener();

    public abstract void statistic();

    public abstract boolean ifShowTip();

    public abstract int getRandomPosition();

    /**
     * These three overloads are told apart only by the event type they take.
     */
    public abstract void onEventMainThread(MusicSelectEvent event);

    public abstract void onEventMainThread(MusicPlayStateEvent event);

    public abstract void onEventMainThread(MusicFixTimeEvent event);

    public abstract void onClickTitleRight();

    public abstract void getIntentData();

    public abstract void onClickFixTime();

    public abstract void shouldHideRightButton(boolean flag);

    public abstract void setBackground(String s);
}
