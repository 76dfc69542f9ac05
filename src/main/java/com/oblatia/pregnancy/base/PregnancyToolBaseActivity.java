package com.oblatia.pregnancy.base;

import android.os.Bundle;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController;

/**
 * Base of the pregnancy tools' screens: initComponent fills their @Inject fields from the pregnancy
 * graph (when switch 0 of configSwitch is on) before they bind their views, and the page and status
 * bar take the tools' colours.
 */
public class PregnancyToolBaseActivity extends VelmefenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
        getParentView().setBackgroundResource(R.color.black_f);
        int color = SkinManager.getInstance().getColor(R.color.white_an);
        StatusBarManager.getInstance().setStatusBarColor(this, color, color);
    }

    protected void initComponent() {
        if (configSwitch.isEnabled(0)) {
            PregnancyController.getInstance().injectObject(this);
        }
    }
}
