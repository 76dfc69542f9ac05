package com.oblatia.pregnancy.base;

import android.app.Activity;

import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController;

/**
 * Base of the pregnancy tools' fragments, as PregnancyToolBaseActivity is of their screens: their
 * @Inject fields are filled from the pregnancy graph (when switch 0 of configSwitch is on) as they
 * attach (initComponent, which a fragment may replace), before they bind their views.
 */
public abstract class PregnancyToolsBaseFragment extends VelmefenFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initComponent();
    }

    protected void initComponent() {
        if (configSwitch.isEnabled(0)) {
            PregnancyController.getInstance().injectObject(this);
        }
    }
}
