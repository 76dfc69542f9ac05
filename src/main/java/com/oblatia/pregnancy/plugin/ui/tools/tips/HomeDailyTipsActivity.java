package com.oblatia.pregnancy.plugin.ui.tools.tips;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The daily tips screen (extras "data", "index", "openMode", "entrance_id").
 * Written from its callers: the tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getHomeDailyTipsIntent opens it.
 */
public class HomeDailyTipsActivity extends PregnancyActivity {
}
