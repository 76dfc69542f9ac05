/*
 * Loading view that keeps LoadingView's status handling and, for the no-network status only,
 * restyles the image, message and button into an offline page with a fixed-size outlined button.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

public class TipWebViewBaseLoadingView extends LoadingView {
    public TipWebViewBaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setStatus(int type) {
        super.setStatus(type);
        // no-network status: show the offline image and a tap-to-refresh button
        if (type == STATUS_NONETWORK) {
            getImageView().setVisibility(VISIBLE);
            // Clearing to 0 first drops the previous background before the offline image is set.
            getImageView().setBackgroundResource(0);
            getImageView().setBackgroundResource(R.drawable.bbj_img_nowifi);
            getResultTextView().setVisibility(VISIBLE);
            getResultTextView().setText(getResources().getString(R.string.bbj_common_error_no_network));
            getButton().setVisibility(VISIBLE);
            // The button's parent must be a LinearLayout for this cast; the size is fixed at 196
            // by 48 dp.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) getButton().getLayoutParams();
            linearParams.width = DensityUtil.dpToPx(getContext(), 196);
            linearParams.height = DensityUtil.dpToPx(getContext(), 48);
            getButton().setLayoutParams(linearParams);
            getButton().setBackgroundResource(R.drawable.bbj_btn_primary_storke);
            getButton().setTextColor(getResources().getColor(R.color.bbj_primary));
            // Non-clickable and non-focusable, so the button itself takes no taps or focus; other
            // statuses keep whatever super.setStatus set.
            getButton().setClickable(false);
            getButton().setFocusable(false);
            getButton().setText("轻触刷新");
        }
    }
}
