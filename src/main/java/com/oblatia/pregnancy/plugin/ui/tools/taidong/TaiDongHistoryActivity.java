/*
 * Screen listing all recorded entries, with long-press deletion. onCreate builds the views, shows
 * a loading state and asks the controller to load the list. The result arrives as a TYPE_LIST
 * event, which replaces records and toggles between the list and a no-data view. A long press
 * opens a one-item picker, then a confirm dialog; when saveRecord returns 1 the row is removed and
 * the list is reloaded 200 ms later. Leaving the screen hands the current list back to the
 * controller.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.controller.FloatLayerController;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * 查看全部记录
 *
 */
public class TaiDongHistoryActivity extends PregnancyActivity {

    @Inject
    TaiDongController controller;
    RecyclerView historyList;
    TextView countStartView;
    TextView countView;
    TextView clickView;
    LoadingView loadingView;
    private TaiDongHistoryAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is only changed in place (clear,
     * addAll, remove) and never reassigned.
     */
    private List<TaiDongDO> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taidong_history);
        setupViews();

        // Stays loading until a TYPE_LIST event reaches updateEmptyState.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Loads asynchronously as far as this class is concerned: the rows arrive later through
        // onEventMainThread.
        controller.loadTaiDongList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatLayerController.setFloatingLayerShown(true);
    }

    private void setupViews() {
        findViews();

        titleBarCommon.setTitle(R.string.all_record);
        titleBarCommon.getTitleBarView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        titleBarCommon.setIcons(R.drawable.nav_btn_back_black, -1);

        // A long press reports the adapter position, which doubles as the index into records.
        adapter = new TaiDongHistoryAdapter(this, records, controller, new TaiDongHistoryAdapter.OnHistoryItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {
                showBottomDeleteDialog(position);
            }
        });
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setHasFixedSize(true);
        historyList.setAdapter(adapter);
    }

    private void findViews() {
        historyList = (RecyclerView) findViewById(R.id.quickening_list);
        countStartView = (TextView) findViewById(R.id.tvCountStart);
        countView = (TextView) findViewById(R.id.tvQuichenCount);
        clickView = (TextView) findViewById(R.id.tvQuichenClick);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    /**
     * Entries whose getCalendar() is 0 get no dialog. A position outside records throws
     * IndexOutOfBoundsException, which the catch below logs and then ignores.
     */
    public void showBottomDeleteDialog(final int position) {
        try {
            if (this.records.get(position).getCalendar() == 0) {
                return;
            }
            List<DialogItem> items = new ArrayList<>();
            DialogItem item = new DialogItem();
            item.text = "删除";
            items.add(item);
            ListPickerDialog dialog = new ListPickerDialog(this, items);
            dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position1, String item) {
                    // The picker has one item, so index 0 is the delete entry.
                    if (position1 == 0) {
                        deleteRecord(position);
                    }
                }
            });
            dialog.getWindow().getDecorView().setBackgroundColor(
                    SkinManager.getInstance().getColor(R.color.white_a));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks calendar 0 again because this is reached from the picker callback, after the dialog
     * was shown.
     */
    private void deleteRecord(final int position) {
        try {
            // The record is captured now; onOk uses this object, but removes by position.
            final TaiDongDO record = records.get(position);
            if (record.getCalendar() == 0) {
                return;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.prompt),
                    getString(R.string.taidong_delete_record));
            confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    try {
                        // Only a result of 1 removes the row; any other result leaves the list
                        // unchanged.
                        if (controller.saveRecord(record) == 1) {
                            records.remove(position);
                            adapter.notifyItemRemoved(position);
                            // The Handler binds to the calling thread's looper, so the reload runs
                            // there 200 ms after the removal notification; its TYPE_LIST result
                            // then replaces records wholesale.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    controller.loadTaiDongList();
                                }
                            }, 200);
                        }
                        // Posted after every saveRecord call that returns, whatever its result,
                        // and before the delayed reload runs.
                        EventBus.getDefault().post(
                                new TaiDongController.TaiDongEvent(record, TaiDongController.TaiDongEvent.TYPE_SINGLE));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancle() {
                }
            });
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 胎动记录列表更新
     */
    public void onEventMainThread(TaiDongController.TaiDongEvent event) {
        // Only TYPE_LIST is handled; TYPE_SINGLE events, including the ones this class posts, are
        // ignored here.
        if (event.type == TaiDongController.TaiDongEvent.TYPE_LIST) {
            List<TaiDongDO> q = event.records;
            records.clear();
            // With a null list, records stays cleared and updateEmptyState shows the no-data view.
            if (q != null) {
                records.addAll(q);
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();
        }
    }

    private void updateEmptyState() {
        // For example, a list of 3 records shows the list and hides the loader, while 0 records
        // shows taidong_no_data and hides the list.
        if (records.size() == 0) {
            loadingView.setContent(LoadingView.STATUS_NODATA, R.string.taidong_no_data);
            historyList.setVisibility(View.GONE);
        } else {
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, with whatever records holds at that moment, even an empty list.
        controller.saveLastRecord(records);
    }
}
