/*
 * Plays one ad short video on a full page and keeps its overlay labels, the host back control and
 * the drag-to-dismiss layout in step with playback. The model arrives as a serialized argument,
 * and initView reads it before initData wires up the player, labels and listeners. When the
 * fragment becomes visible to the user, setUserVisibleHint reports an impression, hides the host
 * back control (or posts an event asking the host to) and, once onActivityCreated has run, starts
 * playback and asks for the source item's on-screen position. Dragging pauses the video and hides
 * the overlays, restoring the drag resumes both, and the exit animation finishes the activity. The
 * close view and a back event both report the close through CommonManager and then finish the
 * activity.
 */
package com.quavolix.crsdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.event.NewsSmallVideoBackEvent;
import com.quavolix.crsdk.event.NewsSmallVideoViewVisibleEvent;
import com.quavolix.crsdk.event.SmallVideoScrollEvent;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoDragRelativeLayout;

import de.greenrobot.event.EventBus;

public class CRShortVideoDetailFragment extends VelmefenFragment implements View.OnClickListener {
    private static final String AD_MODEL_DATA = "crModel";
    private CRCommonVideoView mVideoView;
    private TextView mTvInfo;
    private TextView mTvTitleName;
    private TextView mTvTag;
    private TextView mTvDetail;
    private View mVClose;
    private CRModel mCRModel;
    /**
     * Set in onActivityCreated; until then setUserVisibleHint skips setVideoViewAndPlay and
     * notifyPosition, because a visibility hint can arrive before the lifecycle reaches that
     * point.
     */
    boolean isOnCreate;
    private OnCRRemoveListener mOnCRRemoveListener;
    private VideoDragRelativeLayout mVideoDragLayout;
    private View mViewBack;
    /**
     * Mirrors the last visibility hint, so the back event handler acts only in the fragment
     * currently shown to the user.
     */
    private boolean isVisible;

    /**
     * The model is stored in the arguments bundle rather than a field, so it is available again
     * wherever getArguments is read; CRModel must be Serializable for putSerializable.
     */
    public static CRShortVideoDetailFragment newInstance(CRModel crModel) {
        CRShortVideoDetailFragment fragment = new CRShortVideoDetailFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(AD_MODEL_DATA, crModel);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isOnCreate = true;
    }

    @Override
    protected int getLayout() {
        return R.layout.cr_layout_video_detail_fragment;
    }

