package com.oblatia.pregnancy.plugin.ui.tools.vaccine;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * One vaccine's detail (the extra "VaccineDo").
 * Written from its callers: the tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getVaccineDetailIntent opens it.
 */
public class VaccineDetailAcitivity extends PregnancyActivity {
}
