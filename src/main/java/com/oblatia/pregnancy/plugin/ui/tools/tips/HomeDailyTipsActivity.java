package com.oblatia.pregnancy.plugin.ui.tools.tips;

import android.os.Bundle;

import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsFragment;

/**
 * The daily tip's page (extras "data", "index", "openMode", "entrance_id"), which
 * oustside/ToolsActivityLauncher.getHomeDailyTipsIntent opens, as the knowledge page's articles do: the tip
 * ("data") under its title, its page in the tips' web page (ybbtools' TipsDetailsFragment).
 */
public class HomeDailyTipsActivity extends PregnancyActivity {

    TipsDetailDO tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_home_daily_tips);
        tip = (TipsDetailDO) getIntent().getSerializableExtra("data");
        if (tip == null) {
            finish();
            return;
        }
        titleBarCommon.setTitle(tip.getTitle());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, TipsDetailsFragment.newInstance(tip)).commit();
        }
    }
}
