package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.unprepared;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

/**
 * The hospital bag's items still to prepare tab.
 * Written from its callers: ExpectantPackageAdapter and ExpectantPackagePagerAdapter make it a page,
 * and the tools' graph (app/ToolBeanModule) injects it.
 */
public class UnpreparedFragment extends PregnancyFragment {
}
