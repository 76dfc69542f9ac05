/*
 * Binds one video ad item in a feed list. initView looks up the child views, setData configures
 * them from a Params bundle and starts the embedded video view, and a click on the container opens
 * a detail video activity. The flags isSwitchFullScreen and isPlaying are shared between the
 * full-screen listener and setData, so a rebind does not stop a video that is switching to full
 * screen. checkIsScrollOut stops playback once viewPagerVisible is false.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRDetailVideoActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.base.CRItemReleaseView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.common.image.LoaderImageView;

public class CRPregnancyFeedsVideoItemView extends CRItemReleaseView {

    public ImageView ivClose;
    private int adapterPosition;
    CRRequestConfig crRequestConfig;
    public CRCommonVideoView mAdVideoCommonView;
    public TextView tvName;
    public LinearLayout llContentContainer;
    public View top_divider;
    public View rlContainer;
    public View llContent;
    public LoaderImageView ivAvatar;
    public TextView tvContent;
    public TextView tvTuiguang;
    public View v_divider;

    boolean isSwitchFullScreen;
    boolean isPlaying;

    public CRPregnancyFeedsVideoItemView(Context context, int viewId) {
        super(context, viewId);
    }

    public CRPregnancyFeedsVideoItemView(Context context, View v) {
        super(context, v);
    }

    /**
     * setData, setListener and onClick use these fields without null checks, so the layout must
     * hold every id looked up here.
     */
    @Override
    public void initView(Context context) {
        super.initView(context);
        v_divider = findView(R.id.divider);
        top_divider = findView(R.id.top_divider);


        rlContainer = findView(R.id.rl_ad_container);

        ivAvatar = (LoaderImageView) findView(R.id.iv_avatar);
        tvName = (TextView) findView(R.id.tv_name);
        tvContent = (TextView) findView(R.id.tv_content);
        tvTuiguang = (TextView) findView(R.id.tv_tuiguang);
        ivClose = (ImageView) findView(R.id.iv_title_close);
        llContentContainer = (LinearLayout) findView(R.id.ll_content_container);
        mAdVideoCommonView = (CRCommonVideoView) findView(R.id.v_videocontainder);
    }


    public void setData(Params param) {
        // param.data and param.crRequestConfig are both dereferenced immediately, so neither may
        // be null here despite the later null check on the config.
        mCRModel = param.data.getCRModel();
        // The tag text is left-aligned only outside the video tab when the config asks for it;
        // every other combination right-aligns it.
        if (!param.crRequestConfig.isVideoTab() && param.crRequestConfig.isTuiguangLeft()) {
            tvTuiguang.setGravity(Gravity.LEFT);
        } else {
            tvTuiguang.setGravity(Gravity.RIGHT);
        }

        crRequestConfig = param.crRequestConfig;

        adapterPosition = param.position;
        // The adapter position is handed to the video view before playVideo starts it with the
        // model.
        mAdVideoCommonView.setAdapterPosition(param.position);
        mAdVideoCommonView.playVideo(param.data.getCRModel());
        String tag = param.crRequestConfig.getAutoVideoPlayerName();
        // With an auto-play player name, the position is stored on the video view and the video
        // view is stored on this item under separate tag ids, so both can be read back from the
        // views.
        if (!TextUtils.isEmpty(tag)) {
            mAdVideoCommonView.setTag(R.id.auto_play_position_tag_id, param.position);
            mAdVideoCommonView.setPlayer(tag);
            setTag(R.id.auto_play_video_view_tag_id, mAdVideoCommonView);
        }

        if (mAdVideoCommonView.getOperateLayout() != null) {
            // The listener is replaced on each bind, so only the latest binding receives
            // full-screen events.
            mAdVideoCommonView.getOperateLayout().setOnFullScreenListener(new VideoOperateLayout.OnFullScreenListener() {
                @Override
                public void onFullScreen() {
                    //全屏
                    isSwitchFullScreen = true;
                    // Records whether the video was playing at the moment it entered full screen.
                    isPlaying = mAdVideoCommonView.isPlaying();

                }

                @Override
                public void onNormalScreen() {
                    //退出全屏
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSwitchFullScreen = false;
                        }
                    }, 300);
                }
            });
        }

        // Stops playback only when the video is playing, the operate layout exists, it is neither
        // in full screen nor switching to it, and no switch is recorded in isSwitchFullScreen.
        if (mAdVideoCommonView.isPlaying() && mAdVideoCommonView.getOperateLayout() != null && !mAdVideoCommonView.getOperateLayout().isFullScreen() && !mAdVideoCommonView.getOperateLayout().isFullScreenSwitching()) {
            if (!isSwitchFullScreen) {
                isSwitchFullScreen = false;
                //视频已回停止播放
                mAdVideoCommonView.stopPlay();
            }
        }

        // Registration happens only when the config supplies a RecyclerView.
        if (param.crRequestConfig != null && param.crRequestConfig.getRecyclerView() != null) {
            registerRecyclerView(param.crRequestConfig.getRecyclerView());
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs for every click. A container click also opens the detail page and
        // recolors the name and tag text to the skin's black_b color.
        if (v.getId() == R.id.rl_ad_container){
            //整体点击
            onContentClick(adapterPosition);
            tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        rlContainer.setOnClickListener(this);

        setOnScreenStrategy();
    }

    public void onContentClick(int position) {
        // Passes the video view's report status along with the model and the bound position.
        CRDetailVideoActivity.luanchActivity(getContext(), mCRModel, position,mAdVideoCommonView.getReportStatus());
    }


    @Override
    public void checkIsScrollOut(int selfTop, int selfBottom, int referenceHeight, boolean viewPagerVisible, int screenAdapterType) {
        super.checkIsScrollOut(selfTop, selfBottom, referenceHeight, viewPagerVisible, screenAdapterType);
        // Stops playback when the view pager is not visible, after the base class has done its own
        // scroll-out handling.
        if (!viewPagerVisible && mAdVideoCommonView.isPlaying()) {
            // 离开视频区域
            mAdVideoCommonView.stopPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Per-bind inputs built by the adapter; setData reads crRequestConfig, data and position.
     */
    public static class Params {
        public CRRequestConfig crRequestConfig;
        public CRDataModel data;
        public int imageWidth;
        public int position;
        public int mSmallImageHeight;
        public int mSmallImageWidth;
        public int iconWH;
        public FeedsAdapter feedsAdapter;
        public OnCRRemoveListener onCRRemoveListener;
        public FeedsRecyclerAdapter recyclerAdapter;
    }

}
