/*
 * Inflates a skinned ad item layout into this LinearLayout, or wraps a view that already exists,
 * and keeps public references to its children so that outside code can fill them. setData sizes
 * the small-image box and hands content, listeners and sizes to the CRDataModel in Params. It then
 * picks the side of the ad tag and initializes the sponsor bottom bar. The adjust methods retune
 * text sizes, paddings and margins for home and search placements. They skip most children that
 * were not found, but adjustSearchPaddingAndTextSize needs rlContainer to be present.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.CRHotZoneContainer;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 长方形 视图
 */
public class FeedsRectItemView extends LinearLayout {

    /**
     * The layout is inflated through the skin manager's inflater with this as root and attached,
     * so its children become children of this LinearLayout before the fields are bound.
     */
    public FeedsRectItemView( Context context, int resId )
    {
        super( context );

        initView( context, resId );
    }

    /**
     * The fields are bound to children of the given view without inflating anything. That view is
     * not added to this layout, so it stays wherever the caller placed it.
     */
    public FeedsRectItemView( Context context, View view )
    {
        super( context );

        initView( view );
    }

    public View top_divider;//顶部item间分割线
    public View top_space_divider;//顶部item间大于间距
    public View v_divider; // 普通底部横线 或  大于间距
    public View v_space_divider;
    public View rlContainer;
    public CRSponsorBottomTitleView mAvatarBottom;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvContent;
    public TextView tvSubContent;//副标题
    public TextView tvTuiguang;//推广文字
    public ImageView ivClose;
    public LinearLayout llContentContainer;// 标题、副标题容器
    public MeasureGridView measureGridView;
    public LinearLayout llIvImage;
    public LinearLayout llImageSmall;
    public LoaderImageView ivImageSmall;
    public View llContent;
    public RelativeLayout reTop;
    public CRHotZoneContainer mHZContainer;//多热区容器

    private void initView( Context context, int resId )
    {
        View view = SkinManager2.getInstance( context ).getLayoutInflater().inflate( resId, this, true );
        initView( view );
    }

    /**
     * Each lookup yields null when the layout has no view with that id, which is why the adjust
     * methods check most fields first. setData checks neither llImageSmall nor mAvatarBottom, so
     * any layout used with setData must contain both.
     */
    private void initView( View view )
    {
        mAvatarBottom = view.findViewById( R.id.ll_avatar_bottom );
        v_divider = view.findViewById( R.id.divider );
        top_divider = view.findViewById( R.id.top_divider );
        v_space_divider = view.findViewById( R.id.bottom_space_divider );
        top_space_divider = view.findViewById( R.id.top_space_divider );
        rlContainer = view.findViewById( R.id.rl_ad_container );
        ivAvatar = view.findViewById( R.id.iv_avatar );
        tvName = view.findViewById( R.id.tv_name );
        tvContent = view.findViewById( R.id.tv_content );
        tvSubContent = view.findViewById( R.id.tv_subcontent );
        tvTuiguang = view.findViewById( R.id.tv_tuiguang_right );
        ivClose = view.findViewById( R.id.iv_title_close );
        llContentContainer = view.findViewById( R.id.ll_content_container );
        mHZContainer = view.findViewById( R.id.hz_container );
        llIvImage = view.findViewById( R.id.ll_iv_image );
        measureGridView = view.findViewById( R.id.gvImage );
        llImageSmall = view.findViewById( R.id.ll_image_small );
        ivImageSmall = view.findViewById( R.id.iv_image_small );
        reTop = view.findViewById( R.id.re_top );
    }

    /**
     * 数据对象
     */
    public static class Params
    {
        /**
         * The caller fills this plain holder. setData reads crRequestConfig and data without null
         * checks, so both must be set before the call.
         */
        public CRRequestConfig crRequestConfig;
        public OnCRRemoveListener onCRRemoveListener;
        public CRDataModel data;
        public FeedsAdapter feedsAdapter;
        public int imageWidth;
        public int mSmallImageWidth;
        public int mSmallImageHeight;
        public int iconWH;
        /**
         * showSubContent defaults to false and mReportShow to true, and both go unchanged to the
         * data model's handler.
         */
        public boolean showSubContent = false;
        public boolean mReportShow = true;
    }

