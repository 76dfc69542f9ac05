package com.oblatia.pregnancy.ybbhome.base;

import android.app.Activity;
import android.view.View;

import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.framework.ui.base.VelmefenFragment;

import de.greenrobot.event.EventBus;

/**
 * Base of the pregnancy home's fragments: fills their @Inject fields from the module's graph when
 * they attach, and listens on the bus while they live; a change of the user's data
 * (GenericEventData) reloads them through refreshData.
 */
public abstract class PregnancyHomeBaseFragment extends VelmefenFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (configSwitch.isSwitchOn(0)) {
            PregnancyHomeApp.inject(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
    }

    public void onEventMainThread(GenericEventData event) {
        refreshData();
    }

    /** Loads the page's data again; the pages that show the user's data override it. */
    public void refreshData() {
    }
}
