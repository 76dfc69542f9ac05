package com.oblatia.pregnancy.plugin.ui.main;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The more-tools screen.
 * Written from its callers: the tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getHomeToolsIntent opens it.
 */
public class HomeToolsActivity extends PregnancyActivity {
}
