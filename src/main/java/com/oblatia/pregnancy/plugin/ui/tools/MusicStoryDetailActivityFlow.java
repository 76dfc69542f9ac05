/*
 * Declares, with no state or code of its own, what a music or story detail screen implements:
 * reading intent data and loading, building views and listeners, setting title and background, a
 * tip, a timed stop, play/pause, next and previous controls, and handlers for timer, story-play
 * and refresh events.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.plugin.event.FixTimeSelectEvent;
import com.oblatia.pregnancy.plugin.event.RefreshEvent;
import com.oblatia.pregnancy.plugin.event.StoryPlayEvent;

public interface MusicStoryDetailActivityFlow {

    void loadData();

    void getIntentData();

    void initView();

    void statistic();

    void setTitle(MediaDO media);

    void setBackground(String background);

    void showTip();

    void shouldHideRightButton(boolean isShouldHide);

    /**
     * 判断提示是否弹出
     */
    boolean ifShowTip();

    void initListener();

    void onClickFixTime();

    //选择定时的时间
    void onSelectFixTime(long time);

    void redenderUI();

    /**
     * The only click handler here that returns a value; the int's meaning is left to
     * implementations.
     */
    int onPlayOrPauseClickDo();

    void onNextClickDo();

    void onPreviewClickDo();

    void onClickTitleRight();

    int getRandomPosition();

    void storylayout();

    void selectedMusic(int position);

    void musiclayout();

    void onEventMainThread(FixTimeSelectEvent event);

    void onEventMainThread(StoryPlayEvent event);

    void onEventMainThread(RefreshEvent event);
}
