package com.oblatia.message.test.summertest;

import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * The message test menu's screen for welfare (fuli) messages; only its entry in the menu
 * (MessageTestActivity) names it, so it is a plain page of the app's base.
 */
public class FuliTestActivity extends VelmefenActivity {
}
