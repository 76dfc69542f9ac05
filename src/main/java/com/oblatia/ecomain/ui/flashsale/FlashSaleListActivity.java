/*
 * Opens the flash-sale screen and puts one main flash-sale fragment in the layout's container. The
 * fragment's arguments come from the saved instance state, else from the intent extras, else from
 * a new bundle, and "is_show_title_bar" is always set to true on them. The layout and container
 * ids come from the ecobase R class.
 */
package com.oblatia.ecomain.ui.flashsale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ui.EcoBaseActivity;

public class FlashSaleListActivity extends EcoBaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the returned intent be started from a non-activity context.
     */
    public static Intent getIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FlashSaleListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_sale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        setSwipeBackEnable(false);

        addFragment(savedInstanceState);
    }

    private void addFragment(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        // The lookup by TAG finds the fragment restored after recreation, so a new one is built
        // only on the first creation.
        FlashSaleMainFragment fragment = (FlashSaleMainFragment) fm.findFragmentByTag(FlashSaleMainFragment.TAG);
        if (null == fragment) {
            // Saved state is used before the intent extras, and a new bundle stands in when
            // neither exists. This means the put below never gets a null bundle.
            if (bundle == null && null != getIntent()) {
                bundle = getIntent().getExtras();
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("is_show_title_bar", true);
            FragmentTransaction transaction = fm.beginTransaction();
            fragment = FlashSaleMainFragment.getInstance(bundle, true);
            transaction.add(R.id.container, fragment, FlashSaleMainFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

}
