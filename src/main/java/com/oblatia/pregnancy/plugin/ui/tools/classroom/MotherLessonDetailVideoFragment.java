/*
 * Plays a lesson's video or audio in a topic player and hosts
 * MotherLessonDetailContentRecommendFragment in contentLayout for the text and the series list.
 * The controller is injected in registerEventBus through PregnancyToolApp.inject, which fills the
 * field via the matching inject adapter. initView binds the views, then reads the arguments,
 * configures the player, schedules playback 600 ms later through the controller, and adds the
 * child fragment with the same arguments. onDestroyView stops and releases the player.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavolix.crsdk.video.JCTopicVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.widget.ScrollViewForHorizontalListView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MotherLessonDetailVideoFragment extends PregnancyFragment {
    public static final String ARG_DATA = "data";
    public static final String ARG_SERIES_LIST = "seriesList";

	@Inject
	MotherClassRoomDetailController controller;

	MotherClassRoomInfoDO classRoomInfo = null;
    List<MotherClassRoomSeriesDO> seriesList;
    ImageOptions imageOptions;
    JCTopicVideoView playerView ;
    FrameLayout contentContainer;
    VideoPlayStatus playStatus;
    VideoViewSetInfo videoSetInfo;
    ScrollViewForHorizontalListView scrollView;

    @Override
    protected int getLayout() {
        return R.layout.mother_lesson_detail_video;
    }

    @Override
    protected void registerEventBus() {
        // Injection happens here rather than in initView; the delayed playback check skips its
        // work while controller is still null.
        PregnancyToolApp.inject(this);
    }

    @Override
    public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        // Views are bound first, because setupPlayer, called from initArguments, configures
        // playerView.
        bindViews(view);
        initArguments();
    }

    private void bindViews(View view) {
        scrollView = (ScrollViewForHorizontalListView)view.findViewById(R.id.scrollView);
        playerView = (JCTopicVideoView)view.findViewById(R.id.playerView);
        contentContainer = (FrameLayout)view.findViewById(R.id.contentLayout);
    }

    private void initArguments() {
        Bundle bd = getArguments();
        classRoomInfo = (MotherClassRoomInfoDO)bd.getSerializable(ARG_DATA);
        seriesList =(List<MotherClassRoomSeriesDO>)bd.getSerializable(ARG_SERIES_LIST);

        imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_f;
        imageOptions.height = R.color.black_f;
        imageOptions.radius = R.color.black_f;
        imageOptions.errorResId = DensityUtil.getScreenWidth(getContext());
        // Player height at 360/640 of the screen width held in errorResId; for example, 1080 px
        // wide gives 607 px.
        imageOptions.placeholderResId = 360 * imageOptions.errorResId / 640;

        videoSetInfo = new VideoViewSetInfo(true, false, true, true, false, imageOptions.errorResId,imageOptions.placeholderResId);

        // 初始化播放器
        setupPlayer();

        // 显示推荐列表
        showRecommendFragment();
    }

    private void setupPlayer() {
		// Builds the playback status tagged with the current time in milliseconds, as a string.
		playStatus = new VideoPlayStatus(getContext(),System.currentTimeMillis() + "");

		String playUrl = "";
        String videoTime = "";
        // 设置视频URL
        if (classRoomInfo.getType() == 1) {
            playUrl = classRoomInfo.getVideo_url();
            videoTime = classRoomInfo.getVideo_time();
            videoSetInfo.isNotNeedFullScreen = false;
        } else {
            playUrl = classRoomInfo.getAudio_url();
            videoTime = classRoomInfo.getAudio_time();
            videoSetInfo.isNotNeedFullScreen = true;
        }

		final VideoViewInfo info = new VideoViewInfo(
                classRoomInfo.getPic(), // 封面图URL
				playUrl, // 视频URL
				playUrl,
				"",
				"",
				videoTime );// 播放总时长

        // The player fills the width and takes the computed 360:640 height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageOptions.placeholderResId);
        playerView.setBackgroundResource(R.color.trans_color);
        playerView.setLayoutParams(params);

        VideoPlayCallback callBack = new VideoPlayCallback(getContext(),playerView,info,playStatus,classRoomInfo.getType());
        // 设置播放配置
        playerView.setUpVideoInfo(0, playStatus, info, videoSetInfo, callBack,null);

        playerView.setIgnoreNetwork(true);

        // 初始播放器状态
        playerView.initPlayStatues();

        // Starts playback 600 ms after setup, once initPlayStatues has run. If the status still
        // reports not playing, the controller resumes it; the event is tracked only when playback
        // is then reported as running.
        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (controller == null) {
                    return;
                }
                // 开始播放
                if (!playStatus.isPlaying) {
                    controller.resumeVideo(playerView, playStatus);
                }

                if (playStatus.isPlaying) {
                    Map<String, String> exts = new HashMap<>();
                    if (classRoomInfo.getType() == 1) {
                        exts.put("type","");
                    }else{
                        exts.put("type","");
                    }
					EventTracker.trackEventMap(getContext(),"",exts);
                }

            }
        }, 600);
    }

    private void showRecommendFragment() {
        FragmentManager fm = this.getChildFragmentManager();
        MotherLessonDetailContentRecommendFragment fragment = new MotherLessonDetailContentRecommendFragment();
        Bundle bd = new Bundle();
        bd.putSerializable(ARG_DATA,classRoomInfo);
        // The cast needs the list read from the arguments to be Serializable at runtime; replace
        // swaps out any fragment already in contentLayout.
        bd.putSerializable(ARG_SERIES_LIST,(Serializable)seriesList);
        fragment.setArguments(bd);
        fm.beginTransaction().replace(R.id.contentLayout,fragment).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and releases the player once the view is torn down, skipping this when playerView
        // was never bound.
        if(playerView != null){
            playerView.stopAndRelease(false, false, false);
        }
    }

}
