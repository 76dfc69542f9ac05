/*
 * Finds the views of a video ad cell in a recycler feed once per item view and keeps them in
 * public fields. Views absent from the layout stay null, except rlContainer, which falls back to
 * the item view. adjustHomePaddingAndTextSize sets only the title size, picked by
 * ViewUtil.isJingqi(); the config argument is not read.
 */
package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRFeedsVideoView;
import com.quavolix.crsdk.view.PregnancyBottomView;

/**
 * The views of a video ad cell in a recycler feed (cr_recycler_rect_video_item).
 */
public class RecyclerRectVideoholder {
    public View top_divider;
    public View iv_top_space_new;
    public View iv_divider_new;
    public View rlContainer;
    public TextView tvContent;
    public PregnancyBottomView llAvatarBottom;
    public CRFeedsVideoView mVideoView;

    public RecyclerRectVideoholder(View view, CRRequestConfig config) {
        top_divider = view.findViewById(R.id.top_divider);
        iv_top_space_new = view.findViewById(R.id.iv_top_space_new);
        iv_divider_new = view.findViewById(R.id.divider_new);
        rlContainer = view.findViewById(R.id.rl_ad_container);
        // Layouts without rl_ad_container use the whole item view, so rlContainer is non-null for
        // any item view passed in.
        if (rlContainer == null) {
            rlContainer = view;
        }
        tvContent = view.findViewById(R.id.tv_content);
        llAvatarBottom = view.findViewById(R.id.ll_avatar_bottom);
        // Null when the inflated layout has no ad_video_view, so the binder must check before
        // playing.
        mVideoView = view.findViewById(R.id.ad_video_view);
    }

    /** The home feed's text sizes (sp): 16 for the title, 18 in the period mode. */
    public void adjustHomePaddingAndTextSize() {
        // The check lets the call run on layouts without tv_content; no padding is touched.
        if (tvContent != null) {
            tvContent.setTextSize(ViewUtil.isJingqi() ? 18 : 16);
        }
    }
}
