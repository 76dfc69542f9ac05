/*
 * Binds an ad model to an inline video player inside a list row. It sizes the player from the
 * screen width and the ad's big-image aspect ratio. It keeps one VideoPlayStatus per row position
 * in the request config's map, so playback state outlives rebinding. It also wires the player
 * callbacks to full screen, the detail page, click handling and progress statistics. initView must
 * run before initData, because initData uses the player that initView finds. The two static
 * handleClick overloads are chained: the five-argument one sends video-mix ads to the detail
 * activity and otherwise falls through to the four-argument one.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRDetailVideoActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.JCCRVideoView;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.screen.CRFullScreenController;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.base.CRItemReleaseView;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

/**
 * CR广告 视频
 */
public class CRVideoView extends CRItemReleaseView {

    /**
     * Inline player looked up in initView; it stays null until then, and initData dereferences it
     * without a check.
     */
    private JCCRVideoView mJCCRVideoView;

    public CRVideoView(Context context) {
        super(context);
    }

    public CRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated into this view, so findView has to come after the inflate or v_video
     * would not be found.
     */
    @Override
    public void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.cr_circle_video_content, this);
        mJCCRVideoView = (JCCRVideoView) findView(R.id.v_video);
    }

    /**
     * Screen width minus 30dp of margin; for example 1080px at density 3 gives 1080 - 90 = 990px.
     */
    public static int getImageWidth(Context context) {
        return DensityUtil.getScreenWidth(context.getApplicationContext()) - DensityUtil.dip2px(context.getApplicationContext(), 30.0f);
    }

    @SuppressWarnings("Duplicates")
    public void initData(final CRCircleBase.Params params) {
        // Both early returns leave the player exactly as it was last bound.
        if (!params.isValid()) {
            return;
        }
        final CRRequestConfig crRequestConfig = params.mConfig;
        if (crRequestConfig.getVideoPlayStatusMaps() == null) {
            return;
        }

        int realWidth;
        int topSpacing;

        // The video tab uses the full screen width and a 36dp top spacing; other lists use the
        // 30dp-narrower width and 40dp.
        if (crRequestConfig.isVideoTab()) {
            realWidth = DensityUtil.getScreenWidth(AppContext.getApplication());
            topSpacing = DensityUtil.dip2px(AppContext.getApplication(), 36);
        } else {
            realWidth = getImageWidth(AppContext.getApplication());
            topSpacing = DensityUtil.dip2px(AppContext.getApplication(), 40);
        }
        ImageSize showImageSize = AbDataModel.getBigImageSize(params.mCRModel);

        final ViewGroup.LayoutParams layoutParams = mJCCRVideoView.getLayoutParams();

        layoutParams.width = realWidth;
        // Keeps the image's aspect ratio: a width of 990 with a 640x360 image gives 990*360/640 =
        // 556, because integer division truncates 556.875. Multiplying before dividing avoids
        // losing precision, and an image width of zero would throw ArithmeticException.
        layoutParams.height = realWidth * showImageSize.getHeight() / showImageSize.getWidth();
        mJCCRVideoView.setLayoutParams(layoutParams);

        // These spacings and the 50dp-reduced screen height are used only by initPlayStatues
        // below.
        int bottomSpacing = DensityUtil.dip2px(AppContext.getApplication(), 75);
        int maxHeight = DensityUtil.getScreenHeight(AppContext.getApplication()) - DensityUtil.dip2px(AppContext.getApplication(), 50);

        mCRModel = params.mCRModel;
        // The first image is the cover, so getImages() must not be empty.
        final String imageUrl = mCRModel.getImages().get(0);
        final int position = params.mPosition;



        // State is keyed by row position, so a rebound row at the same position reuses its
        // progress; it is created lazily with the config's unique video id and stored back.
        VideoPlayStatus videoPlayStatus = crRequestConfig.getVideoPlayStatusMaps().get(position);
        if (videoPlayStatus == null) {
            videoPlayStatus = new VideoPlayStatus(getContext(),crRequestConfig.getUniqueVideoId());
            crRequestConfig.getVideoPlayStatusMaps().put(position, videoPlayStatus);
        }

        final VideoViewSetInfo videoViewSetInfo = new VideoViewSetInfo(false, true, false, true,
                false, layoutParams.width, layoutParams.height);
        // Final copy so the anonymous listener can capture the status that was found or created.
        final VideoPlayStatus finalVideoPlayStatus = videoPlayStatus;


        final VideoViewInfo videoViewInfo = new VideoViewInfo(imageUrl, mCRModel.video, "", "",  mCRModel.video_finish_title,"");
        mJCCRVideoView.setUpVideoInfo(position, true, videoViewSetInfo.isNeedFinishContent, finalVideoPlayStatus, videoViewInfo, videoViewSetInfo, crRequestConfig, mCRModel, new ViewListener() {

            @Override
            public void onClickBack() {

            }

            @Override
            public void onClickPlayOver() {

            }

            @Override
            public void onClickPauseOver() {

            }

            @Override
            public void onClickFullScreen() {
                // Marks the shared status as not playing and releases the inline player before
                // opening full screen. The full-screen activity gets the same status object from
                // the map, so progress carries across.
                if (!mJCCRVideoView.checkDataNormal()) {
                    return;
                }
                crRequestConfig.getVideoPlayStatusMaps().get(position).setIsPlaying(false);
                mJCCRVideoView.stopAndRelease(false, false, false);
                mJCCRVideoView.changeJumpToFull(true);
                JCFullScreenActivity.toJCFullScreenActivity(getContext(), position, crRequestConfig.getVideoPlayStatusMaps().get(position),
                        new VideoViewInfo(videoViewInfo.imageUrl, mCRModel.video, "", mCRModel.getTitle(),"",""),
                        new CRFullScreenController(mCRModel, crRequestConfig));
            }

            @Override
            public void onSeekTouchDown(boolean isTouchWiget) {

            }

            @Override
            public void onSeekTouchUp(boolean isTouchWiget) {

            }

            @Override
            public void onClickReplayOver() {

            }

            @Override
            public void onClickVideoView() {
                // onClickVideoView and onClickComplte behave alike. Mix ads go straight to the
                // detail page with the saved progress, report status and list id; other ads go
                // through handleClick, which re-checks the mix conditions.
                if (CRSource.isNeedVideoMix(mCRModel)) {
                    CRDetailVideoActivity.luanchActivity(getContext(),mCRModel,position,finalVideoPlayStatus.progress,finalVideoPlayStatus.reportStatus,finalVideoPlayStatus.uniqueVideoListId);
                } else {
                    handleClick(mJCCRVideoView, crRequestConfig, crRequestConfig.getOnCRClickListener(), mCRModel, position);
                }
            }

            @Override
            public void onClickComplte() {
                if (CRSource.isNeedVideoMix(mCRModel)) {
                    CRDetailVideoActivity.luanchActivity(getContext(),mCRModel,position,finalVideoPlayStatus.progress,finalVideoPlayStatus.reportStatus,finalVideoPlayStatus.uniqueVideoListId);
                } else {
                    handleClick(mJCCRVideoView, crRequestConfig, crRequestConfig.getOnCRClickListener(), mCRModel, position);
                }
            }

            @Override
            public void onProgressStatusCallback(VideoProgressStatus videoProgressStatus) {
                // Each milestone posts its matching statistic. Only START and COMPLETE also set
                // flags on the model, and any other status posts nothing.
                if (videoProgressStatus.value() == VideoProgressStatus.START.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_PLAY);
                    mCRModel.reportStartOver = true;
                } else if (videoProgressStatus.value() == VideoProgressStatus.COMPLETE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_COMPLETE);
                    mCRModel.reportCompleteOver = true;
                } else if (videoProgressStatus.value() == VideoProgressStatus.ONEQUARTER.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_ONEQUARTER);
                } else if (videoProgressStatus.value() == VideoProgressStatus.HALF.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_HALF);
                } else if (videoProgressStatus.value() == VideoProgressStatus.THREEQUARTER.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_THREEQUARTER);
                } else if (videoProgressStatus.value() == VideoProgressStatus.PAUSE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_PAUSE);
                } else if (videoProgressStatus.value() == VideoProgressStatus.CONTINUE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_CONTINUE);
                }
            }
        }, null);
        // Registers this position's scroll listener, built from the feed list view, so list
        // scrolling reaches this player.
        crRequestConfig.setListViewStatusListener(position, mJCCRVideoView.getVideoScrollListener(crRequestConfig.getFeedsListView()));
        // Network checks are ignored only for auto-play ads (auto_play == 1) outside the video
        // tab.
        mJCCRVideoView.setIgnoreNetwork(mCRModel.auto_play == 1 && !crRequestConfig.isVideoTab());

        mJCCRVideoView.initPlayStatues(topSpacing, bottomSpacing, maxHeight);
        mJCCRVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * 详情页视频混出样式时，点击需要暂停播放并启动详情页，否则按普通点击处理。
     */
    public static void handleClick(JCCRVideoView mJADVideoView,CRRequestConfig crRequestConfig,OnCRClickListener onADClickListener,CRModel adModel,int position) {

        // 详情页视频混出样式
        if (crRequestConfig != null && crRequestConfig.getVideoPlayStatusMaps() != null && adModel.isVideoType() && crRequestConfig.isEnableVideoAD() && CRSource.isNeedVideoMix(adModel)) {
            // This branch runs only when the config and its map exist and the ad is a video with
            // video ads enabled and mixing required. If the activity or the player is null,
            // nothing happens and no click is reported.
            VideoPlayStatus videoPlayStatus =  crRequestConfig.getVideoPlayStatusMaps().get(position);
            if(crRequestConfig.getActivity() != null && mJADVideoView != null){
                mJADVideoView.stopAndRelease(false, false, false);
                mJADVideoView.changeJumpToFull(true);
                if(videoPlayStatus != null){
                    videoPlayStatus.setIsPlaying(false);
                    CRDetailVideoActivity.luanchActivity(crRequestConfig.getActivity(),adModel,position,videoPlayStatus.progress,videoPlayStatus.reportStatus,videoPlayStatus.uniqueVideoListId);
                }else {
                    // With no saved status, the shorter launch overload is used with a progress of
                    // 0.
                    CRDetailVideoActivity.luanchActivity(crRequestConfig.getActivity(),adModel, position,0);
                }
            }
        } else {
            // Every other case is treated as an ordinary click and reported.
            handleClick(crRequestConfig, onADClickListener, true, adModel);
        }
    }
    
    /**
     * The listener runs only when interceptJump returns false, but the CLICK report and isClicked
     * are set even when the jump is intercepted. An exception is swallowed and skips the remaining
     * steps; for example, a null config throws at getActivity, so nothing is reported and
     * isClicked stays unchanged.
     */
    public static void handleClick(CRRequestConfig crRequestConfig,OnCRClickListener onADClickListener,boolean needReport,CRModel adModel){
        try {
            if (!ViewUtil.interceptJump(crRequestConfig.getActivity(),adModel)) {
                if (onADClickListener!=null){
                    onADClickListener.onClick(adModel);
                }
            }
            if(needReport){
                CRController.getInstance().postStatics(adModel, ACTION.CLICK);
            }
            adModel.isClicked = true;
        } catch (Exception e) {

        }
    }


    /**
     * Exposes the inline player found in initView; it returns null before initView has run.
     */
    public JCCRVideoView getJCAdVideoView() {
        return mJCCRVideoView;
    }
}
