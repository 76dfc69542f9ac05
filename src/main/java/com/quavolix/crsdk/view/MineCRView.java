/*
 * Image ad for the personal tab. The constructor inflates the item layout into this FrameLayout.
 * setData loads the model's first image at a size taken from the model and the MY_TAB image type,
 * places the tag, and shows the top and bottom dividers as the model's flags say.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

public class MineCRView extends FrameLayout {

    private View mViewRoot;
    private LoaderImageView mIV;
    private TextView mTvTag;
    private View mTopDivider;
    private View mBottomDivider;

    /**
     * Only a Context constructor exists, so this view is built in code and cannot be inflated from
     * XML, which needs the AttributeSet constructor.
     */
    public MineCRView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mViewRoot = SkinManager2.getInstance(context).getLayoutInflater().inflate(
                R.layout.cr_item_mine, this, true);
        mIV = (LoaderImageView) mViewRoot.findViewById(R.id.iv);
        mTvTag = (TextView) mViewRoot.findViewById(R.id.tvTag);
        mTopDivider = mViewRoot.findViewById(R.id.topDivider);
        mBottomDivider = mViewRoot.findViewById(R.id.bottomDivider);
    }

    public void setData(final CRModel model) {
        // A null model leaves every child as it was.
        if (model == null) return;
        Context context = getContext();
        if (model.images != null && !model.images.isEmpty()) {
            // The image size is worked out from the model and the MY_TAB type size, then the image
            // is loaded across the full screen width; the other arguments go to AbDataModel as
            // they stand.
            ImageSize imageSize = AbDataModel.getBigImageSize(model, ImageCRType.MY_TAB.getSize());
            AbDataModel.setBigImage(context, model.images.get(0), null, mIV, imageSize, DensityUtil.getScreenWidth(context), 1, model);
        }
        ViewUtil.initTagPosition(mTvTag, model);
        mTvTag.setText(model.getTag());

        // Each divider follows its own flag, so an item can draw a line above, below, both or
        // neither.
        mTopDivider.setVisibility(model.showTopDivider ? VISIBLE : GONE);
        mBottomDivider.setVisibility(model.showBottomDivider ? VISIBLE : GONE);

    }
}
