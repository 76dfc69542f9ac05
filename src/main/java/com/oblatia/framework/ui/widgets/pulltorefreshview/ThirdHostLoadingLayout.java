package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The pull header of a page from another site: it shows whose page it is (the text given by
 * PullToRefreshBase.setHeaderText, e.g. "this page is provided by host").
 */
public class ThirdHostLoadingLayout extends FrameLayout {
    private final TextView hostView;

    public ThirdHostLoadingLayout(Context context) {
        super(context);
        hostView = new TextView(context);
        hostView.setGravity(Gravity.CENTER);
        addView(hostView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getHostView() {
        return hostView;
    }
}
