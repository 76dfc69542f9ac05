/*
 * Hosts one SheepCartFragment in a plain container layout and passes the launching intent's extras
 * to it as arguments. enterActivity starts the screen at once, while getIntent(Context) only
 * builds the same intent for callers that start it themselves. Both set FLAG_ACTIVITY_NEW_TASK, so
 * a context that is not an activity can start it. onCreate turns off swipe-back and sets the
 * custom title bar before it attaches the fragment.
 */
package com.oblatia.eco.tae.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.eco.tae.R;
import com.oblatia.ecobase.ui.EcoBaseActivity;

public class SheepCartActivity extends EcoBaseActivity {

    /**
     * Lookup tag for the fragment, so a recreated activity finds the instance the fragment manager
     * restored and does not add a second one.
     */
    private String fragmentTag = getClass().getSimpleName();

    public static void enterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SheepCartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SheepCartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        titleBarCommon.setCustomTitleBar(-1);
        attachFragment();
    }

    private void attachFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This is the instance getIntent() from Activity, not the static getIntent(Context) above;
        // its extras, which may be null, become the fragment arguments.
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        SheepCartFragment oldFragment = (SheepCartFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (oldFragment == null) {
            SheepCartFragment fragment = SheepCartFragment.newInstance(bundle);
            transaction.add(R.id.container, fragment, fragmentTag);
            // commitNowAllowingStateLoss runs the add synchronously, so the fragment exists when
            // onCreate returns, and it does not throw if state was already saved.
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isWhiteTitleBar() {
        return false;
    }
}
