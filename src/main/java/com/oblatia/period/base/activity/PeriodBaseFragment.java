package com.oblatia.period.base.activity;

import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.ui.base.VelmefenFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the period library's and the message module's fragments: the framework's title bar on
 * top (with or without its back button) and the layout that the subclass names in getLayout. A
 * fragment's onEvent handlers hear the bus once its activity is created, until it is destroyed.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException noEventMethods) {
                // a fragment with no onEvent method has nothing to hear
            }
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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
