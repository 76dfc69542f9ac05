/*
 * Share dialog subclass that adds a correction button to the bottom row beside the share targets.
 * A click on that button is handled by CanEatDetailController$3$1, which reads the controller,
 * activity and text kept in this dialog's fields.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.ybbtools.widget.ShareOnlyDialog;
import com.oblatia.sdk.core.DensityUtil;

class CanEatDetailController$3 extends ShareOnlyDialog {
    final CanEatDetailController controller;
    final CanEatDetailActivity detailActivity;
    final String text;

    /**
     * The activity goes to the base dialog. showShareDialog7 passes the same detail activity again
     * so the click listener can use it for the feedback jump.
     */
    CanEatDetailController$3(CanEatDetailController controller, Activity activity, BaseShareInfo sharedInfo, ShareChooser shareChooser, ShareListener shareListener, CanEatDetailActivity detailActivity, String text) {
        super(activity, sharedInfo, shareChooser, shareListener);
        this.controller = controller;
        this.detailActivity = detailActivity;
        this.text = text;
    }

    @Override
    protected void hideViews() {
        // Both the divider and the bottom scroll area are made visible here so that the added
        // button row shows.
        dividerView.setVisibility(View.VISIBLE);
        bottomScrollView.setVisibility(View.VISIBLE);
        // With a null parent the inflater drops the root's layout parameters, so they are set by
        // hand below.
        View view = skinInflater.getInflater().inflate(R.layout.layout_share_text_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivShare);
        SkinManager.getInstance().setDrawable(imageView, com.oblatia.pregnancy.ybbtools.R.drawable.all_share_btn_correction);
        ((TextView) view.findViewById(R.id.tvShare)).setText("");
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10 dp gap is converted to pixels for the screen's density before it is used as the
        // right margin.
        params.rightMargin = DensityUtil.dip2px(getContext(), 10);
        view.setLayoutParams(params);
        bottomShareLayout.addView(view);
        view.setOnClickListener(new CanEatDetailController$3$1(this));
    }
}
