package com.oblatia.pregnancy.plugin.ui.main;

import android.os.Bundle;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

/**
 * The more-tools screen: its title over the more-tools page (HomeToolsFragment).
 * Opened by oustside/ToolsActivityLauncher.getHomeToolsIntent and ybbtools' ToolIntentNavigator.buildHomeToolsIntent.
 */
public class HomeToolsActivity extends PregnancyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        titleBarCommon.setTitle(R.string.home_tools_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeToolsFragment()).commit();
        }
    }
}
