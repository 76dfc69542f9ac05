/*
 * Binds one video entry of a feed list. initView finds the child views, and setData fills them
 * from a CRDataModel, starts the video, tracks full-screen switches and fills or hides the guide
 * overlay. Container, play-button and guide clicks go to onClick, which only wraps the click in a
 * closure for an AspectJ around aspect; the real handling is in the static onClickBody. Because
 * onClickBody reads mCRModel and adapterPosition, setData must run before a click is handled.
 */
package com.quavolix.crsdk.view.tabvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRDetailVideoActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.CRSponsorBottomTitleView;
import com.quavolix.crsdk.view.base.CRBaseView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FeedsTabVideoItemView extends CRBaseView {
    /**
     * Built once at class load and shared by all instances; onClick makes each per-click JoinPoint
     * from it.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory af = new Factory("FeedsTabVideoItemView.java", FeedsTabVideoItemView.class);
        joinPointStaticPart = af.makeSJP("method-execution",
                af.makeMethodSig("1",
                        "onClick",
                        "com.quavolix.crsdk.view.tabvideo.FeedsTabVideoItemView",
                        "android.view.View",
                        "v",
                        "",
                        "void"), 198);
    }

    private int adapterPosition;

    /**
     * 切换全屏时该view是否在播放
     */
    boolean isPlaying;

    /**
     * 切换全屏的标志位
     */
    boolean isSwitchFullScreen;
    CRRequestConfig crRequestConfig;
    public TextView tvName, tvContent;
    public LoaderImageView ivAvatar;
    public ImageView ivClose;
    public View llContent;
    public CRCommonVideoView mAdVideoCommonView;
    public LinearLayout llContentContainer;
    private ImageView mIVPlayer;
    public View v_divider, rlContainer, top_divider;
    private CRSponsorBottomTitleView mAvatarBottom;
    public ViewGroup mVideoGuide;

    public FeedsTabVideoItemView(Context context, View view) {
        super(context, view);
    }

    public FeedsTabVideoItemView(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void initView(Context context) {
        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivClose = (ImageView) view.findViewById(R.id.iv_title_close);
        llContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        mAdVideoCommonView = (CRCommonVideoView) view.findViewById(R.id.v_videocontainder);
        // This lookup searches inside mAdVideoCommonView, so a layout without v_videocontainder
        // throws a NullPointerException here.
        mIVPlayer = (ImageView) mAdVideoCommonView.findViewById(R.id.video_operate_play_imv);
        mVideoGuide = (ViewGroup) findViewById(R.id.video_guide);
        mAvatarBottom = (CRSponsorBottomTitleView) findViewById(R.id.ll_avatar_bottom);
    }

    public static class Params {
        public int iconWH, imageWidth, rangStart, rangEnd, position, bottomMargin;
        public CRDataModel data;
        public FeedsAdapter feedsAdapter;
        public OnCRRemoveListener onCRRemoveListener;
        public CRRequestConfig crRequestConfig;
    }

    public void setData(final Params params) {
        // Set first because dealVideoTips and later clicks read mCRModel.
        mCRModel = params.data.getCRModel();

        // The ad tag is left-aligned only outside the video tab when isTuiguangLeft is set. For
        // example, isVideoTab true gives RIGHT whatever isTuiguangLeft returns.
        if (!params.crRequestConfig.isVideoTab() && params.crRequestConfig.isTuiguangLeft()) {
            mAvatarBottom.setAdTagGravity(Gravity.LEFT);
        } else {
            mAvatarBottom.setAdTagGravity(Gravity.RIGHT);
        }

        // The two booleans come from the adapter: the first is true when this position is not the
        // adapter's last item, and the second is whatever upIsOrginalLastItem returns for it.
        params.data.handleFeedsTabVideoItemView(getContext(), params.crRequestConfig, this, params.onCRRemoveListener, params.iconWH, !params.feedsAdapter.currentIsLast(params.position), params.feedsAdapter.upIsOrginalLastItem(params.position));
        crRequestConfig = params.crRequestConfig;
        adapterPosition = params.position;
        mAdVideoCommonView.setAdapterPosition(params.position);
        mAdVideoCommonView.playVideo(params.data.getCRModel());
        String autoPlayerName = params.crRequestConfig.getAutoVideoPlayerName();
        if (!TextUtils.isEmpty(autoPlayerName)) {
            // Both tags are set only for a non-empty auto player name; the row view then keeps a
            // reference to its video view under auto_play_video_view_tag_id.
            mAdVideoCommonView.setTag(R.id.auto_play_position_tag_id, params.position);// 只在自动播放时生效
            mAdVideoCommonView.setPlayer(autoPlayerName);
            setTag(R.id.auto_play_video_view_tag_id, mAdVideoCommonView);
        }

        if (mAdVideoCommonView.getOperateLayout() != null) {
            mAdVideoCommonView.getOperateLayout().setOnFullScreenListener(new VideoOperateLayout.OnFullScreenListener() {
                @Override
                public void onFullScreen() {
                    isSwitchFullScreen = true;
                    isPlaying = mAdVideoCommonView.isPlaying();
                }

                @Override
                public void onNormalScreen() {
                    // The flag is cleared 300 ms after leaving full screen rather than at once. A
                    // setData call in that window still sees isSwitchFullScreen true and skips the
                    // stop below.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSwitchFullScreen = false;
                        }
                    }, 300);
                }
            });
        }

        // A bind stops playback only when the video is playing outside full screen, no switch is
        // in progress and the switch flag is clear. If the operate layout is null, the video is
        // never stopped here.
        if (mAdVideoCommonView.isPlaying() && mAdVideoCommonView.getOperateLayout() != null
            && !mAdVideoCommonView.getOperateLayout().isFullScreen()
            && !mAdVideoCommonView.getOperateLayout().isFullScreenSwitching()
            && !isSwitchFullScreen) {
            isSwitchFullScreen = false;
            mAdVideoCommonView.stopPlay();
        }

        // The play button gets this click listener only when it exists and CRSource.isNeedVideoMix
        // accepts the model.
        if (mIVPlayer != null && CRSource.isNeedVideoMix(params.data.getCRModel())) {
            mIVPlayer.setOnClickListener(this);
        }
        dealVideoTips();

        mAvatarBottom.initData(params.data.getCRModel(), params.iconWH);
    }

    @Override
    public void setListener() {
        super.setListener();
        rlContainer.setOnClickListener(this);
    }

    public void onContentClick(int position) {
        CRDetailVideoActivity.luanchActivity(getContext(), mCRModel, position, mAdVideoCommonView.getReportStatus());
    }

    /**
     * 处理视频引导
     */
    private void dealVideoTips() {
        // The guide shows when either text is non-empty, and each TextView shows only for its own
        // text. For example, an empty lead_title with btn_txt "Go" hides the title but shows the
        // tips and the guide. mVideoGuide is read in both branches, so it must exist.
        if (mCRModel != null && (!TextUtils.isEmpty(mCRModel.lead_title) || !TextUtils.isEmpty(mCRModel.btn_txt))) {
            TextView tvTitle = (TextView) mVideoGuide.findViewById(R.id.video_guide_info);
            TextView tvTips = (TextView) mVideoGuide.findViewById(R.id.video_guide_tips);
            if (!TextUtils.isEmpty(mCRModel.lead_title)) {
                tvTitle.setText(mCRModel.lead_title);
                tvTitle.setVisibility(VISIBLE);
            } else {
                tvTitle.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(mCRModel.btn_txt)) {
                tvTips.setText(mCRModel.btn_txt);
                tvTips.setVisibility(VISIBLE);
            } else {
                tvTips.setVisibility(GONE);
            }
            mVideoGuide.setVisibility(VISIBLE);
            tvTips.setOnClickListener(this);
            mVideoGuide.setOnClickListener(this);
        } else {
            mVideoGuide.setVisibility(GONE);
        }
    }

    /**
     * Runs only when the aspect invokes the closure. The parent handler always runs first; then
     * the container, play-button, guide and tips ids open the detail screen with the stored
     * position and recolor the name with the skin color black_b.
     */
    static final void onClickBody(FeedsTabVideoItemView itemView, View v, JoinPoint joinPoint) {
        itemView.superOnClick(v);
        if (v.getId() == R.id.rl_ad_container || v.getId() == R.id.video_operate_play_imv
                || v.getId() == R.id.video_guide || v.getId() == R.id.video_guide_tips) {
            itemView.onContentClick(itemView.adapterPosition);
            itemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
    }

    /**
     * Builds the JoinPoint with this view as both this and target and v as the argument. It then
     * hands a closure over this, v and the join point to AspectJFixAspect.aroundOnClick;
     * onClickBody runs only if that aspect calls the closure.
     */
    @Override
    public void onClick(View v) {
        try {
            // 点击事件交由切面处理后再执行 onClickBody
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new FeedsTabVideoItemView$ClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchanged: the unchecked cast to T is erased, so checked
     * exceptions pass through without being declared or wrapped. The RuntimeException return type
     * only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge for the static onClickBody, which cannot call super.onClick on another instance.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

}
