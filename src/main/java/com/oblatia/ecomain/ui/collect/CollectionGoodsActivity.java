/*
 * Opens a screen that hosts one collection-goods fragment and hands it the launching intent's
 * extras, including "item_id". Callers either start it directly with enterActivity or take the
 * prepared intent from getIntent. onCreate turns off swipe-back, sets up the title bar, then adds
 * the fragment to the layout's container.
 */
package com.oblatia.ecomain.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class CollectionGoodsActivity extends EcoBaseActivity {

    /**
     * Stores the id under "item_id" and starts this activity. FLAG_ACTIVITY_NEW_TASK lets the call
     * work from a context that is not an activity, such as an application context.
     */
    public static void enterActivity(Context context, String item_id){
        Intent intent = new Intent();
        intent.putExtra("item_id", item_id);
        intent.setClass(context, CollectionGoodsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as enterActivity without starting it, so the caller can launch it
     * later or wrap it.
     */
    public static Intent getIntent(Context context, String item_id) {
        Intent intent = new Intent();
        intent.putExtra("item_id", item_id);
        intent.setClass(context, CollectionGoodsActivity.class);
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
        return R.layout.activity_collection_goods;
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // The fragment's bundle is replaced by the intent extras, so "item_id" reaches the
        // fragment through its arguments.
        if (null != getIntent()) {
            bundle = getIntent().getExtras();
        }
        // The lookup by TAG finds the fragment the system restored after recreation, so no second
        // copy is stacked in the container.
        CollectionGoodsFragment fragment = (CollectionGoodsFragment) fm.findFragmentByTag(CollectionGoodsFragment.TAG);
        if (null == fragment) {
            fragment = CollectionGoodsFragment.newInstance(bundle);
            transaction.add(R.id.container, fragment, CollectionGoodsFragment.TAG);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        }
    }

}
