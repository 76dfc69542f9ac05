/*
 * Base activity for the pregnancy tool screens. onCreate runs the base setup, then
 * checkConfigSwitch, then sets the background and status bar colors and centers the title.
 * checkConfigSwitch injects dependencies when config switch 0 is on, and subclasses override it.
 * onResume and onPause report to MobclickAgent and tell FloatViewUtil that the activity entered or
 * left, keeping those calls paired.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.views.FloatViewUtil;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 按配置开关注入依赖，子类复写 checkConfigSwitch 来执行其他操作
 */
public class PregnancyActivity extends VelmefenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs right after super.onCreate, so subclasses that call super first get their injected
        // fields before their own setup continues.
        checkConfigSwitch();

        getParentView().setBackgroundResource(R.color.black_f);
        int color = SkinManager.getInstance().getColor(R.color.white_an);
        StatusBarManager.getInstance().setStatusBarColor(this, color, color);

        // The cast fails unless the title view sits in a RelativeLayout; any exception is printed
        // and onCreate carries on with the title uncentered.
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.titleBarCommon.getTitleView().getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.titleBarCommon.getTitleView().setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void checkConfigSwitch() {
        if (configSwitch.isSwitchOn(0)) {
            PregnancyToolApp.inject(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        FloatViewUtil.getInstance().onActivityEntered(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        FloatViewUtil.getInstance().onActivityLeft(this);
    }
}
