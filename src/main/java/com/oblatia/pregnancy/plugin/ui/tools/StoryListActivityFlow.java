/*
 * Declares, with no code of its own, what a story list screen implements: building views and
 * header, requesting data, title bar alpha tied to the list's scroll offset, play status and
 * player panel updates, and play-status and refresh event handlers.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.widget.AbsListView;

import com.oblatia.pregnancy.plugin.event.MusicPlayStatusEvent;
import com.oblatia.pregnancy.plugin.event.RefreshEvent;

public interface StoryListActivityFlow {
    void initView();

    void requestData();

    void initData();

    void setTitleBarAlpha(float alpha);

    void showCopyRightLogo(int position);

    void handleGradientTitleBar();

    int getScrollY(AbsListView view);

    void refreshPlayStatus();

    void handlePlayerPanel(boolean isVisisble);

    void onEventMainThread(MusicPlayStatusEvent event);

    void onEventMainThread(RefreshEvent event);

    void handleHeaderView();
}
