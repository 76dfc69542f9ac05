/*
 * Hosts the category screen by placing one ClassifyFragment under a fixed tag in a plain
 * container, and passes back presses on to that fragment's onClose.
 */
package com.oblatia.ecomain.ui.classify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

/**
 * 分类activity
 *
 */

public class ClassifyActivity extends EcoBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarCommon.setCustomTitleBar(-1);

        ClassifyFragment classifyFragment;
        // After recreation the fragment manager has already restored the fragment under this tag,
        // so it is reused instead of adding a second copy. The same tag string must be used in
        // onBackPressed.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_main_calssify_tag");
        boolean needAdd = false;
        if (fragment instanceof ClassifyFragment) {
            classifyFragment = (ClassifyFragment) fragment;
        } else {
            needAdd = true;
            classifyFragment = new ClassifyFragment();
        }
        if (needAdd) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Unlike commit, this does not throw if the activity state was already saved, but the
            // add may then be lost.
            ft.add(R.id.container, classifyFragment, "fragment_main_calssify_tag")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling; a missing or different fragment under the tag is
        // ignored.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_main_calssify_tag");
        if (fragment instanceof ClassifyFragment)
            ((ClassifyFragment) fragment).onClose();
    }
}
