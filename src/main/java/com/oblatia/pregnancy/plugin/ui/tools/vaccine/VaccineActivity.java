package com.oblatia.pregnancy.plugin.ui.tools.vaccine;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The vaccine schedule screen (route /tools/vaccinum).
 * Written from its callers: the tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getVaccineIntent opens it.
 */
public class VaccineActivity extends PregnancyActivity {
}
