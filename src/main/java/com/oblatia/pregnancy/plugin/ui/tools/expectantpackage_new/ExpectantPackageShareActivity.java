package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The hospital bag's share screen.
 * Written from its callers: ExpectantPackageActivity.onClickShare opens it, and the tools' graph
 * (app/ToolBeanModule) injects it.
 */
public class ExpectantPackageShareActivity extends PregnancyActivity {
}
