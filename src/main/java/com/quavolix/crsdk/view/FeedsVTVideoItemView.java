/*
 * Builds one video item of a feed. The constructor inflates a layout chosen by the caller into
 * this LinearLayout and keeps its child views in public fields, so the data model can fill them
 * later. setData first picks the side of the ad tag on the bottom title bar. It then hands this
 * view and the values in Params to CRDataModel.handleFeedsVTVideoItemView, and only after that
 * fills the bottom bar from the same model. adjustHomePaddingAndTextSize is a separate, optional
 * step that enlarges the content text and resets the bottom bar padding.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.CRFeedsVideoView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * Feeds视频流布局
 */
public class FeedsVTVideoItemView extends LinearLayout {

	public CRSponsorBottomTitleView mAvatarBottom;// 底部logo，推广，图标，关闭按钮
	public View llContent;
	public View top_divider;
	public View v_divider;
	public View rlContainer;
	public LoaderImageView ivAvatar;
	public TextView tvName;
	public TextView tvContent;
	public TextView tvTuiguang;
	public ImageView ivClose;// 关闭按钮
	public LinearLayout llContentContainer;    //内容区，广告描述，视频
	public CRFeedsVideoView mVideoView;


	/**
	 * layoutId must name a layout that holds the ids looked up in initView. A missing id leaves
	 * that field null, and a child of the wrong class makes the cast throw ClassCastException.
	 */
	public FeedsVTVideoItemView(Context context, int layoutId) {
		super(context);
		initView(context, layoutId);
	}

	private void initView(Context context, int layoutId) {
		// Inflating with this as parent and attachToRoot true adds the children to this view, so
		// convertView is this container and the lookups search the new children.
		View convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(
				layoutId, this, true);
		mAvatarBottom = (CRSponsorBottomTitleView) convertView.findViewById(R.id.ll_avatar_bottom);
		v_divider = convertView.findViewById(R.id.divider);
		top_divider = convertView.findViewById(R.id.top_divider);
		rlContainer = convertView.findViewById(R.id.rl_ad_container);
		ivAvatar = (LoaderImageView) convertView.findViewById(R.id.iv_avatar);
		tvName = (TextView) convertView.findViewById(R.id.tv_name);
		tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvTuiguang = (TextView) convertView.findViewById(R.id.tv_tuiguang);
		ivClose = (ImageView) convertView.findViewById(R.id.iv_title_close);
		llContentContainer = (LinearLayout) convertView.findViewById(R.id.ll_content_container);
		mVideoView = (CRFeedsVideoView) convertView.findViewById(R.id.ad_video_view);
	}

	/**
	 * Reads params.data, crRequestConfig and feedsAdapter without null checks, so all three must
	 * be set.
	 */
	public void setData(Params params) {
		// The tag goes left only on a non-video tab whose config asks for it; a video tab always
		// puts it right, whatever isTuiguangLeft returns.
		if (!params.crRequestConfig.isVideoTab() && params.crRequestConfig.isTuiguangLeft()) {
			mAvatarBottom.setAdTagGravity(Gravity.LEFT);
		} else {
			mAvatarBottom.setAdTagGravity(Gravity.RIGHT);
		}
		// The second-to-last flag is true when the item at position is not the adapter's last one,
		// and the last flag comes from upIsOrginalLastItem for the same position.
		params.data.handleFeedsVTVideoItemView(getContext(), params.crRequestConfig, this,
				params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener, params.imageWidth, params.iconWH, !params.feedsAdapter.currentIsLast(params.position), params.feedsAdapter.upIsOrginalLastItem(params.position));
		// The bottom bar is filled last, from the same model and with the same icon size passed to
		// the handler.
		mAvatarBottom.initData(params.data.getCRModel(), params.iconWH);
	}

	/**
	 * Sizes are converted from dp with the container's context; on a density of 2.0, 15 dp gives
	 * 30 px sides, 10 dp a 20 px top and 11 dp a 22 px bottom. A null container returns before the
	 * text size is touched.
	 */
	public void adjustHomePaddingAndTextSize() {
		if (rlContainer == null) {
			return;
		}
		int horizontal_padding = DensityUtil.dip2px(rlContainer.getContext(), 15.0F);
		int bottom = DensityUtil.dip2px(rlContainer.getContext(), 11.0F);
		int top = DensityUtil.dip2px(rlContainer.getContext(), 10.0F);
		if (tvContent != null) {
			tvContent.setTextSize(16.0F);
		}
		if (mAvatarBottom != null) {
			mAvatarBottom.setBottomContentPadding(horizontal_padding,top, horizontal_padding, bottom);
		}
	}
	/**
	 * Argument bundle for setData; bottomMargin, rangStart and rangEnd are carried but not read by
	 * this class.
	 */
	public static class Params {
		public FeedsAdapter feedsAdapter;
		public CRRequestConfig crRequestConfig;
		public CRDataModel data;
		public int imageWidth;
		public int iconWH;
		public int bottomMargin;

		public int rangStart;
		public int rangEnd;
		public int position;

		public OnCRRemoveListener onCRRemoveListener;
	}
}
