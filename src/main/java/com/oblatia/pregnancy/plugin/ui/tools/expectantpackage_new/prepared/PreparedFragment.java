package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.prepared;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

/**
 * The hospital bag's prepared items tab.
 * Written from its callers: ExpectantPackageAdapter and ExpectantPackagePagerAdapter make it a page,
 * and the tools' graph (app/ToolBeanModule) injects it.
 */
public class PreparedFragment extends PregnancyFragment {
}
