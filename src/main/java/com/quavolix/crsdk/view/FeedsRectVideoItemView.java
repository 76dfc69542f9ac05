/*
 * Inflates a skinned video ad item into this LinearLayout and exposes its children as public
 * fields. setData hands content, listeners, image size and width to the CRDataModel, initializes
 * the sponsor bottom bar and chooses the ad-tag side. It then resets the bar's padding from
 * dimension resources. adjustHomePaddingAndTextSize enlarges the title and sets that padding to
 * fixed dip2px values, so its effect only lasts if it runs after setData.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRFeedsVideoStyleView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 长方形 视图
 */
public class FeedsRectVideoItemView extends LinearLayout
{
	public View top_divider;// 顶部item间分割线
	public View top_space_divider;// 顶部item间大于间距
	public View v_divider; // 普通底部横线 或 大于间距
	public View v_space_divider;
    public View rlContainer;
	public LoaderImageView ivAvatar;
	public TextView tvName;
	public TextView tvContent;
	public TextView tvTuiguang; //推广文字
	public ImageView ivClose;
    public LinearLayout llContentContainer;// 标题、副标题、 文字
	public View llContent;
    public CRFeedsVideoStyleView mVideoView;
    public RelativeLayout reTop;
    public CRSponsorBottomTitleView mAvatarBottom;
	
	public FeedsRectVideoItemView( Context context, int resId )
	{
		super( context );

		initView( context, resId );
	}

	private void initView( Context context, int resId )
	{
        // The layout is inflated with this as root and attached, so the lookups below search this
        // view's own subtree. An id missing from the layout leaves its field null, and setData
        // needs mAvatarBottom to be present.
        View view =  SkinManager2.getInstance(context).getLayoutInflater().inflate(resId, this, true);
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
        mAvatarBottom = (CRSponsorBottomTitleView) view.findViewById( R.id.ll_avatar_bottom );
        mVideoView = (CRFeedsVideoStyleView)view.findViewById(R.id.ad_video_view);
        reTop = (RelativeLayout) view.findViewById( R.id.re_top );
	}

	/**
	 * 数据对象
	 */
	public static class Params
	{
		/**
		 * The caller fills this holder. setData dereferences crRequestConfig and data without
		 * checks, so both must be set.
		 */
		public CRRequestConfig crRequestConfig;
		public OnCRRemoveListener onCRRemoveListener;
		public CRDataModel data;
		public FeedsAdapter feedsAdapter;
		public int imageWidth;
		public ImageSize imageSize;
        public int iconWH;
        public int rangStart;
        public int rangEnd;//区间
        public int bottomMargin;
	}

	public void setData( Params params )
	{
        // The click listener is taken from the request config. This view, the remove listener,
        // imageSize and imageWidth go to the CRDataModel in one call.
        params.data.handleFeedsRectVideoItemView( getContext(),
                params.feedsAdapter,
                params.crRequestConfig,
                this,
                params.crRequestConfig.getOnCRClickListener(),
                params.onCRRemoveListener,
                params.imageSize,
                params.imageWidth );
        mAvatarBottom.initData( params.data.getCRModel(), params.iconWH );
       
        // Left alignment applies only outside the video tab with the left option on, so a
        // video-tab item is always right-aligned.
        if( !params.crRequestConfig.isVideoTab() && params.crRequestConfig.isTuiguangLeft() ){
            mAvatarBottom.setAdTagGravity( Gravity.LEFT );
        }else {
            mAvatarBottom.setAdTagGravity( Gravity.RIGHT );
        }

        // getDimension returns pixels as a float, and the int cast drops the fraction. space_s
        // supplies top and bottom, space_m supplies left and right, and because this runs on every
        // setData it replaces any padding set on the bar earlier.
        int contentPadding = (int) getContext().getResources().getDimension( R.dimen.space_s );
        int leftPadding = (int) getContext().getResources().getDimension( R.dimen.space_m );
        int bottomPadding = (int) getContext().getResources().getDimension( R.dimen.space_s);
        int rightPadding = (int) getContext().getResources().getDimension( R.dimen.space_m );
        mAvatarBottom.setBottomContentPadding( leftPadding, contentPadding, rightPadding, bottomPadding );

	}

	/**
	 * 将文字调大一点，主要在首页使用
	 */
	public void adjustHomePaddingAndTextSize(){
		// The dip2px conversions use rlContainer's context, so without that container the method
		// changes nothing.
		if(rlContainer == null){
			return;
		}
		int padding = DensityUtil.dip2px(rlContainer.getContext(), 15);
		int padding2 = DensityUtil.dip2px(rlContainer.getContext(), 11);
		int padding3 = DensityUtil.dip2px(rlContainer.getContext(), 10);
		if(tvContent!=null) {
			tvContent.setTextSize(16);
		}
		if(reTop!=null) {
			// reTop gets 15 on the left, top and right and 0 at the bottom. The sponsor bar gets
			// 15, 10, 15 and 11 in argument order.
			reTop.setPadding( padding,// 左右边距 自定义
					padding, padding, 0 );
		}

        if( mAvatarBottom != null)
        {
            mAvatarBottom.setBottomContentPadding( padding,padding3,padding,padding2 );
        }
        /**
         * 文字显示更大一点
         */
        if( ViewUtil.isJingqi() ){
	        // When isJingqi holds, the title is raised to 18 and replaces the 16 set above, so
	        // this check must stay after it.
	        if(tvContent!=null) {
		        tvContent.setTextSize( 18 );
	        }
        }
	}
	
}