    @Override
    protected void initView(View view) {
        // titleBarCommon belongs to the base fragment and is hidden on this page.
        titleBarCommon.setVisibility(View.GONE);
        mVideoView = (CRCommonVideoView) view.findViewById(R.id.video_view);
        mVClose = view.findViewById(R.id.iv_close);
        mTvTag = view.findViewById(R.id.tv_tag);
        mTvTitleName = view.findViewById(R.id.tv_name);
        mTvInfo = view.findViewById(R.id.tv_info);
        mVideoDragLayout = view.findViewById(R.id.rl_drag);
        mTvDetail = view.findViewById(R.id.tv_detail);
        if (getActivity() != null) {
            // The back control is looked up in the host activity's layout and stays null if that
            // layout has no ivLeft; setUserVisibleHint then posts NewsSmallVideoViewVisibleEvent
            // instead.
            mViewBack = getActivity().findViewById(R.id.ivLeft);
        }

        mVClose.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        // initBundle must run before initData, which does nothing while mCRModel is null.
        initBundle();
        initData();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCRModel = (CRModel) bundle.getSerializable(AD_MODEL_DATA);
        }
    }

    private void initData() {

        // Without a model, no player settings, video listener or drag listener are installed, so
        // dragging has no effect.
        if (mCRModel == null) {
            return;
        }
        checkCloseView();
        mVideoView.setShowTitleNotFull(false);
        mVideoView.isHideAllOperateView(true);
        mVideoView.needCheckWifi(false);
        mVideoView.setNeedCachePlayWithoutNet(true);
        mVideoView.getQuavolixPlayerTextureView().setAllowFullScreenRatio(true);

        // The first image, when there is one, becomes the cover shown before playback.
        if (mCRModel.images != null && mCRModel.images.size() > 0) {
            mVideoView.setVideoPic(mCRModel.images.get(0));
        }


        mVideoView.playVideo(mCRModel);
        mTvTag.setText(mCRModel.getTag());
        if (mCRModel.user != null && !TextUtils.isEmpty(mCRModel.user.screen_name)) {
            mTvTitleName.setText(mCRModel.user.screen_name);
        }

        if (!TextUtils.isEmpty(mCRModel.btn_txt)) {
            mTvDetail.setVisibility(View.VISIBLE);
            mTvDetail.setText(mCRModel.btn_txt);
        } else {
            mTvDetail.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mCRModel.title)) {
            mTvInfo.setText(mCRModel.title);
        } else {
            // An empty title clears the text explicitly.
            mTvInfo.setText("");
        }

        mVideoView.addOnVideoListener(new BaseVideoView.VideoListener() {
            @Override
            public void onPrepared(BaseVideoView baseVideoView) {

            }

            @Override
            public void onLoad(BaseVideoView baseVideoView, boolean isLoad) {
            }

            @Override
            public void onProgress(BaseVideoView baseVideoView, long l, long l1) {
            }

            // When playback completes, the cover is hidden and the video replays, so it plays in a
            // loop.
            @Override
            public void onComplete(BaseVideoView baseVideoView) {
                if (mVideoView != null) {
                    mVideoView.getVideoCoverImv().setVisibility(View.GONE);
                }
                mVideoView.replayVideo();


            }

            @Override
            public void onBuffering(BaseVideoView baseVideoView, int i) {
            }

            @Override
            public void onError(BaseVideoView baseVideoView, int i) {
            }

            @Override
            public void onStart(BaseVideoView baseVideoView) {
            }

            @Override
            public void onPause(BaseVideoView baseVideoView) {
            }

            @Override
            public void onSeek(BaseVideoView baseVideoView, long l) {
            }

        });

        mVideoDragLayout.setDragListener(new VideoDragRelativeLayout.DragListener() {
            @Override
            public void onStartDrag() {
                // Dragging starts by hiding the overlays and pausing, and
                // onRestorationAnimationEnd undoes both steps.
                setViewGoneOrVisible(false);
                pausePlayVideo();
            }

            @Override
            public void onReleaseDrag(boolean isMoveToLeft) {
                //特殊处理返回到 完全退出状态后，不播放视频
                if (!isMoveToLeft && mVideoView != null) {
                    mVideoView.getVideoCoverImv().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnterAnimationEnd(boolean isMoveToLeft) {
                // Playback starts at the end of the enter animation whatever the direction flag
                // is.
                setVideoViewAndPlay();
            }

            @Override
            public void onExitAnimationEnd() {
                if (getActivity() != null) {
                    getActivity().finish();
                    // Passing zero for both animations suppresses the activity's closing
                    // transition, since the drag layout has already animated the exit.
                    getActivity().overridePendingTransition(0, 0);
                }

            }

            @Override
            public void onRestorationAnimationEnd() {
                resumePlayVideo();
                setViewGoneOrVisible(true);
            }
        });
    }

    /**
     * Can run before initView, so the model is re-read from the arguments when needed. Becoming
     * visible reports an impression each time and hides the back control; becoming hidden shows it
     * again. With no back control, the event's flag carries the same choice (false while this page
     * is visible, true otherwise).
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (mCRModel == null) {
                initBundle();
            }
            ViewUtil.showReport(mCRModel);
            if (mViewBack != null) {
                mViewBack.setVisibility(View.GONE);
            } else {
                EventBus.getDefault().post(new NewsSmallVideoViewVisibleEvent(false));
            }

            if (isOnCreate) {
                setVideoViewAndPlay();
                notifyPosition();
            }
        } else {
            if (mViewBack != null) {
                mViewBack.setVisibility(View.VISIBLE);
            } else {
                EventBus.getDefault().post(new NewsSmallVideoViewVisibleEvent(true));
            }


        }

    }


    private void notifyPosition() {
        if (mCRModel == null) {
            return;
        }
        int clickPosition = ConfigStore.getInt("SVideo_Click_Postion", CRSDK.getContext(), 0);
        // Index offset from the model's ordinal: ordinal 1 gives 0, 2 gives 0 and 3 gives 1. With
        // a stored click position of 4 and ordinal 3, the event asks for index 5.
        int offSet = mCRModel.ordinal.intValue() - 1 == 0 ? 0 : mCRModel.ordinal.intValue() - 2;
        // The event carries a callback; whoever handles it supplies the source coordinates and the
        // target, and these set the drag layout's start and return position.
        EventBus.getDefault().post(new SmallVideoScrollEvent(offSet + clickPosition, new SmallVideoScrollEvent.SmallVideoCurrentXYListener() {
            @Override
            public void setXY(float x, float y, final int moveToX, final int moveToY) {
                mVideoDragLayout.setDragPosition((int) x, (int) y, moveToX, moveToY, moveToY);
            }
        }));
    }


    /**
     * The close, info, tag and name views follow the flag directly. The detail button appears only
     * when the flag is true and btn_txt is non-empty, the same rule initData applies.
     */
    private void setViewGoneOrVisible(boolean visible) {
        mVClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvTag.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvTitleName.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (null == mCRModel) {
            return;
        }
        if (!TextUtils.isEmpty(mCRModel.btn_txt) && visible) {
            mTvDetail.setVisibility(View.VISIBLE);
            mTvDetail.setText(mCRModel.btn_txt);
        } else {
            mTvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * A has_shut_action of 1 shows the close view and any other value hides it; the method does
     * nothing until both the view and the model exist.
     */
    public void checkCloseView() {
        if (mVClose != null && mCRModel != null) {
            if (mCRModel.has_shut_action == 1) {
                mVClose.setVisibility(View.VISIBLE);
            } else {
                mVClose.setVisibility(View.GONE);
            }
        }
    }

    private void pausePlayVideo() {
        // The loading spinner is hidden so it does not show while the page is being dragged.
        mVideoView.getLoadingProgressBar().setVisibility(View.GONE);
        mVideoView.pausePlay();
        mVideoView.showLastFrameImage(false);
    }

    /**
     * Entry and resume take separate paths, but both call the no-argument playVideo, unlike
     * initData, which passes the model.
     */
    private void setVideoViewAndPlay() {
        mVideoView.playVideo();

    }

    private void resumePlayVideo() {
        mVideoView.playVideo();

    }


    @Override
    public void onClick(View v) {
        if (v == mVClose) {
            // The close is reported before finishing so it is recorded for this model.
            CommonManager.closeAD(mCRModel);
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v == mTvDetail) {
            ViewUtil.clickAd(getContext(), mCRModel, true);

        }
    }

    /**
     * EventBus delivers this on the main thread. It dismisses the drag layout, reports the close
     * and finishes the activity, but only when this page is visible and its drag layout has been
     * found.
     */
    public void onEventMainThread(NewsSmallVideoBackEvent event) {
        if (isVisible) {
            if (mVideoDragLayout != null) {
                mVideoDragLayout.dismiss();
                CommonManager.closeAD(mCRModel);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    public void registerCRRemoveListener(OnCRRemoveListener mOnCRRemoveListener) {
        this.mOnCRRemoveListener = mOnCRRemoveListener;
    }
}