    public void setData( FeedsRectItemView.Params params )
    {
        // The small-image box gets the requested width and height before the model's handler is
        // called, so it already has its final size when the handler runs.
        ViewGroup.LayoutParams layoutParams1 = llImageSmall.getLayoutParams();
        layoutParams1.width = params.mSmallImageWidth;
        layoutParams1.height = params.mSmallImageHeight;
        llImageSmall.setLayoutParams( layoutParams1 );
        // The click listener comes from the request config rather than from Params. This view,
        // both listeners and all four sizes go to the CRDataModel in one call.
        params.data.handleFeedsRectItemView( getContext(),
                params.feedsAdapter,
                params.crRequestConfig,
                this,
                params.crRequestConfig.getOnCRClickListener(),
                params.onCRRemoveListener,
                params.imageWidth,
                params.mSmallImageWidth,
                params.mSmallImageHeight,
                params.iconWH,
                params.showSubContent,
                params.mReportShow );

        // The ad tag sits on the left only outside the video tab with the left option on. For
        // example, a video-tab config with the left option set still gets Gravity.RIGHT.
        if ( !params.crRequestConfig.isVideoTab() && params.crRequestConfig.isTuiguangLeft() )
        {
            mAvatarBottom.setAdTagGravity( Gravity.LEFT );
        }
        else
        {
            mAvatarBottom.setAdTagGravity( Gravity.RIGHT );
        }

        mAvatarBottom.initData( params.data.getCRModel(), params.iconWH );
    }

    /**
     * 将文字调大一点，主要在首页使用
     */
    public void adjustHomePaddingAndTextSize()
    {
        // setTextSize with a plain number uses scaled pixels, so the title becomes 16 sp and the
        // subtitle 12 sp.
        if ( tvContent != null )
        {
            tvContent.setTextSize( 16 );
        }
        if ( tvSubContent != null )
        {
            tvSubContent.setTextSize( 12 );
        }
        if ( llIvImage != null )
        {
            // The cast assumes the image row sits in a RelativeLayout, and any other parent throws
            // ClassCastException. Zeroing the bottom margin removes the gap below the image row.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llIvImage.getLayoutParams();
            layoutParams.bottomMargin = 0;
            llIvImage.setLayoutParams( layoutParams );
        }
        /**
         * 文字显示更大一点
         */
        if ( ViewUtil.isJingqi() && tvContent != null )
        {
            // Overrides the 16 sp set above, so this check must stay after it; like the earlier
            // check, tvContent is null-checked here.
            tvContent.setTextSize( 18 );
        }
    }

    public void adjustSearchPaddingAndTextSize( Params params )
    {
        // The 12 passed to dip2px sets reTop's left, top and right padding, with the bottom at 0,
        // and sets all four padding arguments of the sponsor bar. rlContainer supplies the context
        // here without a null check.
        int paddingLeft = DensityUtil.dip2px( rlContainer.getContext(), 15 );
        int padding = DensityUtil.dip2px( rlContainer.getContext(), 12 );
        int iconTop = DensityUtil.dip2px( rlContainer.getContext(), 5 );
        int iconBottom = DensityUtil.dip2px( rlContainer.getContext(), 2 );
        if ( tvContent != null )
        {
            tvContent.setTextSize( 16 );
        }
        if ( tvSubContent != null )
        {
            tvSubContent.setTextSize( 12 );
        }
        if ( reTop != null )
        {
            reTop.setPadding( padding,// 左右边距 自定义
                    padding, padding, 0 );
        }
        if ( llImageSmall != null )
        {
            // Like the other margin edits in this method, these casts need a RelativeLayout
            // parent. The small image loses its top margin, while the image row and the grid lose
            // their bottom margins.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llImageSmall.getLayoutParams();
            layoutParams.topMargin = 0;
            llImageSmall.setLayoutParams( layoutParams );
        }
        if ( llIvImage != null )
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llIvImage.getLayoutParams();
            layoutParams.bottomMargin = 0;
            llIvImage.setLayoutParams( layoutParams );
        }
        if ( measureGridView != null )
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) measureGridView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            measureGridView.setLayoutParams( layoutParams );

        }
        if ( mAvatarBottom != null )
        {
            mAvatarBottom.setBottomContentPadding( padding, padding, padding, padding );
        }
    }

    public void adjustSearchPaddingAndOhterTextSize( Params params )
    {
        // Returns with no change when params, its data or the CR model is null.
        if ( params == null || params.data == null || params.data.getCRModel() == null )
        {
            return;
        }
        int padding = DensityUtil.dip2px( rlContainer.getContext(), 12 );
        // Only image_style 5 changes anything. The sponsor bar then gets 0 for its first two
        // padding arguments and the 12 dip2px value for the last two, and every other style leaves
        // the view as it was.
        if ( params.data.getCRModel().image_style == 5 )
        {
            if ( mAvatarBottom != null )
            {
                mAvatarBottom.setBottomContentPadding( 0, 0, padding, padding );
            }
        }
    }
}
