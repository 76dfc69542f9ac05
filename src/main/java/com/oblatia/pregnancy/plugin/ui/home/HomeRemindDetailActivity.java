package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

/**
 * A reminder of the home's daily reminder card, opened from the card's row: its title and its text.
 */
public class HomeRemindDetailActivity extends PregnancyActivity {

    public static void enterActivity(Context context, HomeDataReminderDO remind, int week) {
        Intent intent = new Intent(context, HomeRemindDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("remind", remind);
        intent.putExtra("week", week);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_remind_detail);
        HomeDataReminderDO remind = (HomeDataReminderDO) getIntent().getSerializableExtra("remind");
        titleBarCommon.setTitle(remind.getItemTitle());
        ((TextView) findViewById(R.id.tvRemindContent)).setText(remind.getItemContent());
    }
}
