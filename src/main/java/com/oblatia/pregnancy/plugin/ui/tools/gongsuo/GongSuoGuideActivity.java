/*
 * Shows a guide screen over a transparent parent background, with a red_b status bar and a custom
 * title bar. Its button listener, GongSuoGuideActivity$1, closes the screen. Injection, which
 * fills controller, happens only when config switch 0 is enabled.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.os.Bundle;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.GongSuoController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

import javax.inject.Inject;

public class GongSuoGuideActivity extends PregnancyActivity {

    @Inject
    GongSuoController controller;

    ImageView knowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(android.R.color.transparent);
        int color = SkinManager.getInstance().getColor(R.color.red_b);
        StatusBarManager.getInstance().setStatusBarColor(this, color, color);
        setContentView(R.layout.gong_suo_guide);
        titleBarCommon.setCustomTitleBar(-1);

        knowButton = (ImageView) this.findViewById(R.id.btnIKnow);
        knowButton.setOnClickListener(new GongSuoGuideActivity$1(this));
    }

    @Override
    protected void checkConfigSwitch() {
        // When switch 0 is off nothing is injected and controller stays null.
        if (configSwitch.isEnabled(0)) {
            PregnancyToolApp.inject(this);
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both animation ids are replaced with 0, so opening and closing run with no transition
        // animation.
        super.overridePendingTransition(0, 0);
    }


}
