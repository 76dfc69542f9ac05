package com.oblatia.pregnancy.plugin.ui.tools.vaccine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.plugin.controller.VaccineDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.vaccine.VaccineDetailAdapter;

import javax.inject.Inject;

/**
 * One vaccine (the extra "VaccineDo"): its name, its date, and the sections of its description
 * (VaccineDetailController.parseDescription, each "【title】text" a row of VaccineDetailAdapter).
 * The tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getVaccineDetailIntent opens it.
 */
public class VaccineDetailAcitivity extends PregnancyActivity {

    @Inject
    VaccineDetailController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccine_detail);
        VaccineDO vaccine = (VaccineDO) getIntent().getSerializableExtra("VaccineDo");
        titleBarCommon.setTitle(vaccine.getName());
        ((TextView) findViewById(R.id.name)).setText(vaccine.getName());
        ((TextView) findViewById(R.id.time)).setText(controller.formatDate(controller.toCalendar(vaccine.getVaccinate_time()), 0));
        ((ListView) findViewById(R.id.listView)).setAdapter(new VaccineDetailAdapter(this, controller.parseDescription(vaccine)));
    }
}
