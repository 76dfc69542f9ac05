/*
 * Declares the contract for an education assistant view: visibility and lifecycle callbacks, setup
 * from an inflated View, and main-thread handlers for music playback and download state events.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.plugin.event.DownloadStateEvent;
import com.oblatia.pregnancy.plugin.event.MusicPlayStateEvent;

public interface EducationAssistantView {

    void setUserVisible(boolean isUserVisible);

    void onShow();

    void onHide();

    void onResume();

    void onPause();

    void onDestroyView();

    void initView(View view);

    public void onEventMainThread(MusicPlayStateEvent e);

    public void onEventMainThread(DownloadStateEvent e);



}
