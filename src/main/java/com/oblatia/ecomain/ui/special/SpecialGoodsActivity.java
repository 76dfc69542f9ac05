/*
 * Hosts a SpecialGoodsFragment in special_goods_container under the tag main_special_goods.
 * onCreate looks up that tag first and adds a new fragment only when none is found, so a fragment
 * kept across recreation is not added twice. getIntent builds the launching intent with the
 * brand_area_id extra and FLAG_ACTIVITY_NEW_TASK, which allows starting it from a context that is
 * not an activity. On back press, the hosted fragment's onClose runs after the default handling.
 */
package com.oblatia.ecomain.ui.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class SpecialGoodsActivity extends EcoBaseActivity {
    public static Intent getIntent(Context context, long brandAreaId) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brandAreaId);
        intent.setClass(context, SpecialGoodsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag("main_special_goods");
        // needCommit is true only when a fresh fragment was created here.
        boolean needCommit = false;
        SpecialGoodsFragment fragment;
        if (mainFragment instanceof SpecialGoodsFragment) {
            fragment = (SpecialGoodsFragment) mainFragment;
        } else {
            fragment = new SpecialGoodsFragment();
            needCommit = true;
        }
        if (needCommit) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.special_goods_container, fragment, "main_special_goods");
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the risk of the add being lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so onClose is called after the default back handling, which may
        // already be finishing the activity.
        super.onBackPressed();
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag("main_special_goods");
        if (mainFragment instanceof SpecialGoodsFragment) {
            ((SpecialGoodsFragment) mainFragment).onClose();
        }
    }
}
