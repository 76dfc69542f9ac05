/*
 * Shared content for the big-media home cells. initContentView inflates a title, a placeholder, a
 * core container and a bottom layout into the base content area. updateContentView sets the title,
 * and subclasses add their media view into mVgContainer after calling it.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.CRNewsHomeBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.SkinManager2;

public abstract class CRHomeBigImageBase extends CRHomeBase {
    protected TextView mTvTitle;
    protected View mViewPlaceholder;
    protected ViewGroup mVgContainer;

    private CRNewsHomeBottomLayout mBottomLayout;

    protected CRHomeBigImageBase(Context context) {
        super(context);
    }

    protected CRHomeBigImageBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llRoot) {
        // Because a parent is given and attached, inflate returns llRoot itself, so the lookups
        // below search the whole content area.
        View viewRoot = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_ybb_home_big_image_base, llRoot);
        mTvTitle = (TextView) viewRoot.findViewById(R.id.tv_title);
        mViewPlaceholder = viewRoot.findViewById(R.id.placeholder);
        mVgContainer = (ViewGroup) viewRoot.findViewById(R.id.core_container);
        mBottomLayout = (CRNewsHomeBottomLayout) viewRoot.findViewById(R.id.bottom_layout);
    }

    @Override
    protected void updateContentView(Params params) {
        // Subclasses must call this before adding their media, since they rely on the title being
        // set.
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, 8);
    }

    @Override
    public CRNewsHomeBottomLayout getBottomLayout() {
        return mBottomLayout;
    }
}
