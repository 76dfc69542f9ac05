/*
 * Shows the guide over a transparent background. It marks the guide as seen through the controller
 * as soon as it is created, whether or not the button is pressed. Both the button and an
 * EmptyHolder event finish the activity.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.os.Bundle;
import android.view.View;

import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;
import com.oblatia.pregnancy.ybbtools.event.EmptyHolder;

import javax.inject.Inject;

/**
 * 胎动引导页
 */
public class TaiDongGuideActivity extends PregnancyToolBaseActivity {

    @Inject
    TaiDongController controller;

    View iKnowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getParentView().setBackgroundResource(android.R.color.transparent);

        this.setContentView(R.layout.ybb_taidong_guide);

        this.titleBarCommon.setCustomTitleBar(-1);
        iKnowButton = this.findViewById(R.id.btnIKnow);
        iKnowButton.setOnClickListener(new TaiDongGuideActivity$1(this));

        // Relies on controller having been injected before onCreate reaches this line.
        controller.markGuideShown();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Discards the requested animations, so every transition requested through this method
        // runs without animation.
        super.overridePendingTransition(0,0);
    }

    public void onEventMainThread(EmptyHolder holder) {
        finish();
    }
}
