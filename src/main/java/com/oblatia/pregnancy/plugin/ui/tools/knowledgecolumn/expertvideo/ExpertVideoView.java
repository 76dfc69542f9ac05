/*
 * Video view used by the expert-video play helper: it adds an optional tip label that is hidden
 * whenever the mobile-network layout shows, blanks the time text in the operate layout, and opts
 * out of audio focus.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblatia.framework.ui.video2.BaseVideoView;

public class ExpertVideoView extends BaseVideoView {
    /**
     * The play helper passes in the item's duration label here.
     */
    private TextView mobileNetTipView;

    public ExpertVideoView(Context context) {
        super(context);
    }

    public ExpertVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpertVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMobileNetTipView(TextView mobileNetTipView) {
        this.mobileNetTipView = mobileNetTipView;
    }

    @Override
    public void setVideoTime(String time) {
        super.setVideoTime(time);
        // Hands the time to the base view, then clears the operate layout's time text so it is not
        // shown there.
        mOperateLayout.setTimeText("");
    }

    @Override
    public void showMoblieNetLayout() {
        super.showMoblieNetLayout();
        if (mobileNetTipView != null) {
            mobileNetTipView.setVisibility(GONE);
        }
    }

    @Override
    protected boolean isRequestAudioFocus() {
        return false;
    }
}
