package com.oblatia.pregnancy.plugin.ui.tools.tips;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * A topic's tips (extras "topic", "source", "title").
 * Written from its callers: the tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getTipsDetailsIntent opens it.
 */
public class TipsDetailsActivity extends PregnancyActivity {
}
