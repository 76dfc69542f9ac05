/*
 * Transparent guide screen shown over the previous screen, with no title bar and no transition
 * animations. Its single button closes it through an advice-wrapped listener. Opening the screen
 * calls controller.resetFeature, and any PlainEvent delivered to it also closes it.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.os.Bundle;
import android.view.View;

import com.oblatia.pregnancy.event.PlainEvent;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

import javax.inject.Inject;

/**
 * 胎动指南
 */

public class TaiDongGuideActivity extends PregnancyActivity {
    @Inject
    TaiDongController controller;
    View knowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the parent view's background so the screen underneath shows through.
        getParentView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.taidong_guide);
        titleBarCommon.setCustomTitleBar(-1);
        knowButton =findViewById(R.id.btnIKnow);
        knowButton.setOnClickListener(new TaiDongGuideActivity$1(this));
        // Needs controller injected before onCreate runs; an unset field throws
        // NullPointerException here.
        controller.resetFeature();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every transition request, whatever animations are passed in, is replaced by no
        // animation.
        super.overridePendingTransition(0, 0);
    }

    public void onEventMainThread(PlainEvent event) {
        finish();
    }

}
