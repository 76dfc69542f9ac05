package com.oblatia.pregnancy.plugin.ui.main;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

/**
 * The more-tools page.
 * Written from its one caller, the tools' graph (app/ToolBeanModule), which lists it among what it injects.
 */
public class HomeToolsFragment extends PregnancyFragment {
}
