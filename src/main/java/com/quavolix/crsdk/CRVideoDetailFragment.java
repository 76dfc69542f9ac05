/*
 * Shows a video detail screen, with a video header above a sliding web panel. initUI measures the
 * screen and sizes the sliding panel and drag view from those measures. It also registers a layout
 * listener on the activity content view that resizes both whenever the navigation bar appears or
 * disappears. Sliding the panel fades the back arrow against the page's left icon and pauses or
 * resumes playback, unless the video has finished. When the view is destroyed, the listener is
 * removed, the played time and report status are posted on EventBus, and the player is unbound.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavolix.crsdk.event.ReportStatusEvent;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.video.event.BackFullScreenEvent;
import com.quavolix.crsdk.video.event.VideoManagerStatus;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.views.slidinguppanel.SlidingUpPanelLayout;
import com.oblatia.framework.ui.webview.BehaviorWebViewFragment;
import com.oblatia.sdk.core.DensityUtil;

import de.greenrobot.event.EventBus;

/**
 * ● 作用:视频详情
 */
public class CRVideoDetailFragment extends BehaviorWebViewFragment {
    private int mStatusBarHeight;
    /**
     * Usable height: it excludes the navigation bar while that bar is shown, and the layout
     * listener adds or subtracts mNavigationHeight to keep it that way.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    private int mNavigationHeight;
    /**
     * Last known navigation bar visibility; the layout listener compares against it so the height
     * is adjusted only once per real change.
     */
    boolean hasNavigation;
    private CRModel mCRModel;

    private CRCommonVideoView mAdCommonVideoView;
    /**
     * Set by onComplete and cleared by onStart; while true, onPanelSlide neither pauses nor
     * restarts playback.
     */
    private boolean mVideoIsComplete;
    //视频播放列表的唯一id
    private String uniqueVideoListId;
    //记录在视频列表中的位置
    private int mAdapterPostion;
    //上报信息
    private int reportStatus;
    int status;

    View mBackView;

    /**
     * Kept with its listener so onDestroyView can detach the listener from the activity's content
     * view.
     */
    private View mContentView;
    private View.OnLayoutChangeListener mLayoutChangeListener;

    /**
     * Adds fixed display flags to the given bundle, which must not be null, and uses that same
     * bundle as the arguments; any values the caller put under these keys are overwritten.
     */
    public static CRVideoDetailFragment newInstance(Bundle bundle) {
        CRVideoDetailFragment crVideoDetailFragment = new CRVideoDetailFragment();
        bundle.putBoolean("isNotPromptWithAllowDownload", true);
        bundle.putBoolean("isNotFinishWithPromptDialog", true);
        bundle.putBoolean("isShowWaitDownload", true);
        bundle.putBoolean("isShowWaitDownload", true);
        bundle.putBoolean("isFinishUiWhenUrlIsApk", false);
        crVideoDetailFragment.setArguments(bundle);
        return crVideoDetailFragment;
    }

    @Override
    protected void initView(View view) {
        // Set before super.initView so the flag is already in place while the base setup runs.
        isShowBackarrowAsClose = false;
        super.initView(view);
        getBottomNavigationBar().setVisibility(View.GONE);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Bundle bundle = getArguments();
        // Both values come from the bundle passed to newInstance; a missing reportStatus reads as
        // 0, per Bundle.getInt.
        mCRModel = (CRModel) bundle.getSerializable("CRModel");
        reportStatus = bundle.getInt("reportStatus");
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        //设置面板的大小
        initScreen();

        mAdCommonVideoView = view.findViewById(R.id.adCommonVideoView);
        mAdCommonVideoView.setNeedVoice(true);

        if (mLayout != null) {
            mLayout.setPanelHeight(getSlidingLayoutHeight());
        }

        // This same params object is captured by the layout listener and reused on each resize.
        final ViewGroup.LayoutParams layoutParams = mDragView.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.height = getDragLayoutHeight();
            mDragView.setLayoutParams(layoutParams);
        }

