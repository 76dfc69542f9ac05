/*
 * Inflates a skinned square-image ad layout into this LinearLayout and keeps public references to
 * its children for outside binding. setData aligns the promotion text according to the request
 * config and sizes the small-image box. It then hands the rest of the binding, with both listeners
 * and the image width, to the CRDataModel. Unlike the other item views here, it has no sponsor-bar
 * calls and no padding adjustments.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

public class FeedsSquareItemView extends LinearLayout
{
	public View top_divider;// 顶部item间分割线
	public View top_space_divider;// 顶部item间大于间距
	public View v_divider; // 普通底部横线 或 大于间距
	public View v_space_divider;
	public View rlContainer;
	public LoaderImageView ivAvatar;
	public TextView tvName;
	public TextView tvContent;
	public TextView tvTuiguang;
	public ImageView ivClose;
	public LinearLayout llContentContainer;// 标题、副标题、 文字
	public View llContent;
	public LoaderImageView ivImage;
	public MeasureGridView measureGridView;
	public LinearLayout llIvImage;
	public LinearLayout llImageSmall;
	public LoaderImageView ivImageSmall;
	public View llAvatarBottom;

	public FeedsSquareItemView( Context context, int layoutRes )
	{
		super( context );
		initView( context, layoutRes );
	}

	private void initView( Context context, int layoutRes )
	{
        // Inflated with this as root and attached. Lookups return null for ids the layout lacks,
        // and setData needs tvTuiguang and llImageSmall to be present.
        View view =  SkinManager2.getInstance(context).getLayoutInflater().inflate(layoutRes, this, true);
		v_divider = view.findViewById( R.id.divider );
		top_divider = view.findViewById( R.id.top_divider );
		v_space_divider = view.findViewById( R.id.bottom_space_divider );
		top_space_divider = view.findViewById( R.id.top_space_divider );
		rlContainer = view.findViewById( R.id.rl_ad_container );
		ivAvatar = (LoaderImageView) view.findViewById( R.id.iv_avatar );
		tvName = (TextView) view.findViewById( R.id.tv_name );
		tvContent = (TextView) view.findViewById( R.id.tv_content );
		tvTuiguang = (TextView) view.findViewById( R.id.tv_tuiguang );
		ivClose = (ImageView) view.findViewById( R.id.iv_title_close );
		llContentContainer = (LinearLayout) view.findViewById( R.id.ll_content_container );
		llAvatarBottom = view.findViewById( R.id.ll_avatar_bottom );
		llContentContainer = (LinearLayout) view.findViewById( R.id.ll_content_container );
		ivImage = (LoaderImageView) view.findViewById( R.id.iv_image );
		llIvImage = view.findViewById( R.id.ll_iv_image );
		measureGridView = view.findViewById( R.id.gvImage );
		llImageSmall = view.findViewById( R.id.ll_image_small );
		ivImageSmall = view.findViewById( R.id.iv_image_small );
	}

	/**
	 * 数据对象
	 */
	public static class Params
	{
		/**
		 * The caller fills this holder. crRequestConfig and data must be non-null because setData
		 * dereferences them. mSmallImageWidth and mSmallImageHeight are written straight into
		 * layout params, so they are pixel sizes or LayoutParams constants such as MATCH_PARENT.
		 */
		public CRRequestConfig crRequestConfig;
		public OnCRRemoveListener onCRRemoveListener;
		public CRDataModel data;
		public FeedsAdapter feedsAdapter;
		public int imageWidth;
		public int mSmallImageWidth;
		public int mSmallImageHeight;
		public int iconWH;
	}

	public void setData( Params params )
	{
		// Here the alignment is applied to the promotion text itself with setGravity. For example,
		// a video-tab config always right-aligns it, whatever the left option says.
		if( !params.crRequestConfig.isVideoTab() && params.crRequestConfig.isTuiguangLeft() ){
			tvTuiguang.setGravity( Gravity.LEFT );
		}else {
			tvTuiguang.setGravity( Gravity.RIGHT );
		}
		// The small-image box is sized before the model handler is called, so it already has its
		// final size when the handler runs.
		ViewGroup.LayoutParams layoutParams = llImageSmall.getLayoutParams();
		layoutParams.width = params.mSmallImageWidth;
		layoutParams.height = params.mSmallImageHeight;
		llImageSmall.setLayoutParams( layoutParams );
		// The click listener comes from the request config. Only imageWidth goes to the handler as
		// a size, since the small-image sizes were applied above.
		params.data.handleFeedsSquareItemView( getContext(),
				params.feedsAdapter,
				params.crRequestConfig,
				this,
				params.crRequestConfig.getOnCRClickListener(),
				params.onCRRemoveListener,
				params.imageWidth );
	}
	
}
