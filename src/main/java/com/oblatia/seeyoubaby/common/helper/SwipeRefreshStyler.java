package com.oblatia.seeyoubaby.common.helper;

import android.support.v4.widget.SwipeRefreshLayout;

import com.oblatia.seeyoubaby.common.R;

/**
 * The app's pull-to-refresh look: the spinner in the app's primary colour.
 */
public class SwipeRefreshStyler {

    public static void setColorScheme(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.bbj_primary);
    }
}
