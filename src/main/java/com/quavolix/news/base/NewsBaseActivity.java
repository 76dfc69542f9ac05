/*
 * A portrait-locked base activity whose onCreate sets the title from getTitleText, then runs
 * initView, handleBundle and initData in that order. Views therefore exist before the bundle is
 * handled and data loads.
 */
package com.quavolix.news.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.oblatia.period.base.activity.PeriodBaseActivity;

public abstract class NewsBaseActivity extends PeriodBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the orientation applies before the base activity sets
        // up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(getTitleText());
        initView();
        handleBundle(savedInstanceState);
        initData();
    }

    /**
     * 获取标题文字
     */
    protected abstract String getTitleText();

    /**
     * 在initData前处理Bundle参数
     *
     * @param savedInstanceState
     */
    protected abstract void handleBundle(Bundle savedInstanceState);

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void initData();

}
