/*
 * Forwards to one of two detail activities and closes at once, so it shows no screen of its own.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 食物详情的A/B分流：新布局开启时打开 caneatordo_new 的详情页，否则打开 caneatordo 的详情页，参数原样带过去
 */
public class CanEatDetailABTestActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		Intent intent;
		if (CanEatAbTestHelper.getInstance().isNewLayoutEnabled()) {
			intent = new Intent(this, CanEatDetailActivity.class);
		} else {
			intent = new Intent(this, com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatDetailActivity.class);
		}
		// Extras are copied only when the starting intent has any.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		// Finishing after the start lets back return to the caller rather than to this empty page.
		finish();
	}
}
