package com.oblatia.pregnancy.plugin.ui.tools.tips;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

/**
 * The daily tips page.
 * The tools' graph (app/ToolBeanModule) lists it among what it injects.
 */
public class HomeDailyTipsFragment extends PregnancyFragment {
}
