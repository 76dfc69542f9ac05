package com.oblatia.pregnancy.plugin.ui.tools.vote;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * The votes screen.
 * The tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getVoteIntent opens it.
 */
public class VoteActivity extends PregnancyActivity {
}
