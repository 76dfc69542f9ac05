/*
 * Opens one of two expectant-package screens, chosen by the PackageAssistantConfig flag. It then
 * posts a "package_assistant_click" event for the configured A/B experiment alias and finishes
 * straight away. It never sets a layout of its own, so it acts only as a switch between the two
 * screens.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.PackageAssistantConfig;

public class ExpectantPackageABTestActivity extends FragmentActivity {
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// When the flag is set, the activity of the same name in the expectantpackage_new package
		// is opened; otherwise the one in this package is opened.
		if (PackageAssistantConfig.getInstance().isPackageAssistant()) {
			startActivity(new Intent(this, com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageActivity.class));
		}else{
			startActivity(new Intent(this, ExpectantPackageActivity.class));
		}
		ABTestBean.ABTestAlias alias = PackageAssistantConfig.getInstance().getAbTestAlias();
		ABTestPostBean bean = new ABTestPostBean();
		bean.experiment = alias;
		// The post records action 2 with value "1" under the alias taken from the config.
		bean.action = 2;
		bean.name = "package_assistant_click";
		bean.value = "1";
		ABTestManager.getInstance(PregnancyToolApp.getContext()).postABTestData(bean);
		// Finishing right after starting the target screen means Back returns past this activity.
		finish();
	}

	
	
}
