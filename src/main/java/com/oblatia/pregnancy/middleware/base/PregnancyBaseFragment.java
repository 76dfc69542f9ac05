package com.oblatia.pregnancy.middleware.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController;

import de.greenrobot.event.EventBus;

/**
 * Base of the fragments the pregnancy modules share: fills their @Inject fields from the pregnancy
 * graph, and listens on the bus while their view lives.
 */
public abstract class PregnancyBaseFragment extends VelmefenFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (configSwitch.isSwitchOn(0)) {
            PregnancyController.getInstance().injectObject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
    }
}
