package com.oblatia.pregnancy.plugin.ui.tools.tips;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

/**
 * A tip's detail page.
 * Written from its one caller, the tools' graph (app/ToolBeanModule), which lists it among what it injects.
 */
public class TipsDetailsFragment extends PregnancyFragment {
}
