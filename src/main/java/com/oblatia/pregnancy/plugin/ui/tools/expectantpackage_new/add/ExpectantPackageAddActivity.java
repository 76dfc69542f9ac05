package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The new hospital bag's "add your own item" screen.
 * Written from its one caller, the tools' graph (app/ToolBeanModule), which lists it among what it injects.
 */
public class ExpectantPackageAddActivity extends PregnancyActivity {
}