        mLayout.setShadowHeight(0);

        if (mWebView != null) {
            mWebView.panelState = mLayout.getPanelState();
        }

        mBackView = view.findViewById(R.id.ivBack);

        //动态监听导航栏的显示状态
        View decorView = getActivity().findViewById(android.R.id.content);
        mContentView = decorView;
        if (decorView != null) {
            // Fires on every layout pass of the content view, so it rechecks navigation bar
            // visibility and acts only on a change. Example: mScreenHeight is 2000 with the bar
            // hidden and mNavigationHeight is 120; when the bar appears, hasNavigation becomes
            // true, the height becomes 1880 and both views are resized; hiding the bar again
            // restores 2000.
            decorView.addOnLayoutChangeListener(mLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Activity activity = getActivity();

                    // The callback can arrive after the fragment has detached or while the
                    // activity is finishing; those cases are skipped.
                    if (activity == null) {
                        return;
                    }

                    if (activity.isFinishing()) {
                        return;
                    }

                    Window window = activity.getWindow();

                    if (window == null) {
                        return;
                    }


                    boolean show = CRSytemUtil.checkNavigationBarShow(activity, window);

                    //底部导航栏改变并没有真正改变,就return掉
                    if (show == hasNavigation) {
                        return;
                    }

                    hasNavigation = show;

                    //显示了底部导航栏
                    if (show) {
                        mScreenHeight = mScreenHeight - mNavigationHeight;
                    } else {
                        mScreenHeight = mScreenHeight + mNavigationHeight;
                    }
                    if (layoutParams != null) {
                        layoutParams.height = getDragLayoutHeight();
                        mDragView.setLayoutParams(layoutParams);
                    }

                    if (mLayout != null) {
                        mLayout.setPanelHeight(getSlidingLayoutHeight());
                    }

                }
            });
        }

        // Listeners are attached before initData starts playback, so callbacks from that playback
        // reach them, and mBackView, found above, is already set.
        setListener();
        initData();
    }

    private void setListener() {
        mAdCommonVideoView.addOnVideoListener(new BaseVideoView.VideoListener() {
            @Override
            public void onStart(BaseVideoView baseVideoView) {
                mVideoIsComplete = false;
            }

            @Override
            public void onPrepared(BaseVideoView baseVideoView) {

            }

            @Override
            public void onPause(BaseVideoView baseVideoView) {

            }

            @Override
            public void onComplete(BaseVideoView baseVideoView) {
                mVideoIsComplete = true;
            }

            @Override
            public void onProgress(BaseVideoView baseVideoView, long position, long duration) {

            }

            @Override
            public void onBuffering(BaseVideoView baseVideoView, int percent) {

            }

            @Override
            public void onError(BaseVideoView baseVideoView, int what) {

            }

            @Override
            public void onLoad(BaseVideoView baseVideoView, boolean loading) {

            }

            @Override
            public void onSeek(BaseVideoView baseVideoView, long position) {

            }
        });

        if (mBackView != null) {
            mBackView.setOnClickListener(new VideoBackClickListener(this));
        }
    }

    /**
     * EventBus calls this by its method name on the main thread for each posted
     * VideoManagerStatus, once this object is registered; the screen stays on only while the video
     * plays.
     */
    public void onEventMainThread(VideoManagerStatus status) {
        if (status.isPlaying) {
            mAdCommonVideoView.setKeepScreenOn(true);
        } else {
            mAdCommonVideoView.setKeepScreenOn(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page while in full screen first returns the player to its normal layout;
        // each getter in the chain is checked for null.
        if (mAdCommonVideoView != null && mAdCommonVideoView.getOperateLayout() != null && mAdCommonVideoView.getOperateLayout().isFullScreen()) {
            mAdCommonVideoView.getOperateLayout().exitFullScreen();
        }

    }

    @Override
    public int getHeadViewLayout() {
        return R.layout.cr_layout_video_head;
    }

    /**
     * Report status is set before playback so the video view carries it from the start; mCRModel
     * must already be set by getIntentData.
     */
    private void initData() {
        mAdCommonVideoView.setReportStatus(reportStatus);
        if (TextUtils.isEmpty(mCRModel.title)) {
        }
        mAdCommonVideoView.playVideo(mCRModel);
        // 不全屏时候不显示标题
        mAdCommonVideoView.setShowTitleNotFull(false);
        mAdCommonVideoView.setTitle("");
        mAdCommonVideoView.playVideo();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        super.onPanelSlide(panel, slideOffset);
        if (mBackView != null) {
            mBackView.setAlpha(1 - slideOffset);
        }
        if (web_iv_left != null) {
            web_iv_left.setAlpha(slideOffset);
        }

        if (slideOffset > 0.60) {
            if (mVideoIsComplete) {
                return;
            }
            mAdCommonVideoView.onActivityPause();
        } else {
            if (mVideoIsComplete) {
                return;
            }
            //不大于0.6时继续播放
            mAdCommonVideoView.playVideo();
        }
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        super.onPanelStateChanged(panel, previousState, newState);
    }

    public void onBackPressed() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mContentView != null) {
            mContentView.removeOnLayoutChangeListener(mLayoutChangeListener);
            mContentView = null;
        }
        if (mAdCommonVideoView != null) {
            //这里发的是一个状态改变事件
            BackFullScreenEvent event = new BackFullScreenEvent(status, mAdapterPostion,
                    mAdCommonVideoView.getPlayedTime(),
                    mAdCommonVideoView.getReportStatus(),
                    uniqueVideoListId, true);
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new ReportStatusEvent(mAdapterPostion, mAdCommonVideoView.getReportStatus()));
            if (QuavolixPlayerEngine.Instance().getContext() != null) {
                QuavolixPlayerEngine.Instance().unbindPlayer(mAdCommonVideoView.getPlayerName());
            }
        }
    }

    /**
     * 获得SlidingUp的滑动长度
     *
     * @return
     */
    private int getSlidingLayoutHeight() {

        // Screen height minus width / 1.79 minus the status bar, computed in float and truncated.
        // Example: with height 2000, width 1080 and status bar 60, 1080 / 1.79 ≈ 603.35, and 2000
        // - 603.35 - 60 ≈ 1336.65, which is cast to 1336.
        return (int) (mScreenHeight - mScreenWidth / 1.79f - mStatusBarHeight);
    }

    /**
     * 获得Drag的高度
     *
     * @return
     */
    private int getDragLayoutHeight() {
        // Example: if 44dp converts to 132px, then with height 2000 and status bar 60 the drag
        // view gets 2000 - 132 - 60 = 1808.
        return mScreenHeight - DensityUtil.dip2px(getContext(), 44.0f) - mStatusBarHeight;
    }

    private void initScreen() {
        mScreenHeight = DensityUtil.getScreenHeight(getContext());
        //如果是全面屏,需要多判断一下
        mNavigationHeight = CRSytemUtil.getNavigationBarHeight();

        mStatusBarHeight = DensityUtil.getStatusBarHeight(getActivity());

        mScreenWidth = CRSytemUtil.getScreenWidth();

        hasNavigation = CRSytemUtil.checkNavigationBarShow(getContext(), getActivity().getWindow());

        // Subtracting here keeps mScreenHeight consistent with hasNavigation, which the layout
        // listener assumes when it adds or removes the bar height.
        if (hasNavigation) {
            mScreenHeight -= mNavigationHeight;
        }


        CRLogUtils.e("CRVideoDetailFragment", mScreenHeight + "...............>>" + hasNavigation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio focus is requested again on each resume if the video view asks for it.
        if (mAdCommonVideoView.isRequestAudioFocus()) {
            CRSytemUtil.requestAudioFocus();
        }
    }
}
