/*
 * Hosts the second-level category screen the same way the category activity does. It shows one
 * SecondaryClassificationFragment under a fixed tag, creates it only when the fragment manager has
 * none, and calls its onClose after the default back handling. The launching intent's extras
 * become the fragment's arguments.
 */
package com.oblatia.ecomain.ui.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

/**
 * 二级分类
 *
 */
public class SecondaryClassificationActivity extends EcoBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_secondary_classification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarCommon.setCustomTitleBar(-1);
        SecondaryClassificationFragment fragment;
        // Reusing a restored fragment avoids a duplicate after recreation; the tag must match the
        // one in onBackPressed.
        Fragment fragment1 = this.getSupportFragmentManager().findFragmentByTag("secondary_classification_tag");
        boolean needAdd = false;
        if (fragment1 instanceof SecondaryClassificationFragment) {
            fragment = (SecondaryClassificationFragment)fragment1;
        } else {
            needAdd = true;
            fragment = new SecondaryClassificationFragment();
        }
        if (needAdd){
            // Only a newly created fragment receives the extras, and a restored one keeps what it
            // had. Null is passed when there is no intent.
            fragment.setArgs(getIntent() != null ? getIntent().getExtras() : null);

            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.secondary_classification_container, fragment, "secondary_classification_tag").commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("secondary_classification_tag");
        if (fragment instanceof SecondaryClassificationFragment)
            ((SecondaryClassificationFragment)fragment).onClose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates, so a new intent does not reach the fragment already shown.
        super.onNewIntent(intent);
    }
}
