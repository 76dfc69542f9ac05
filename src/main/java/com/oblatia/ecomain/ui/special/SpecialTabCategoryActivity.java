/*
 * Hosts SpecialTabCategoryMainFragment in a full screen for one brand area. enterActivity starts
 * the screen, and getIntent builds the same intent for callers that start it themselves. Both put
 * brand_area_id in the extras and set FLAG_ACTIVITY_NEW_TASK. On create, the intent's extras, with
 * is_show_title_bar set to true, become the fragment's arguments.
 */
package com.oblatia.ecomain.ui.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class SpecialTabCategoryActivity extends EcoBaseActivity {

    private static final String TAG = "SpecialTabCategoryActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_tab_category;
    }

    public static void enterActivity(Context context, long brandAreaId) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brandAreaId);
        intent.setClass(context, SpecialTabCategoryActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows the start to come from a context that is not an activity,
        // such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, long brandAreaId) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brandAreaId);
        intent.setClass(context, SpecialTabCategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        addMainFragment();
        setSwipeBackEnable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void addMainFragment() {
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction trans = fragmentMgr.beginTransaction();

        Intent intent = getIntent();

        // extras begins as an empty bundle, but getExtras replaces it whenever there is an intent,
        // so it can be null. In that case the title-bar flag is not set.
        Bundle extras = new Bundle();
        if (intent != null){
            extras = intent.getExtras();
        }
        if (extras!=null){
            extras.putBoolean("is_show_title_bar",true);
        }

        // The fragment is looked up by tag first, so that when the activity is recreated and the
        // fragment manager restores its fragments, a second copy is not added.
        SpecialTabCategoryMainFragment tabCategoryFragment = (SpecialTabCategoryMainFragment) fragmentMgr.findFragmentByTag(SpecialTabCategoryMainFragment.TAG);
        if (tabCategoryFragment == null){
            tabCategoryFragment = SpecialTabCategoryMainFragment.newInstance(extras,false);
            trans.add(R.id.layout_special_tab_root, tabCategoryFragment, SpecialTabCategoryMainFragment.TAG);
            // The add is committed synchronously, and it does not throw if the activity's state
            // has already been saved.
            trans.commitNowAllowingStateLoss();
        }
    }
}
