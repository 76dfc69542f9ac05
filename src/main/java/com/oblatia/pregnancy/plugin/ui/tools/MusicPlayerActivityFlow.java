/*
 * Declares, with no state or code of its own, the steps a music player list screen implements:
 * building the UI, listeners and data, filling a header and list from a media list model,
 * adjusting title bar alpha and scroll position, toggling a player panel, and handling play-status
 * and refresh events.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.widget.AbsListView;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.plugin.event.MusicPlayStatusEvent;
import com.oblatia.pregnancy.plugin.event.RefreshEvent;

import java.util.List;

public interface MusicPlayerActivityFlow {
    void initUI();

    void setListener();

    void initData();

    void loadTitleImages(String cover_url);

    void handleGradientTitleBar();

    void setTitleBarAlpha(float alpha);

    void showCopyRightLogo(int position);

    void handlePanelVisisble(boolean isVisisble);

    void refreshPlayPosition();

    void refreshPlayPositionFromService();

    int getScrollY(AbsListView view);

    void initTitle();

    List<MediaDO> getMediaList(MediaListModel mediaListModel);

    void handleListViewItemClick(int position);

    /**
     * The two onEventMainThread overloads are told apart only by their event parameter type.
     */
    void onEventMainThread(MusicPlayStatusEvent event);

    void onEventMainThread(RefreshEvent event);

    void handleNoResult();

    void fillHeader(MediaListModel mediaListModel);

    void refreshListView(List<MediaDO> mMediaList);
}
