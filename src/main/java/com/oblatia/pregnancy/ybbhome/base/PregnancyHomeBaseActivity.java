package com.oblatia.pregnancy.ybbhome.base;

import android.os.Bundle;
import android.view.WindowManager;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.pregnancy.ybbhome.R;

/**
 * Base of the pregnancy home's screens: fills their @Inject fields from the pregnancy graph (when
 * switch 0 of configSwitch is on) before they bind their views, and gives them the module's page
 * and status bar colours.
 */
public class PregnancyHomeBaseActivity extends VelmefenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (configSwitch.isSwitchOn(0)) {
            PregnancyHomeApp.inject(this);
        }
        getParentView().setBackgroundResource(R.color.black_f);
        int color = SkinManager.getInstance().getColor(R.color.white_an);
        StatusBarManager.getInstance().setStatusBarColor(this, color, color);
    }

    /** The window's alpha (0.0-1.0): a screen dimmed under a popup comes back with 1. */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
