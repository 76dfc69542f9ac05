package com.oblatia.message.test.summertest;

import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * The message test menu's screen for push messages; the first commit holds only its entry in the menu
 * (MessageTestActivity), so it is a plain page of the app's base.
 */
public class PushTestActivity extends VelmefenActivity {
}
