/*
 * Gives a subclass a screen that shows a single fragment with no further wiring.
 */
package com.quavolix.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavolix.news.R;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * A screen that shows one fragment, the subclass's getContentFragment, below the title bar.
 */
public abstract class ContainerActivity extends PeriodBaseActivity {

    public abstract Fragment getContentFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, getContentFragment()).commit();
        }
    }
}
