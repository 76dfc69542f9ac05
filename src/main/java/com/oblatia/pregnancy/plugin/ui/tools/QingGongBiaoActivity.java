package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The conception calendar table.
 * The tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getQingGongBiaoIntent opens it.
 */
public class QingGongBiaoActivity extends PregnancyActivity {
}
