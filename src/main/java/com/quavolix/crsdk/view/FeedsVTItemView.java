/*
 * Inflates a skinned ad item that carries a video view into this LinearLayout and exposes its
 * children as public fields. setData passes the config, this view, both listeners, image width,
 * icon size and two position flags to the CRDataModel. The FeedsAdapter computes those two flags.
 * setData then sets the ad-tag side and initializes the sponsor bar. A view height can be stored
 * and read back, and adjustHomePaddingAndTextSize retunes the title size and bar padding for the
 * home placement.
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

public class FeedsVTItemView extends LinearLayout
{
	public View top_divider;// 顶部item间分割线
	public View v_divider; // 普通底部横线 或 大于间距
	public View rlContainer;
	public CRSponsorBottomTitleView mAvatarBottom;
	public LoaderImageView ivAvatar;
    /**
     * Only setViewHeight writes this field and only getViewHeight reads it within this class. It
     * is 0 until set.
     */
    private int mViewHeight;

	public TextView tvName;
	public TextView tvContent;
	public TextView tvTuiguang; //推广文字
	public ImageView ivClose;
	public LinearLayout llContentContainer;// 标题、副标题
	public View llContent;
	public LoaderImageView ivImage;
	public CRFeedsVideoView mAdVideoCommonView;
	
	public FeedsVTItemView( Context context, int resId )
	{
		super( context );

		initView( context, resId );
	}

	private void initView( Context context, int resId )
	{
        // Inflated with this as root and attached. A missing id leaves its field null, and setData
        // needs mAvatarBottom to be present.
        View view =  SkinManager2.getInstance(context).getLayoutInflater().inflate(resId, this, true);

		v_divider = view.findViewById( R.id.divider );
        mAvatarBottom = (CRSponsorBottomTitleView) view.findViewById( R.id.ll_avatar_bottom );
		top_divider = view.findViewById( R.id.top_divider );
		rlContainer = view.findViewById( R.id.rl_ad_container );
		ivAvatar = (LoaderImageView) view.findViewById( R.id.iv_avatar );
		tvName = (TextView) view.findViewById( R.id.tv_name );
		tvContent = (TextView) view.findViewById( R.id.tv_content );
		tvTuiguang = (TextView) view.findViewById( R.id.tv_tuiguang );
		ivClose = (ImageView) view.findViewById( R.id.iv_title_close );
		llContentContainer = (LinearLayout) view.findViewById( R.id.ll_content_container );
		ivImage = (LoaderImageView) view.findViewById( R.id.iv_image );
		mAdVideoCommonView = (CRFeedsVideoView) view.findViewById( R.id.ad_video_view );
	}

	/**
	 * 数据对象
	 */
	public static class Params
	{
		/**
		 * The caller fills this holder. setData dereferences crRequestConfig, data and
		 * feedsAdapter without checks. position is only given to the adapter's currentIsLast and
		 * upIsOrginalLastItem queries.
		 */
		public CRRequestConfig crRequestConfig;
		public OnCRRemoveListener onCRRemoveListener;
		public CRDataModel data;
		public FeedsAdapter feedsAdapter;
		public int imageWidth;
        public int iconWH;
        public int position;
	}

	public void setData( Params params )
	{
        // The first flag is the negation of currentIsLast(position), so it is true for every item
        // except the one the adapter reports as last. The second flag is
        // upIsOrginalLastItem(position), passed as returned.
        params.data.handleFeedsVTItemView( getContext(), params.crRequestConfig, this,
				params.crRequestConfig.getOnCRClickListener(), params.onCRRemoveListener, params.imageWidth,params.iconWH,
				!params.feedsAdapter.currentIsLast( params.position ),params.feedsAdapter.upIsOrginalLastItem(params.position) );

        // Left alignment applies only outside the video tab with the left option on. Otherwise the
        // tag goes right, even when the left option is set.
        if( !params.crRequestConfig.isVideoTab() && params.crRequestConfig.isTuiguangLeft() ){
            mAvatarBottom.setAdTagGravity( Gravity.LEFT );
        }else {
            mAvatarBottom.setAdTagGravity( Gravity.RIGHT );
        }
		mAvatarBottom.initData( params.data.getCRModel(), params.iconWH );
	}

    public void setViewHeight(int viewHeight) {
        mViewHeight = viewHeight;
    }

    public int getViewHeight() {
        return mViewHeight;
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
		// The title becomes 16 sp. Unlike the rect views, there is no 18 sp override and no reTop
		// padding change here, and the sponsor bar gets 15, 10, 15 and 11 in argument order.
		if(tvContent!=null) {
			tvContent.setTextSize(16);
		}

        if( mAvatarBottom != null)
	    {
			mAvatarBottom.setBottomContentPadding( padding,padding3,padding,padding2 );
	    }
	}
	
}
