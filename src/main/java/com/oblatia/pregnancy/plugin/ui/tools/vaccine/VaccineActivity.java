package com.oblatia.pregnancy.plugin.ui.tools.vaccine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.VaccineController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The vaccine schedule screen (route /tools/vaccinum): the vaccines VaccineController loads (the backend's list, or the
 * cached one offline), in date order, the month shown above the first vaccine of each month; ticking one marks it done
 * or not (kept by the controller and uploaded when the screen closes), tapping one opens its detail.
 * Written from its callers: the tools' graph (app/ToolBeanModule) injects it and oustside/ToolsActivityLauncher.getVaccineIntent opens it.
 */
public class VaccineActivity extends PregnancyActivity {

    @Inject
    VaccineController controller;
    LoadingView loadingView;
    final List<VaccineDO> vaccines = new ArrayList<>();
    final VaccineListAdapter adapter = new VaccineListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccine_list);
        titleBarCommon.setTitle(R.string.tool_vaccine);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PregnancyToolDock.instance.startVaccineDetailActivity(VaccineActivity.this, vaccines.get(position));
            }
        });
        loadingView.setStatus(111101);
        controller.loadVaccines(this);
    }

    public void onEventMainThread(VaccineController.VaccineEvent event) {
        if (event.type == 0) {
            vaccines.clear();
            vaccines.addAll(event.vaccines);
            loadingView.setStatus(vaccines.isEmpty() ? 20200001 : 0);
        } else {
            // a vaccine the detail screen changed
            for (int i = 0; i < vaccines.size(); i++) {
                if (vaccines.get(i).getVid() == event.vaccine.getVid()) {
                    vaccines.set(i, event.vaccine);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    void toggleMark(VaccineDO vaccine) {
        vaccine.setIs_mark(!vaccine.getIs_mark());
        controller.updateVaccineUserDO(this, vaccine);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.uploadVaccineUserData();
    }

    class VaccineListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return vaccines.size();
        }

        @Override
        public VaccineDO getItem(int position) {
            return vaccines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.vaccine_list_item, parent, false);
            }
            final VaccineDO vaccine = vaccines.get(position);
            TextView monthDesc = (TextView) convertView.findViewById(R.id.monthDesc);
            monthDesc.setText(vaccine.getMonth_desc());
            monthDesc.setVisibility(position > 0 && vaccines.get(position - 1).getMonth() == vaccine.getMonth() ? View.GONE : View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.name)).setText(vaccine.getName());
            ((TextView) convertView.findViewById(R.id.time)).setText(DateUtils2.formatDate(vaccine.getVaccinate_time()));
            CheckBox mark = (CheckBox) convertView.findViewById(R.id.checkBox);
            mark.setChecked(vaccine.getIs_mark());
            mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMark(vaccine);
                }
            });
            return convertView;
        }
    }
}
