/*
 * Shows the sale goods page on its own, using the same layout as SaleSignActivity. onCreate turns
 * off swipe-back, clears the custom title bar and adds one SaleGoodFragment to R.id.container,
 * with the launch intent's extras as its arguments. It has no presenter or title logic.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class SaleTabHomeActivity extends EcoBaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an activity.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, SaleTabHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        titleBarCommon.setCustomTitleBar(-1);
        addGoodFragment();
    }

    /**
     * The extras become the fragment's arguments, and the intent is given an empty bundle so the
     * original keys are not read again. A null or empty intent yields an empty argument bundle.
     */
    private void addGoodFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
            intent.replaceExtras(new Bundle());
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The tag lookup keeps a restored fragment from being added twice;
        // commitNowAllowingStateLoss applies the add at once, even after state has been saved.
        SaleGoodFragment instance = (SaleGoodFragment) fm.findFragmentByTag(SaleGoodFragment.TAG);
        if (instance == null) {
            instance = SaleGoodFragment.newInstance(bundle);
            transaction.add(R.id.container, instance, SaleGoodFragment.TAG);
            transaction.commitNowAllowingStateLoss();
        }
    }
}
