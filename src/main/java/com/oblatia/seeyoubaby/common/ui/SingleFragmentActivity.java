package com.oblatia.seeyoubaby.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.oblatia.seeyoubaby.R;

/**
 * A screen that shows one fragment filling its content: the one createFragment gives when the
 * screen is first created, or the one the fragment manager restored with it.
 */
public abstract class SingleFragmentActivity extends BabyBaseActivity {

    /** The fragment this screen shows. */
    protected Fragment fragment;

    /** The fragment this screen shows; called once, when the screen is first created. */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_single_fragment_activity);
        FragmentManager manager = getSupportFragmentManager();
        fragment = manager.findFragmentById(R.id.single_fragment_container);
        if (fragment == null) {
            fragment = createFragment();
            manager.beginTransaction().add(R.id.single_fragment_container, fragment).commit();
        }
    }
}
