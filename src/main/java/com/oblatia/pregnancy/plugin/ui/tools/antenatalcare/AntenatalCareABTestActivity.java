/*
 * Picks the antenatal-check screen from the A/B switch and starts it with the caller's extras
 * copied over. It then finishes, so it never stays on the back stack.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareAbTestManager;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareListActivity;

/**
 * 产检提醒的A/B分流：A/B测试开启时打开 antenatalcare_new 的产检列表，否则打开 antenatalcare 的产检页，参数原样带过去
 */
public class AntenatalCareABTestActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		Intent intent;
		if (AntenatalCareAbTestManager.getInstance().isEnabled()) {
			intent = new Intent(this, AntenatalCareListActivity.class);
		} else {
			intent = new Intent(this, AntenatalCareActivity.class);
		}
		// The extras are copied only when the caller passed some.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		// Finishing here means Back from the target returns to the caller, not to this empty
		// screen.
		finish();
	}
}
