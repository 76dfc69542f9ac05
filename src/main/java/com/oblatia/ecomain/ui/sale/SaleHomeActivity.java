/*
 * Hosts a single sales home fragment in R.id.container, choosing between the B-style and the
 * default home through SaleSwitchManager. onCreate adds the fragment only when the container is
 * empty, so a recreated activity whose fragment manager already restored it does not get a second
 * copy. getNotifyIntent adds FLAG_ACTIVITY_NEW_TASK, which lets the activity be started from a
 * context that is not an activity.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.manager.SaleSwitchManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecomain.R;

public class SaleHomeActivity extends EcoBaseActivity {

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, SaleHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setSwipeBackEnable(false);
        // Checking the container instead of savedInstanceState avoids stacking a duplicate
        // fragment after recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            addHomeFragment(null);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setCustomTitleBar(-1);
    }


    private void addHomeFragment(Bundle bundle) {
        //fragment处理
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        EcoBaseFragment ecoBaseFragment;
        if(SaleSwitchManager.getInstance().isHomeBStyle()){
            // Only the default SaleHomeFragment gets setComeFrom(2).
            ecoBaseFragment = new SaleHomeBStyleFragment();
        }else {
            ecoBaseFragment = new SaleHomeFragment();
            ((SaleHomeFragment)ecoBaseFragment).setComeFrom(2);
        }

        // A null bundle leaves the fragment's arguments untouched. The call in onCreate passes
        // null.
        if (bundle != null)
            ecoBaseFragment.setArgs(bundle);
        transaction.add(R.id.container, ecoBaseFragment);
        // Commits even after the state has been saved, accepting that the add may be lost if the
        // activity is then restored.
        transaction.commitAllowingStateLoss();
    }
}
