package com.oblatia.ecobase.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.DisplayUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The shop pages' pull-to-refresh header: one line of text telling "pull", "release" or "refreshing".
 * It heads a SwipeToLoadLayout (the pages call refreshHeadder, reset and setRefreshText themselves) and
 * a PtrFrameLayout (as its PtrUIHandler).
 */
public class RefreshHeader extends FrameLayout implements PtrUIHandler {

    private final TextView textView;
    private String refreshText;
    private String topTipsText;

    public RefreshHeader(Context context) {
        this(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF999999);
        int padding = DisplayUtils.dip2px(context, 16);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshText = context.getString(R.string.pull_to_refresh_pull_label);
        reset();
    }

    /** The text shown while the header is pulled. */
    public void setRefreshText(String text) {
        refreshText = text;
        textView.setText(text);
    }

    /** The tip shown on top of the list when its data has come (e.g. how many new posts). */
    public void setTopTipsText(String text) {
        topTipsText = text;
    }

    /** Shows the top tip, when there is one. */
    public void showTopTips() {
        if (topTipsText != null && topTipsText.length() > 0) {
            textView.setText(topTipsText);
        }
    }

    /** Shows that a refresh runs. */
    public void refreshHeadder() {
        textView.setText(R.string.framework_refreshing);
    }

    /** Back to the pulling text, once a refresh is over. */
    public void reset() {
        textView.setText(refreshText);
    }

    public void onRefreshStart() {
        refreshHeadder();
    }

    public void onRefreshComplete() {
        reset();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshHeadder();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            textView.setText(indicator.getCurrentPosY() >= frame.getOffsetToRefresh()
                    ? getContext().getString(R.string.pull_to_refresh_release_label) : refreshText);
        }
    }
}
