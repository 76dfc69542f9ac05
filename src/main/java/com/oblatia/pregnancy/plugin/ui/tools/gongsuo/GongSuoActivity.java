/*
 * Runs a contraction counter: the button toggles through the controller, and the list changes only
 * when a partial list event arrives. onCreate builds the adapter over the shared records list and
 * asks the controller for its cached partial list. Each matching event replaces the records, sets
 * the button text from whether one is running, and adds a single empty record when there are none.
 * The history and help rows open their own screens.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.GongSuoController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The contraction counter (route /tools/ucCount): one button starts a contraction and ends it, the
 * list shows yesterday's and today's with their length and the interval since the one before.
 * The tools' graph (app/ToolBeanModule) injects it,
 * oustside/ToolsActivityLauncher.getGongSuoIntent opens it, GongSuoActivityClosure1/3/4 run its clicks.
 */
public class GongSuoActivity extends PregnancyActivity {

    @Inject
    GongSuoController controller;

    RecyclerView recyclerView;
    TextView toggleButton;
    private final List<GongSuoDO> records = new ArrayList<GongSuoDO>();
    private GongSuoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_suo);
        titleBarCommon.setTitle(R.string.shugongsuo_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toggleButton = (TextView) findViewById(R.id.btnGongSuo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds this same records list, so refilling it and calling
        // notifyDataSetChanged is enough.
        adapter = new GongSuoAdapter(controller, this, records, null, layoutManager);
        recyclerView.setAdapter(adapter);
        toggleButton.setOnClickListener(new GongSuoActivity$1(this));
        findViewById(R.id.tvHistory).setOnClickListener(new GongSuoActivity$3(this));
        findViewById(R.id.tvHelp).setOnClickListener(new GongSuoActivity$4(this));
        // TYPE_PARTIAL matches the only event type onEventMainThread accepts.
        controller.loadCache(GongSuoController.GongSuoListEvent.TYPE_PARTIAL);
    }

    @Override
    protected void checkConfigSwitch() {
        // Fields are injected here only while config switch 0 is enabled.
        if (configSwitch.isEnabled(0)) {
            PregnancyToolApp.inject(this);
        }
    }

    void toggle() {
        // The button text is not changed here; onEventMainThread sets it.
        controller.toggleGongSuo();
    }

    void openHistory() {
        startActivity(new Intent(this, GongSuoHistoryActivity.class));
    }

    void openHelp() {
        startActivity(new Intent(this, GongSuoHelpActivity.class));
    }

    public void onEventMainThread(GongSuoController.GongSuoListEvent event) {
        // Events of any other type are ignored.
        if (event.type != GongSuoController.GongSuoListEvent.TYPE_PARTIAL) {
            return;
        }
        records.clear();
        records.addAll(event.list);
        // Checked before the placeholder is added, so the blank record can never count as running.
        boolean running = controller.getRunning(records) != null;
        if (records.isEmpty()) {
            // The help row (a record that never began) fills the list until the first contraction.
            records.add(new GongSuoDO());
        }
        toggleButton.setText(running ? R.string.shugongsuo_stop : R.string.shugongsuo_start);
        adapter.notifyDataSetChanged();
    }
}
