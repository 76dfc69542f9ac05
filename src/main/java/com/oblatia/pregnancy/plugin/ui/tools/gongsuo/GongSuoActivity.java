package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The contraction counter (route /tools/ucCount).
 * Written from its callers: the tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getGongSuoIntent opens it.
 */
public class GongSuoActivity extends PregnancyActivity {
}
