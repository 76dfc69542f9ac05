package com.oblatia.seeyoubaby.common.ui;

import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.ui.base.VelmefenFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's own fragments (the home tabs, the album and picker pages). Like
 * BabyBaseActivity's screens they bring their own title bars, so the framework's common header is
 * hidden; a subclass gives its layout and binds its views in initView or onViewCreated. A subclass
 * with onEvent methods hears the bus from onCreate to onDestroy.
 */
public abstract class BabyBaseFragment extends VelmefenFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noEventMethods) {
            // a fragment with no onEvent method has nothing to hear
        }
    }

    @Override
    protected void beforeInitView(View rootView) {
        if (titleBarCommon != null) {
            titleBarCommon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
