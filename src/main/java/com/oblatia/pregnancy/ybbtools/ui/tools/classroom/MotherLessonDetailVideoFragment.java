/*
 * Plays a lesson's video or audio in a top player and embeds the recommend fragment below it with
 * the same arguments. initComponent injects the controller and registers with EventBus before
 * initView binds the views. initView then reads the arguments, configures the player and swaps the
 * recommend fragment into contentLayout. Playback starts 600 ms after setup through the
 * controller. MediaControlEvent posts pause playback once until a resume-type event arrives, and
 * onDestroyView stops and releases the player.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavolix.crsdk.video.JCTopicVideoView;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.middleware.event.MediaControlEvent;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.VideoPlayCallback;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController;
import com.oblatia.pregnancy.plugin.widget.ScrollViewForHorizontalListView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MotherLessonDetailVideoFragment extends PregnancyToolsBaseFragment {

    public static final String ARG_DATA = "data";
    public static final String ARG_SERIES_LIST = "seriesList";

    @Inject
    MotherClassRoomDetailController controller;
    ScrollViewForHorizontalListView scrollView;
    JCTopicVideoView playerView;
    FrameLayout contentLayout;
    MotherClassRoomInfoDO lessonInfo = null;
    ImageOptions imageOptions;
    List<MotherClassRoomSeriesDO> seriesList;
    VideoPlayStatus playStatus;
    VideoViewSetInfo viewSetInfo;

    @Override
    protected int getLayout() {
        return R.layout.ybb_mother_lesson_detail_video;
    }

    @Override
    protected void initComponent() {
        // Injection happens here, before initView schedules the delayed runnable that calls
        // controller.playVideo.
        ToolInjector.inject(this);
        EventBus.getDefault().register(this);
    }


    @Override
    public void initView(View rootView) {
        titleBarCommon.setTitleBarLayout(-1);
        bindViews(rootView);
        loadArgumentsAndSetup();
    }

    private void bindViews(View rootView) {
        scrollView = (ScrollViewForHorizontalListView) rootView.findViewById(R.id.scrollView);
        playerView = (JCTopicVideoView) rootView.findViewById(R.id.playerView);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.contentLayout);
    }

    private void loadArgumentsAndSetup() {
        Bundle args = getArguments();
        lessonInfo = (MotherClassRoomInfoDO) args.getSerializable(ARG_DATA);
        seriesList = (List<MotherClassRoomSeriesDO>) args.getSerializable(ARG_SERIES_LIST);
        imageOptions = new ImageOptions();
        imageOptions.placeholderColor = imageOptions.errorColor = imageOptions.backgroundColor = R.color.black_f;
        imageOptions.width = DensityUtil.getScreenWidth(getContext());
        imageOptions.height = (360 * imageOptions.width / 640);
        // The player is sized with the same width and 640:360 ratio height used for the layout
        // below.
        viewSetInfo = new VideoViewSetInfo(true, false, true, true, false, imageOptions.width, imageOptions.height);
        setupPlayer();
        showRecommendFragment();
    }

    private void setupPlayer() {
        playStatus = new VideoPlayStatus(getContext(), "" + System.currentTimeMillis());
        String url;
        String timer;
        // Type 1 lessons use the video URL and duration and allow fullscreen. Every other type
        // uses the audio URL and duration and marks fullscreen as not needed.
        if (lessonInfo.getType() == 1) {
            url = lessonInfo.getVideo_url();
            timer = lessonInfo.getVideo_time();
            viewSetInfo.isNotNeedFullScreen = false;
        } else {
            url = lessonInfo.getAudio_url();
            timer = lessonInfo.getAudio_time();
            viewSetInfo.isNotNeedFullScreen = true;
        }
        VideoViewInfo viewInfo = new VideoViewInfo(lessonInfo.getPic(), url, url, "", "", timer);
        //布局
        LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageOptions.height);
        playerView.setBackgroundResource(R.color.trans_color);
        playerView.setLayoutParams(playerParams);
        VideoPlayCallback callback = new VideoPlayCallback(getContext(), playerView, viewInfo, playStatus, lessonInfo.getType());
        playerView.setUpVideoInfo(0, playStatus, viewInfo, viewSetInfo, callback, null);
        playerView.setIgnoreNetwork(true);
        playerView.initPlayStatues();
        //调用播放
        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Playback is started only if it is not already running. The second check means
                // the tracking event fires only when the player is actually playing after that
                // call.
                if (!playStatus.isPlaying) {
                    controller.playVideo(playerView, playStatus);
                }
                if (playStatus.isPlaying) {
                    Map<String, String> map = new HashMap<>();
                    if(lessonInfo.getType() == 1){
                        map.put("type", "");
                    }else {
                        map.put("type", "");
                    }
                    EventTracker.trackEventMap(getContext(),"",map);
                }
            }
        }, 600);
    }

    /**
     * 展示推荐页
     */
    private void showRecommendFragment() {
        // replace on the child fragment manager leaves a single recommend fragment in
        // contentLayout, tied to this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        final MotherLessonDetailContentRecommendFragment fragment = new MotherLessonDetailContentRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MotherLessonDetailContentRecommendFragment.ARG_DATA, lessonInfo);
        // The cast satisfies putSerializable. The list was itself read with getSerializable, so it
        // is already a Serializable object.
        bundle.putSerializable(MotherLessonDetailContentRecommendFragment.ARG_SERIES_LIST, (Serializable) seriesList);
        fragment.setArguments(bundle);
        fm.beginTransaction()
                .replace(R.id.contentLayout, fragment)
                .commit();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player field is set in bindViews, and the null check covers a view destroyed before
        // binding.
        if (playerView != null) {
            playerView.stopAndRelease(false, false, false);
        }
    }

    /**
     * Latch that keeps repeated pause events from pausing the player again until a resume-type
     * event clears it.
     */
    private boolean isPaused;

    /**
     * EventBus delivers MediaControlEvent posts to this method on the main thread. Types 0 and 2
     * clear the latch, and types 1 and 3 pause. The latch is set even when nothing was playing, so
     * later pause events are ignored until type 0 or 2 arrives.
     */
    public void onEventMainThread(MediaControlEvent event) {
        switch (event.type) {
            case 0:
            case 2:
                isPaused = false;
                break;
            case 1:
            case 3:
                // pause once until a resuming event arrives
                if (!isPaused) {
                    if (JCMediaManager.getInstance().isPlaying()) {
                        playerView.pausePlay(true);
                    }
                    isPaused = true;
                }
                break;
            default:
                break;
        }
    }

}
