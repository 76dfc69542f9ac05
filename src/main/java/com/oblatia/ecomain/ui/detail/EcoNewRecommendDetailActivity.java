/*
 * Opens a recommendation detail screen that hosts one detail fragment. Callers either start it
 * directly with enterActivity or take the prepared intent from getIntent. Both put "item_id" and
 * "collect_to_recommend" into the intent. onCreate turns off swipe-back, sets up the title bar,
 * then adds the fragment to the container if it is not already there.
 */
package com.oblatia.ecomain.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class EcoNewRecommendDetailActivity extends EcoBaseActivity {

    /**
     * The id parameter is stored under the key "collect_to_recommend". FLAG_ACTIVITY_NEW_TASK lets
     * the call work from a non-activity context.
     */
    public static void enterActivity(Context context, String item_id, String id) {
        Intent intent = new Intent();
        intent.putExtra("item_id", item_id);
        intent.putExtra("collect_to_recommend", id);
        intent.setClass(context, EcoNewRecommendDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as enterActivity without starting it.
     */
    public static Intent getIntent(Context context, String item_id, String id) {
        Intent intent = new Intent();
        intent.putExtra("item_id", item_id);
        intent.putExtra("collect_to_recommend", id);
        intent.setClass(context, EcoNewRecommendDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        getTitleBar().setCustomTitleBar(-1);
        addFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment is created with this new, empty bundle; the intent extras are not copied
        // into it here.
        Bundle bundle = new Bundle();
        // The lookup by TAG reuses a fragment restored after recreation, so the container never
        // gets a duplicate.
        EcoNewRecommendDetailFragment fragment = (EcoNewRecommendDetailFragment) fm.findFragmentByTag(EcoNewRecommendDetailFragment.TAG);
        if (null == fragment) {
            fragment = EcoNewRecommendDetailFragment.newInstance(bundle);
            transaction.add(R.id.container, fragment, EcoNewRecommendDetailFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

}
