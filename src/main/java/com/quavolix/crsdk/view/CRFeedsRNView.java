/*
 * Inflates one of two feed item layouts chosen by app id and exposes its dividers, title and
 * bottom bar with its avatar, name, tuiguang text and close icon for callers to fill. setData
 * hides all of these and sets the bottom bar's padding, while adjustHomePaddingAndTextSize
 * enlarges the title text and sets wider padding; both write the same padding, so whichever runs
 * last decides it.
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
import com.oblatia.framework.common.AppIds;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

public class CRFeedsRNView extends LinearLayout {

    public View mNarrowTopDivider;
    public View mWideTopDivider;
    public View mNarrowBottomDivider;
    public View mWideBottomDivider;
    private TextView mTvTitle;
    private CRSponsorBottomTitleView mBottomView;
    private LoaderImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvTuiguang;
    private ImageView mIvClose;

    public CRFeedsRNView(Context context, boolean isMain) {
        super(context);
        initView(context, isMain);
    }

    private void initView(Context context, boolean isMain) {
        // App ids of 1 or less use cr_feeds_rn_item; any higher id uses cr_feeds_rn_item_old.
        int id = AppIds.getAppId() <= 1 ? R.layout.cr_feeds_rn_item : R.layout.cr_feeds_rn_item_old;
        View view = SkinManager2.from(context).getLayoutInflater().inflate(id, this, true);

        mNarrowTopDivider = view.findViewById(R.id.narrow_top_divider);
        mWideTopDivider = view.findViewById(R.id.wide_top_divider);
        mNarrowBottomDivider = view.findViewById(R.id.narrow_bottom_divider);
        mWideBottomDivider = view.findViewById(R.id.wide_bottom_divider);
        // With attachToRoot true, inflate returns this view, so searching this or view covers the
        // same tree.
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBottomView = (CRSponsorBottomTitleView) view.findViewById(R.id.ll_avatar_bottom);
        // Must run after mBottomView is assigned, since the avatar, name, tuiguang and close views
        // are looked up inside it.
        initBottomView();
    }

    private void initBottomView() {
        mIvAvatar = (LoaderImageView) mBottomView.findViewById(R.id.iv_avatar);
        mTvName = (TextView) mBottomView.findViewById(R.id.tv_name);
        mTvTuiguang = (TextView) mBottomView.findViewById(R.id.tv_tuiguang);
        mIvClose = (ImageView) mBottomView.findViewById(R.id.iv_title_close);
    }


    /**
     * Resets the item: every divider, the title and the bottom bar become GONE, leaving callers to
     * show parts through the getters.
     */
    public void setData(CRModel model, OnRNShowListener listener) {

        mNarrowTopDivider.setVisibility(View.GONE);
        mWideTopDivider.setVisibility(View.GONE);
        mNarrowBottomDivider.setVisibility(View.GONE);
        mWideBottomDivider.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        mBottomView.setVisibility(View.GONE);
        // dp2px converts 3 dp to pixels; getDimension already returns pixels, which the casts
        // truncate to int.
        int padding3 = DensityUtil.dp2px(getContext(), 3.0f);
        int paddingSmall =  (int) getResources().getDimension(R.dimen.space_s);
        int paddingMedium =  (int) getResources().getDimension(R.dimen.space_m);
        // Arguments as passed: medium, 3 dp, medium, small.
        mBottomView.setBottomContentPadding(paddingMedium, padding3, paddingMedium, paddingSmall);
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
        return mTvTitle;
    }

    public View getBottomView() {
        return mBottomView;
    }

    public LoaderImageView getAvatarView() {
        return mIvAvatar;
    }

    public TextView getNameView() {
        return mTvName;
    }

    public TextView getTuiguangView() {
        return mTvTuiguang;
    }

    public ImageView getCloseView() {
        return mIvClose;
    }

    /**
     * setTextSize with one argument uses sp, so the title becomes 16 sp; the padding becomes 15,
     * 10, 15 and 11 dp in the same argument order as setData. A later setData puts the smaller
     * padding back but leaves the text size.
     */
    public void adjustHomePaddingAndTextSize() {
        int sidePadding = DensityUtil.dp2px(getContext(), 15.0f);
        int bottomPadding = DensityUtil.dp2px(getContext(), 11.0f);
        int topPadding = DensityUtil.dp2px(getContext(), 10.0f);

        if (mTvTitle != null) {
            mTvTitle.setTextSize(16f);
        }
        if (mBottomView != null) {
            mBottomView.setBottomContentPadding(sidePadding, topPadding, sidePadding, bottomPadding);
        }
    }
}
