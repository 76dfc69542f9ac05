package com.oblatia.ecobase.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.oblatia.ecobase.R;

/**
 * The row at the end of the shop's lists while the next page loads, when it failed (tap to retry)
 * and when there is no more.
 */
public class EcoLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.eco_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.eco_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.eco_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.eco_load_more_end;
    }
}
