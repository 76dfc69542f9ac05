/*
 * Base page that plays one video inside the browse pager. onCreateView reads the item; initView
 * sets up a looping player with hidden controls, the item's thumbnail and video URL, then calls
 * the setupListeners hook for subclasses. Playback starts through playIfVisible, which runs from
 * setUserVisibleHint and from a MSG_PLAY message posted 100 ms after onResume. onPause drops
 * pending messages, and onDestroy stops the player and clears the field, after which the null
 * checks turn the play and pause calls into no-ops.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.core.DensityUtil;

public class BaseVideoBrowseFragment extends LazyFragment implements Handler.Callback, PageLifecycle {

    protected static final String KEY_DATA = "data";
    private static final int MSG_PLAY = 0;
    private static final int MSG_RESIZE_VIDEO = 1;

    protected BaseVideoImageDo mediaItem;
    protected BaseVideoView videoView;
    protected View videoParentLayout;

    protected Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mediaItem = (BaseVideoImageDo) getArguments().getSerializable(KEY_DATA);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_video_browse;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created on the calling thread's looper with this fragment as callback, so its messages
        // go to handleMessage.
        handler = new Handler(this);
        videoView = (BaseVideoView) view.findViewById(R.id.video);
        videoView.setVideoTime("00:10");
        videoParentLayout = view.findViewById(R.id.rl_video_parant);
        videoView.setShowTitleNotFull(false);
        videoView.setVideoPic(mediaItem.getThumbUrl());
        videoView.setPlaySource(mediaItem.getVideoUrl());
        videoView.getQuavolixPlayer().setLooping(true);
        videoView.setHideSeekBarAndTime(true);
        videoView.getPlayArea().setBackgroundColor(ToolInjector.getContext().getResources().getColor(R.color.black));
        videoView.setNeedCachePlayWithoutNet(true);
        videoView.getOperateLayout().setHideAllView(true);

        // Called last, so subclass listeners see a fully configured videoView.
        setupListeners();
    }

    public void setupListeners() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Deferred by 100 ms rather than played inline during resume.
        handler.sendEmptyMessageDelayed(MSG_PLAY, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending message, so a queued MSG_PLAY cannot start playback
        // after the page pauses.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void loadLazyData() {

    }

    @Override
    public void playIfVisible() {
        // setUserVisibleHint can run before initView or after releasePlayer, and videoView is null
        // in both cases.
        if (videoView == null) return;
        if (getUserVisibleHint()) {
            videoView.playVideo();
        }
    }

    @Override
    public void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pausePlay();
        }
    }

    @Override
    public void releasePlayer() {
        if (videoView != null) {
            videoView.stopPlay();
            // Clearing the field makes later playIfVisible and pauseVideo calls return early.
            videoView = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        playIfVisible();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY:
                playIfVisible();
                break;
            case MSG_RESIZE_VIDEO:
                videoView.getQuavolixPlayerTextureView().setVideoSize(DensityUtil.getScreenWidth(ToolInjector.getContext()), DensityUtil.dipToPx(ToolInjector.getContext(), 206));
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and a plain Handler's
        // version does nothing.
        return false;
    }

    @Override
    public void onPageVisible() {

    }

    @Override
    public void onPageInvisible() {

    }

    @Override
    public void onPageCreated() {

    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onPageRefresh() {

    }

    @Override
    public void onPageDetached() {

    }
}
