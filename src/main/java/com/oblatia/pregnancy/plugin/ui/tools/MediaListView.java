/*
 * Declares what a media list screen provides: setting up its UI, listeners and title bar, loading
 * and refreshing MediaDO lists and the play position, handling item clicks, the panel and empty
 * results, and two onEventMainThread handlers for play-state and remote-control events.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.widget.AbsListView;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.plugin.event.MusicPlayStateEvent;

import java.util.List;

public interface MediaListView {
    void initUI();

    void setListener();

    void initTitle();

    void loadTitleImages(String name);

    void showCopyRightLogo(int copyrightLogo);

    void initData();

    void handleGradientTitleBar();

    int getScrollY(AbsListView view);

    void setTitleBarAlpha(float alpha);

    void refreshListView(List<MediaDO> data);

    void refreshPlayPosition();

    void refreshPlayPositionFromService();

    void handleListViewItemClick(int _pos);

    void handlePanelVisisble(boolean isOpen);

    void handleNoResult();

    void fillHeader(MediaListModel dataSource);

    List<MediaDO> getMediaList(MediaListModel dataSource);

    void onEventMainThread(MusicPlayStateEvent playStateEvent);

    void onEventMainThread(com.oblatia.pregnancy.plugin.event.RemoteControlEvent remoteControlEvent);
}
