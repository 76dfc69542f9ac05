/*
 * Lists every stored record in a RecyclerView and lets the user delete one. onCreate builds the
 * views, then loadData shows the loading state and asks the controller for the TYPE_ALL cache. The
 * result arrives in onEventMainThread, which fills the list it shares with GongSuoHistoryAdapter.
 * A long press opens a one-item bottom dialog and then a confirm dialog. On OK the record is
 * deleted through the controller and removed locally, and 200 ms later both the full list and the
 * list filtered from yesterday are republished.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.plugin.controller.GongSuoController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GongSuoHistoryActivity extends PregnancyActivity {

    @Inject
    GongSuoController controller;

    LoadingView loadingView;
    RecyclerView recyclerView;

    /**
     * The same instance is given to the adapter, so it is changed only in place (clear, addAll,
     * remove) and never reassigned.
     */
    private List<GongSuoDO> records = new ArrayList<GongSuoDO>();
    private GongSuoHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_suo_history);
        // initViews must come first: loadData uses loadingView, and the event handler uses adapter
        // and recyclerView.
        initViews();
        loadData();
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.all_record);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new GongSuoHistoryAdapter(this, records, new GongSuoHistoryAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, int type) {
                showBottomDeleteDialog(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadCache(GongSuoController.GongSuoListEvent.TYPE_ALL);
    }

    /**
     * 底部删除选项弹窗
     */
    public void showBottomDeleteDialog(final int position) {
        // Any failure while building or showing the dialog is printed and ignored, leaving no
        // dialog on screen.
        try {
            List<DialogItem> dataList = new ArrayList<>();
            DialogItem item = new DialogItem();
            item.text = "";
            dataList.add(item);

            ListPickerDialog bottomListDialog = new ListPickerDialog(this, dataList);
            bottomListDialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int pos, String item) {
                    // The dialog holds a single item, so index 0 is the only delete choice;
                    // position is the long-pressed row, captured when the dialog opened.
                    if (pos == 0) {
                        deleteRecord(position);
                    }
                }
            });
            bottomListDialog.getWindow().getDecorView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
            bottomListDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteRecord(final int position) {
        ConfirmDialog dialog = new ConfirmDialog(GongSuoHistoryActivity.this, getString(R.string.shugongsuo_notic_head), getString(R.string.shugongsuo_delete_record));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                try {
                    // The record is deleted from storage first, then from the shared list, then
                    // the row is animated out; an out-of-range position throws into the catch
                    // before anything is deleted.
                    GongSuoDO gsdo = records.get(position);
                    controller.deleteGongSuo(gsdo);
                    records.remove(gsdo);
                    adapter.notifyItemRemoved(position);
                    // The Handler binds to the looper of the thread running onOk; after 200 ms the
                    // controller republishes the updated list as TYPE_ALL and its filtered subset
                    // as TYPE_PARTIAL.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.publishList(records, GongSuoController.GongSuoListEvent.TYPE_ALL);
                            controller.publishList(controller.filterFromYesterday(records), GongSuoController.GongSuoListEvent.TYPE_PARTIAL);
                        }
                    }, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    public void onEventMainThread(GongSuoController.GongSuoListEvent event) {
        if (event.type == GongSuoController.GongSuoListEvent.TYPE_ALL) {
            List<GongSuoDO> tempList = event.list;
            // A null or empty result shows the no-data state and hides the list, but leaves
            // records as they were.
            if (tempList == null || tempList.size() == 0) {
                loadingView.setContent(LoadingView.STATUS_NODATA, R.string.shugongsuo_no_data);
                recyclerView.setVisibility(View.GONE);
            } else {
                // Refilled in place so the adapter keeps the same list; notifyDataSetChanged then
                // rebinds every row.
                records.clear();
                records.addAll(tempList);
                adapter.notifyDataSetChanged();
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
