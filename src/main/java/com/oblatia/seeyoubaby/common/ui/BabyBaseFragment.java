package com.oblatia.seeyoubaby.common.ui;

import android.view.View;

import com.oblatia.framework.ui.base.VelmefenFragment;

/**
 * Base of the app's own fragments (the home tabs, the album and picker pages). Like
 * BabyBaseActivity's screens they bring their own title bars, so the framework's common header is
 * hidden; a subclass gives its layout and binds its views in initView or onViewCreated.
 */
public abstract class BabyBaseFragment extends VelmefenFragment {

    @Override
    protected void beforeInitView(View rootView) {
        if (titleBarCommon != null) {
            titleBarCommon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
    }
}
