/*
 * Video home ad cell. It reuses the big-image base layout and puts one CRFeedsVideoStyleView into
 * its container, fed with the model, the request config and sBigImageWidth. Clicks are reported
 * through ViewUtil.clickAdVideo with the player's status instead of the generic path. pauseVideo
 * lets the owner stop playback.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRFeedsVideoStyleView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.circle.CRCircleBase;

public class CRHomeVideoLayout extends CRHomeBigImageBase {
    private CRFeedsVideoStyleView mAdVideoView;

    public CRHomeVideoLayout(Context context) {
        super(context);
    }

    public CRHomeVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);

        // The player is created on first bind, or recreated after a rebuild detaches it with the
        // old container.
        if (mAdVideoView == null
                || removeContentView()) {
            mAdVideoView = new CRFeedsVideoStyleView(getContext());
            mVgContainer.addView(mAdVideoView);
        }
        // The player gets its own params. imageWidth is the shared big-image width, for example
        // 1020px.
        CRBaseItemView.Params customParams = new CRBaseItemView.Params();
        customParams.mCRModel = params.mCRModel;
        customParams.crRequestConfig = params.mConfig;
        customParams.imageWidth = sBigImageWidth;
        mAdVideoView.initData(customParams);
        mAdVideoView.setPlayBackGround(R.drawable.selector_new_video_btn_play);
        // This runs after initData so the placeholder logic sees the loaded player.
        CRCircleBase.setPlaceholder(mTvTitle, mAdVideoView, mViewPlaceholder);
        mAdVideoView.resetGuideTipsButton(NewsHomeViewType.VIEW_TYPE_NEW_1);
    }

    @Override
    protected boolean customClickAd(CRModel model) {
        // When no player exists yet, no click is reported at all, because the true return below
        // still suppresses ViewUtil.clickAd.
        if (mAdVideoView != null) {
            //视频播放期间点击图片广告统计返回视频播放进度
            ViewUtil.clickAdVideo(getContext(), model, mAdVideoView.getVideoView().getReportStatus(), false);
        }
        return true;// 不自行实现点击api接口
    }

    /**
     * This does nothing before the first bind has created the player.
     */
    public void pauseVideo() {
        if (mAdVideoView != null) {
            mAdVideoView.getVideoView().pausePlay();
        }
    }

    public static class VideoLayoutVH extends RecyclerView.ViewHolder {
        public CRHomeVideoLayout mView;

        public VideoLayoutVH(CRHomeVideoLayout homeVideoLayout) {
            super(homeVideoLayout);
            mView = homeVideoLayout;
        }
    }
}
