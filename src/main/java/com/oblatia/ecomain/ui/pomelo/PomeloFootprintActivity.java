/*
 * Shows the footprints' list on its own page by putting PomeloFootprintsFragment, built from the
 * launching intent's extras, into the layout's content container.
 */
package com.oblatia.ecomain.ui.pomelo;

import android.os.Bundle;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

/**
 * The footprints' page: the posts the user has looked at (PomeloFootprintsFragment).
 */
public class PomeloFootprintActivity extends EcoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first creation, so after a recreation the fragment the manager restored is
        // kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_footprint_content, PomeloFootprintsFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pomelo_footprint;
    }
}
