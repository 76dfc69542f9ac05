/*
 * Overlays a feeds video when playback ends, showing a replay button and an optional finish title.
 * setVideoView must be called before show, showComplete or any click, since these dereference
 * mVideoStyleView. setVideoView also copies the video view's width and height so the overlay
 * covers the same area. show hides the video's control, drag, mobile-network, progress and loading
 * layers, then shows the cover image or the last frame depending on isError. The setVisibility
 * override keeps the replay button in step with the overlay.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.video.CRFeedsVideoStyleView;
import com.quavolix.crsdk.video.CRCommonVideoView;

/**
 * 视频播放完成提示布局
 */
public class CRVideoCompleteLayout extends RelativeLayout implements View.OnClickListener{

    private View mReplay;
    private TextView mFinishContent;
    protected CRFeedsVideoStyleView mVideoStyleView;
    /**
     * Decides in show between the cover image (false) and the last frame (true); showComplete
     * resets it to false.
     */
    private boolean isError;
    /**
     * Model from the last non-null setData; setVisibility reads it to decide whether to hide
     * replay.
     */
    private CRModel mCRModel;

    public CRVideoCompleteLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRVideoCompleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRVideoCompleteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates into this layout, so the found views are children of it; both clickable views share
     * one click handler.
     */
    private void initView(Context mContext) {
        inflate(mContext, R.layout.cr_layout_video_complete, this);
        mFinishContent = findViewById(R.id.tv_finish_center_content);
        mReplay = findViewById(R.id.iv_bottom_replay);
        mReplay.setOnClickListener(this);
        mFinishContent.setOnClickListener(this);
    }

    public void setVideoView(CRFeedsVideoStyleView mVideoStyleView) {
        this.mVideoStyleView = mVideoStyleView;
        resetLayoutParams(mVideoStyleView.getVideoView().getLayoutParams());
    }

    /**
     * A null model is ignored, keeping the previous model and title state. An empty
     * video_finish_title hides the title view.
     */
    public void setData(CRModel mCRModel) {
        if (mCRModel == null) {
            return;
        }
        this.mCRModel = mCRModel;
        if(!TextUtils.isEmpty(mCRModel.video_finish_title)){
            mFinishContent.setVisibility(VISIBLE);
            mFinishContent.setText(mCRModel.video_finish_title);
        }else {
            mFinishContent.setVisibility(GONE);
        }
    }

    /**
     * Every visibility change, including those made by show and the replay click, is mirrored onto
     * the replay button. The one exception is becoming VISIBLE with a model that
     * CRSource.isMyeVideo accepts, which keeps replay hidden.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mReplay.setVisibility(visibility);
        if(visibility == VISIBLE && mCRModel!=null && CRSource.isMyeVideo(mCRModel)) {
            mReplay.setVisibility(GONE);
        }
    }

    /**
     * 重置当前ui的尺寸
     */
    private void resetLayoutParams(ViewGroup.LayoutParams mLayoutParams) {
        if (this.getLayoutParams() == null || mLayoutParams == null) {
            return;
        }
        ViewGroup.LayoutParams imvCoverImvLayoutParams = this.getLayoutParams();
        imvCoverImvLayoutParams.width = mLayoutParams.width;
        imvCoverImvLayoutParams.height = mLayoutParams.height;
        this.setLayoutParams(imvCoverImvLayoutParams);
    }

    private void handleClick(View view){
        if(view == mReplay) {
            // The overlay is hidden before replay starts so it does not cover the restarted video.
            setVisibility(GONE);
            mVideoStyleView.replay();// 重新播放视频
        }else if(view == mFinishContent){
            mVideoStyleView.videoClick(view);//点击视频
        }
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    /**
     * Clears the error flag so the cover image is shown, then applies the R.color.black_40
     * background after showing.
     */
    public void showComplete() {
        isError = false;
        show();
        this.setBackgroundResource(R.color.black_40);
    }

    public void show() {
        this.setVisibility(VISIBLE);
        CRCommonVideoView mVideoView = mVideoStyleView.getVideoView();
        mVideoView.getOperateLayout().setVisibility(INVISIBLE);// 隐藏操作层
        mVideoView.getDragLayout().setVisibility(INVISIBLE);// 隐藏滑动快进层
        mVideoView.getMobileNetworkLayout().setVisibility(INVISIBLE);// 隐藏流量
        mVideoView.getVideoBottomProgressBar().setVisibility(INVISIBLE);// 隐藏底部进度条
        // Loading uses GONE while the other layers use INVISIBLE, so only the loading bar gives up
        // its layout space.
        mVideoView.getLoadingProgressBar().setVisibility(GONE);// 隐藏loading
        if (!isError) {
            mVideoView.getVideoCoverImv().setVisibility(VISIBLE);// 显示封面
        } else {
            mVideoView.showLastFrameImage(true);//错误时显示最后一帧图片
        }
    }


}
