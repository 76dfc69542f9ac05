/*
 * Defers a page's data load until the page is first shown. initView sets viewInitialized, and
 * setUserVisibleHint calls loadLazyData once the view exists, the page is visible and nothing has
 * loaded yet.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import android.view.View;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;

public abstract class LazyFragment extends PregnancyBaseFragment {

    protected boolean viewInitialized;
    protected boolean lazyLoaded;

    @Override
    protected void initView(View view) {
        super.initView(view);
        viewInitialized = true;
    }

    /**
     * 只有真正看见这页时才会调用,这样就实现了懒加载
     */
    public abstract void loadLazyData();

    /**
     * Fragment声明周期，判断是否当前页面可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewInitialized && !lazyLoaded && isVisibleToUser)
            loadLazyData();
        // Set on any visible hint, even before the view exists. In that case no load happened
        // here, so the subclass must load in initView.
        if (isVisibleToUser)
            lazyLoaded = true;
    }

    class LazyEvent {
    }

    public void onEventMainThread(LazyEvent event) {
    }
}
