package com.oblatia.pregnancy.plugin.ui.tools.vaccine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.ybbtools.controller.VaccineDetailController;
import com.oblatia.pregnancy.ybbtools.controller.YbbVaccineController;
import com.oblatia.pregnancy.ybbtools.event.VaccineWrapper;
import com.oblatia.pregnancy.ybbtools.ui.tools.vaccine.VaccineAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The vaccine schedule screen (route /tools/vaccinum): the vaccines YbbVaccineController loads (the backend's list, or the
 * cached one offline), in date order, listed by ybbtools' VaccineAdapter (the month above the first vaccine of each month);
 * its check marks one done or not (kept by the controller and uploaded when the screen closes), or first asks for the date;
 * tapping a vaccine opens its detail.
 * The tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getVaccineIntent opens it.
 */
public class VaccineActivity extends PregnancyActivity {

    @Inject
    YbbVaccineController controller;
    @Inject
    VaccineDetailController detailController;
    LoadingView loadingView;
    final List<VaccineDO> vaccines = new ArrayList<>();
    final List<Integer> months = new ArrayList<>();
    VaccineAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccine_list);
        titleBarCommon.setTitle(R.string.tool_vaccine);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new VaccineAdapter(this, controller.isThirdRoleMode(), controller, detailController);
        adapter.setData(vaccines, months);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PregnancyToolDock.instance.startVaccineDetailActivity(VaccineActivity.this, vaccines.get(position));
            }
        });
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.requestVaccineList(this, 0);
    }

    public void onEventMainThread(VaccineWrapper event) {
        if (event.position == 0) {
            vaccines.clear();
            vaccines.addAll(event.vaccineList);
            months.clear();
            for (VaccineDO vaccine : vaccines) {
                if (!months.contains(vaccine.getMonth())) {
                    months.add(vaccine.getMonth());
                }
            }
            loadingView.setStatus(vaccines.isEmpty() ? LoadingView.STATUS_NODATA : LoadingView.STATUS_HIDDEN);
            adapter.notifyDataSetChanged();
        } else {
            // a vaccine whose date was picked
            adapter.updateVaccine(event.vaccine);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.uploadVaccineRecords();
    }
}
