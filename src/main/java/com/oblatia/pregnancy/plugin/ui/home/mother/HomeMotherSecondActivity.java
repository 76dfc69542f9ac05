package com.oblatia.pregnancy.plugin.ui.home.mother;

import android.os.Bundle;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.home.HomeFragment;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The mother's home as a page of its own (route /yqhome/cardLama): it holds the home {@link HomeFragment},
 * which leaves out the bottom margin that the main tabs need when it sits in this page.
 */
public class HomeMotherSecondActivity extends PregnancyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_mother_second);
        titleBarCommon.setTitle(R.string.home_mother_second_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, new HomeFragment()).commit();
        }
    }
}
