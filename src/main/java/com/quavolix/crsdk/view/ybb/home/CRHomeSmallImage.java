/*
 * Home ad cell with text on the left and one small image on the right. initContentView turns the
 * content area horizontal and matches the text column's height to sSmallImageHeight.
 * updateContentView fills the title, the bottom layout and the image, hiding the image column when
 * there is no URL. SmallImageVH wraps the view for a RecyclerView adapter.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.CRNewsHomeBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

public class CRHomeSmallImage extends CRHomeBase {
    private TextView mTvTitle;
    private View mImageContainer;
    private LoaderImageView mIvImage;
    private CRNewsHomeBottomLayout mBottomLayout;

    public CRHomeSmallImage(Context context) {
        super(context);
    }

    public CRHomeSmallImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llRoot) {
        // This class keeps removeContentView false, so this runs once per instance; each run would
        // add another 4dp of bottom padding.
        llRoot.setOrientation(HORIZONTAL);
        llRoot.setPadding(llRoot.getPaddingLeft(), llRoot.getPaddingTop()
                , llRoot.getPaddingRight(), llRoot.getPaddingBottom() + DensityUtil.dip2px(context, 4.0F));
        View viewRoot = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_ybb_home_small_image_content, llRoot);
        ViewGroup vgContainer = (ViewGroup) viewRoot.findViewById(R.id.container);
        ViewGroup.LayoutParams lp = vgContainer.getLayoutParams();
        // The text column gets the small-image height, so title and picture line up. For example,
        // 243px.
        if (lp != null) {
            lp.height = sSmallImageHeight;
            vgContainer.setLayoutParams(lp);
        }
        mTvTitle = (TextView) vgContainer.findViewById(R.id.tv_title);
        mBottomLayout = (CRNewsHomeBottomLayout) vgContainer.findViewById(R.id.bottom_layout);
        // The image container is looked up from the content root, not from the text column,
        // because it is a sibling of that column.
        mImageContainer = viewRoot.findViewById(R.id.image_container);
        mIvImage = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad);
    }

    @Override
    protected void updateContentView(Params params) {
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, 4);
        mBottomLayout.setData(params.mCRModel);
        // setSmallImage sets the image to GONE for an empty URL, and the container then copies
        // that visibility.
        setSmallImage(CRCircleBase.getImageUrl(params.mCRModel), mIvImage);
        // 右边图片，不展示时，无图片占位view也要移除
        mImageContainer.setVisibility(mIvImage.getVisibility());
    }

    @Override
    public CRNewsHomeBottomLayout getBottomLayout() {
        return mBottomLayout;
    }

    public static class SmallImageVH extends RecyclerView.ViewHolder {
        public CRHomeSmallImage mView;

        public SmallImageVH(CRHomeSmallImage homeSmallImage) {
            super(homeSmallImage);
            mView = homeSmallImage;
        }
    }
}
