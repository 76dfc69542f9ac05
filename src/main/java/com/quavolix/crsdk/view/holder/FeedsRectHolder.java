/*
 * Finds the views of a sponsored picture cell once per item view and keeps them in public fields
 * for the binder, together with the request config it was built with. Views absent from the
 * inflated layout stay null, and rlContainer falls back to the item view. When the small-picture
 * box exists, it gets the given width and height at construction, so each bind sees that fixed
 * size. setBottomDivider ignores layouts that have no divider.
 */
package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.CRSponsorBottomTitleView;
import com.quavolix.crsdk.view.base.CRHotZoneContainer;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The views of a sponsored picture cell (cr_feeds_rect_item) in a recycler feed; the small
 * picture box gets the given size.
 */
public class FeedsRectHolder {
    public View top_divider;
    public View top_space_divider;
    public View v_divider;
    public View rlContainer;
    public CRSponsorBottomTitleView llAvatarBottom;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvContent;
    public TextView tvSubContent;
    public TextView tvTuiguang;
    public ImageView ivClose;
    public LinearLayout llContentContainer;
    public MeasureGridView measureGridView;
    public LinearLayout llIvImage;
    public LinearLayout llImageSmall;
    public LoaderImageView ivImageSmall;
    public CRHotZoneContainer mHZContainer;
    /**
     * The config of the feed that built this holder, stored for subclasses; nothing in this class
     * reads it.
     */
    protected final CRRequestConfig mCRRequestConfig;

    public FeedsRectHolder(View view, CRRequestConfig config, int smallImageWidth, int smallImageHeight) {
        mCRRequestConfig = config;
        llAvatarBottom = view.findViewById(R.id.ll_avatar_bottom);
        v_divider = view.findViewById(R.id.divider);
        top_divider = view.findViewById(R.id.top_divider);
        top_space_divider = view.findViewById(R.id.top_space_divider);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        // Layouts without rl_ad_container use the whole item view, so rlContainer is non-null for
        // any item view passed in.
        if (rlContainer == null) {
            rlContainer = view;
        }
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvName = view.findViewById(R.id.tv_name);
        tvContent = view.findViewById(R.id.tv_content);
        tvSubContent = view.findViewById(R.id.tv_subcontent);
        tvTuiguang = view.findViewById(R.id.tv_tuiguang_right);
        ivClose = view.findViewById(R.id.iv_title_close);
        llContentContainer = view.findViewById(R.id.ll_content_container);
        mHZContainer = view.findViewById(R.id.hz_container);
        llIvImage = view.findViewById(R.id.ll_iv_image);
        measureGridView = view.findViewById(R.id.gvImage);
        llImageSmall = view.findViewById(R.id.ll_image_small);
        ivImageSmall = view.findViewById(R.id.iv_image_small);
        // Only the box llImageSmall is resized; ivImageSmall keeps the layout params it was
        // inflated with.
        if (llImageSmall != null) {
            ViewGroup.LayoutParams lp = llImageSmall.getLayoutParams();
            lp.width = smallImageWidth;
            // Both values go straight into LayoutParams, so MATCH_PARENT or WRAP_CONTENT constants
            // are accepted as well as pixel sizes.
            lp.height = smallImageHeight;
            llImageSmall.setLayoutParams(lp);
        }
    }

    /**
     * The value goes straight to View.setVisibility, so it should be VISIBLE, INVISIBLE or GONE;
     * with no divider in the layout, the call does nothing.
     */
    public void setBottomDivider(int visibility) {
        if (v_divider != null) {
            v_divider.setVisibility(visibility);
        }
    }
}
