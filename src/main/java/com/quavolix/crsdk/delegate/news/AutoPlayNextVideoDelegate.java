/*
 * Binds an auto-play video ad row in a RecyclerView. convert points the delegate's view fields at
 * the bound holder's views, starts the video for the model and tags the row and video view for
 * later lookup. It then fills in the avatar, tag, author, title and close button. The three
 * package-private fields are shared with the close listener, which reads them when clicked.
 * Because every bind overwrites the view fields, they refer to the most recently bound row.
 */
package com.quavolix.crsdk.delegate.news;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayNextVideoView;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public class AutoPlayNextVideoDelegate extends BaseDelegate<CRModel> {
    /**
     * Null until onAttachedToRecyclerView runs; convert passes it to setRootView, and the close
     * listener uses it to scroll.
     */
    RecyclerView mRecyclerView;
    VideoFeedsWalletAdapter mVideoFeedsWalletAdapter;
    CRAutoPlayNextVideoView mCRCommonVideoView;

    private LoaderImageView mIvAvatar;
    private TextView mTvTag;
    private TextView mTvName;
    private TextView mTvTitle;
    private View mIvPause;
    private View mVClose;

    public AutoPlayNextVideoDelegate(RecyclerView.Adapter adapter, VideoFeedsWalletAdapter PVideoFeedsWalletAdapter) {
        super(adapter);
        this.mVideoFeedsWalletAdapter = PVideoFeedsWalletAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_auto_play_next_video;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel model) {
        ViewUtil.setAreaShowReportTag(holder.itemView, model);

        // Overwritten on each bind; the close listener checks isPlaying on whichever view this
        // field holds when the click happens.
        mCRCommonVideoView = holder.getView(R.id.ad_video_view);
        mIvPause = holder.getView(R.id.iv_video_pause);
        mIvAvatar = holder.getView(R.id.iv_avatar);
        mTvTag = holder.getView(R.id.tv_tag);
        mTvName = holder.getView(R.id.tv_author_name);
        mVClose = holder.getView(R.id.iv_close);
        mTvTitle = holder.getView(R.id.tv_title);
        // 起始播放逻辑
        if (!TextUtils.isEmpty(mVideoFeedsWalletAdapter.getAutoPlayerName())) { // 有设置播放器的名称
            mCRCommonVideoView.setPlayer(mVideoFeedsWalletAdapter.getAutoPlayerName());
        }
        mCRCommonVideoView.playVideo(model);

        mCRCommonVideoView.setRootView(holder.itemView, mRecyclerView);
        holder.itemView.setTag(R.id.auto_play_video_view_tag_id, mCRCommonVideoView); // 作为查找的标记
        // The position stored here is the same one passed to the close listener in checkClose.
        mCRCommonVideoView.setTag(R.id.auto_play_position_tag_id, holder.getClickPosition()); // 记录绑定的位置

        // initVideo runs after playVideo, so these display options are applied to a view whose
        // playback has already been started.
        initVideo();
        checkIvAvatar(model);
        checkAdTag(model);
        checkName(model);
        checkTitle(model);
        checkClose(model, holder.getClickPosition());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView pRecyclerView) {
        super.onAttachedToRecyclerView(pRecyclerView);
        this.mRecyclerView = pRecyclerView;
    }

    private void initVideo() {
        mCRCommonVideoView.isHideAllOperateView(true);
        mCRCommonVideoView.allowCompleteNormalScreen(false); // 不允许播放流程中，变成普通屏幕
        mCRCommonVideoView.setShowTitleNotFull(false); // 不显示标题
        //设置是否开启wifi流量检测
        mCRCommonVideoView.needCheckWifi(false);
        //设置没有wifi时是否弹出toast提示
        mCRCommonVideoView.setToastWhenNotWifi(false);
    }

    private void checkIvAvatar(final CRModel model) {
        // An empty avatar hides the image view; getUserAvatar returns an empty string when the
        // model has no user.
        if (TextUtils.isEmpty(getUserAvatar(model))) {
            mIvAvatar.setVisibility(View.GONE);
        } else {
            mIvAvatar.setVisibility(View.VISIBLE);
            final String avatar = getUserAvatar(model);
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.width = R.drawable.apk_first_meetyouicon_home;
            options.height = R.drawable.apk_first_meetyouicon_home;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            options.placeholderResId = DensityUtil.dip2px(AppContext.getContext(), 30.0F);
            options.errorResId = DensityUtil.dip2px(AppContext.getContext(), 30.0F);
            options.progressive = true;
            ImageLoader.getInstance().display(AppContext.getContext(), mIvAvatar,
                    StringUtils.isEmpty(avatar) ? "" : avatar, options,null);
        }
    }

    /**
     * 获取广告作者头像地址
     */
    private String getUserAvatar(CRModel model) {
        if (model.user != null) {
            return model.user.avatar;
        }
        return "";
    }

    /**
     * 获取广告作者
     */
    private String getUserName(CRModel model) {
        // Falls back to a fixed placeholder name for a null model, a missing user or an empty
        // screen name.
        if (model == null || model.user == null || StringUtils.isEmpty(model.user.screen_name)) {
            return "示例作者";
        }
        return model.user.screen_name;
    }

    /**
     * 配置广告Tag
     */
    private void checkAdTag(CRModel model) {
        // A null tag view is skipped.
        if (mTvTag == null) return;
        mTvTag.setText(model.getTag());
    }

    /**
     * 显示广告作者
     */
    private void checkName(CRModel model) {
        mTvName.setText(getUserName(model));
    }

    /**
     * 显示广告标题
     */
    private void checkTitle(CRModel mAdModel) {
        String title;
        // A null model leaves the title view's visibility and text as they were after the previous
        // bind.
        if (mAdModel != null) {
            title = mAdModel.title;
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
                return;
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(title);
            }
        }
    }

    /**
     * 配置关闭按钮
     */
    protected void checkClose(final CRModel crModel, final int position) {
        if (mVClose == null) return;
        // The model is stored as the view's tag only when the button is hidden. The listener is
        // set either way, so a hidden button keeps its click handler.
        if (crModel.showCloseBtn()) {
            mVClose.setVisibility(View.VISIBLE);
        } else {
            mVClose.setTag(crModel);
            mVClose.setVisibility(View.GONE);
        }

        // A new listener is created on each bind, capturing this row's model and position.
        mVClose.setOnClickListener(new AutoPlayNextVideoDelegate$1(this, position, crModel));
    }

    @Override
    public int getItemType() {
        return 1013;
    }
}
