package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The antenatal care visit screen (extras "time", "title", "days").
 * Written from its callers: the tools' graph (app/ToolBeanModule) injects it and antenatalcare/AntenatalCareABTestActivity opens it.
 */
public class AntenatalCareActivity extends PregnancyActivity {
}
