/*
 * Base for account screens: after the parent's setup it turns on density adaptation, sets
 * mNoSetStatusColor so the parent leaves the status bar color alone, then paints it white using
 * the manager's dark color.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.graphics.Color;
import android.os.Bundle;

import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 账号功能相关Activity基类
 */
public abstract class AccountBaseActivity extends PeriodBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.setAdaptEnabled(true);
        mNoSetStatusColor = true;
        StatusBarManager.getInstance().setStatusBarColor(this, Color.WHITE, StatusBarManager.getInstance().getDarkColor());
    }
}
