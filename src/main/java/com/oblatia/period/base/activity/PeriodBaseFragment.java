package com.oblatia.period.base.activity;

import android.view.View;

import com.oblatia.framework.ui.base.VelmefenFragment;

/**
 * Base of the period library's and the message module's fragments: the framework's title bar on
 * top (with or without its back button) and the layout that the subclass names in getLayout.
 */
public class PeriodBaseFragment extends VelmefenFragment {

    private boolean showTitleBarBack = true;

    /**
     * Whether the title bar shows its back button.
     */
    public void setShowTitleBarBack(boolean show) {
        showTitleBarBack = show;
        if (titleBarCommon != null && titleBarCommon.getLeftImageView() != null) {
            titleBarCommon.getLeftImageView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        setShowTitleBarBack(showTitleBarBack);
    }
}
