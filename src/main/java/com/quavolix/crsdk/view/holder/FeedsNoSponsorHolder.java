/*
 * Finds the views a binder needs to fill a no-sponsor showcase cell, once per item view, and keeps
 * them in public fields. Views absent from the inflated layout stay null, except rlContainer,
 * which falls back to the item view itself. adjustHomePaddingAndTextSize changes only the main
 * text size, picking it by ViewUtil.isJingqi(); the config argument is not read.
 */
package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.PregnancyBottomView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The views of a showcase cell without a sponsor bar (cr_feeds_no_sponsor_new_item): a text
 * layout (content one) and a picture layout (content two), each with its tag and close button.
 */
public class FeedsNoSponsorHolder {
    /**
     * Both the plain and the _new dividers are looked up; either may be null if the layout lacks
     * it, so callers must check before setting visibility.
     */
    public View top_divider;
    public View top_divider_new;
    public View bottom_divider;
    public View bottom_divider_new;
    public View llContentOne;
    public View rlContentTwo;
    public View llSubContent;
    public View llImageTuiguang;
    public TextView tvContent;
    public TextView tvSubTitle;
    public TextView tvImgContent;
    public TextView tvImageTuiguang;
    public LoaderImageView ivIcon;
    public LoaderImageView ivImage;
    public ImageView ivCloseImage;
    public View rlContainer;
    public PregnancyBottomView mBottomView;

    public FeedsNoSponsorHolder(View view, CRRequestConfig config) {
        top_divider = view.findViewById(R.id.top_divider);
        top_divider_new = view.findViewById(R.id.top_divider_new);
        bottom_divider = view.findViewById(R.id.bottom_divider);
        bottom_divider_new = view.findViewById(R.id.bottom_divider_new);
        llContentOne = view.findViewById(R.id.ll_content_one);
        rlContentTwo = view.findViewById(R.id.rl_content_two);
        llSubContent = view.findViewById(R.id.ll_sub_content);
        llImageTuiguang = view.findViewById(R.id.ll_image_tuiguang);
        tvContent = view.findViewById(R.id.tv_content);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
        tvImgContent = view.findViewById(R.id.tv_img_content);
        tvImageTuiguang = view.findViewById(R.id.tv_image_tuiguang);
        ivIcon = view.findViewById(R.id.iv_icon);
        ivImage = view.findViewById(R.id.iv_image);
        ivCloseImage = view.findViewById(R.id.iv_close_image);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        // Layouts without rl_ad_container use the whole item view as the container, so rlContainer
        // is non-null for any item view passed in.
        if (rlContainer == null) {
            rlContainer = view;
        }
        // Null when the layout has no view_pregnancy_bottom.
        mBottomView = view.findViewById(R.id.view_pregnancy_bottom);
    }

    /** The home feed's text sizes (sp): 16 for the text, 18 in the period mode. */
    public void adjustHomePaddingAndTextSize() {
        // The check lets the call run on layouts without tv_content; only the text size changes,
        // and no padding is touched.
        if (tvContent != null) {
            tvContent.setTextSize(ViewUtil.isJingqi() ? 18 : 16);
        }
    }
}
