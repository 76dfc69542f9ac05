/*
 * A LinearLayout that inflates a skin-aware feed item layout and exposes its four dividers plus
 * the bottom view's title, tag and close controls through getters. setData sets every one of these
 * to GONE, so any of them that should appear must be made visible after calling it. Padding
 * changes are delegated to the bottom view.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRNShowListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

public class CRPregnancyFeedsRNView extends LinearLayout {

    public View mNarrowTopDivider;

    public View mWideTopDivider;

    public View mNarrowBottomDivider;

    public View mWideBottomDivider;

    //底部布局
    public PregnancyBottomView mBottomView;

    public CRPregnancyFeedsRNView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with SkinManager2's inflater and attachToRoot true, so the returned view is
        // this layout and the lookups below search its new children.
        View inflate = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_pregnancy_feeds_rn_item_old, this, true);
        mNarrowTopDivider = inflate.findViewById(R.id.narrow_top_divider);
        mWideTopDivider = inflate.findViewById(R.id.wide_top_divider);
        mNarrowBottomDivider = inflate.findViewById(R.id.narrow_bottom_divider);
        mWideBottomDivider = inflate.findViewById(R.id.wide_bottom_divider);
        // The cast requires the bv element in the layout to be a PregnancyBottomView; any other
        // type throws at construction.
        mBottomView = (PregnancyBottomView) inflate.findViewById(R.id.bv);
    }


    /**
     * Hides the four dividers and the bottom view's title, tag and close controls.
     */
    public void setData(CRModel crModel, OnRNShowListener onCRRemoveListener, boolean isHome) {
        mNarrowTopDivider.setVisibility(GONE);
        mWideTopDivider.setVisibility(GONE);
        mNarrowBottomDivider.setVisibility(GONE);
        mWideBottomDivider.setVisibility(GONE);
        mBottomView.getTvTitle().setVisibility(GONE);
        mBottomView.getTvTag().setVisibility(GONE);
        mBottomView.getIvClose().setVisibility(GONE);
    }

    public View getNarrowTopDivider() {
        return mNarrowTopDivider;
    }

    public View getWideTopDivider() {
        return mWideTopDivider;
    }

    public View getNarrowBottomDivider() {
        return mNarrowBottomDivider;
    }

    public View getWideBottomDivider() {
        return mWideBottomDivider;
    }

    public TextView getTitleView() {
        return mBottomView.getTvTitle();
    }

    public TextView getTuiguangView() {
        return mBottomView.getTvTag();
    }

    /**
     * Casts the close control to ImageView, so any other view type there throws
     * ClassCastException.
     */
    public ImageView getCloseView() {
        return (ImageView) mBottomView.getIvClose();
    }

    public void setPaddingZero() {
        mBottomView.setPaddingZero();
    }

    public void adjustHomePaddingAndTextSize() {
        DensityUtil.dip2px(getContext(), 15.0F);
        DensityUtil.dip2px(getContext(), 13.0F);
        DensityUtil.dip2px(getContext(), 10.0F);

    }

}
