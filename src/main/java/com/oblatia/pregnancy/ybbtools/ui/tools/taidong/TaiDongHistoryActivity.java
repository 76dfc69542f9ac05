/*
 * Lists saved records in a RecyclerView and lets a row be deleted. onCreate shows the loading
 * state and asks the controller for the list, which arrives later as a FetalMovementHolder event
 * in STATE_TWO mode. That event refills records and switches between the list and the no-data
 * view. Tapping a row opens a bottom menu and then a confirm dialog. Confirming passes the record
 * to controller.countTaiDong and posts a STATE_ONE event. onPause hands the current list back to
 * the controller.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuItem;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.FloatingWindowUtil;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;
import com.oblatia.pregnancy.ybbtools.event.FetalMovementHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TaiDongHistoryActivity extends PregnancyToolBaseActivity
{
  @Inject
  TaiDongController controller;
  TextView startCountView;
  TextView quickenCountView;
  TextView quickenClickView;

  RecyclerView quickeningList;

  LoadingView loadingView;
  private TaiDongHistoryAdapter adapter;
  /**
   * This list is passed to the adapter at setup and is never reassigned, only cleared and refilled
   * or shortened in place.
   */
  private List<TaiDongDO> records = new ArrayList();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ybb_taidong_history);
    // setupViews has to come before the loading status is set, because it is what looks up
    // loadingView.
    setupViews();
    this.loadingView.setStatus(LoadingView.STATUS_LOADING);
    // No result comes back here; the list arrives later through onEventMainThread.
    this.controller.loadTaiDongList();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    FloatingWindowUtil.setFloatingLayerShowing(true);
  }

  /**
   * findViews runs first because the layout manager and adapter are attached to the RecyclerView
   * it looks up.
   */
  private void setupViews()
  {
    findViews();
    this.titleBarCommon.setTitle(R.string.all_record);
    this.adapter = new TaiDongHistoryAdapter(this, this.records, this.controller, new TaiDongHistoryAdapter.HistoryItemClickListener()
    {
      @Override
      public void onItemClick(View view, int position)
      {
        TaiDongHistoryActivity.this.showBottomDeleteDialog(position);
      }
    });
    this.quickeningList.setLayoutManager(new LinearLayoutManager(this));
    this.quickeningList.setHasFixedSize(true);
    this.quickeningList.setAdapter(this.adapter);
  }

  private void findViews()
  {
    this.quickeningList = ((RecyclerView)findViewById(R.id.quickening_list));
    this.startCountView = ((TextView)findViewById(R.id.tvCountStart));
    this.quickenCountView = ((TextView)findViewById(R.id.tvQuichenCount));
    this.quickenClickView = ((TextView)findViewById(R.id.tvQuichenClick));
    this.loadingView = ((LoadingView)findViewById(R.id.loadingView));
  }

  public void showBottomDeleteDialog(final int position)
  {
    try
    {
      // Rows whose calendar is 0 are placeholders and get no menu.
      if (this.records.get(position).getCalendar() == 0L)
        return;
      ArrayList menuItems = new ArrayList();
      BottomMenuItem deleteItem = new BottomMenuItem();
      deleteItem.title = "删除";
      menuItems.add(deleteItem);
      BottomMenuDialog menuDialog = new BottomMenuDialog(this, menuItems);
      menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener()
      {
        @Override
        public void onSelect(int menuPosition, String title)
        {
          // Index 0 is the menu's only item, the delete entry.
          if (menuPosition == 0)
            TaiDongHistoryActivity.this.deleteRecord(position);
        }
      });
      menuDialog.getRootView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
      menuDialog.show();
      return;
    }
    catch (Exception e)
    {
      // An out-of-range position from records.get, or any failure while building or showing the
      // menu, is printed, and no menu appears.
      e.printStackTrace();
    }
  }

  private void deleteRecord(final int position)
  {
    try
    {
      final TaiDongDO record = this.records.get(position);
      // Checked again here so that a placeholder row never reaches the confirm dialog.
      if (record.getCalendar() == 0L)
        return;
      ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.prompt), getString(R.string.taidong_delete_record));
      confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener()
      {
        @Override
        public void onOk()
        {
          try
          {
            // Only a return of 1 removes the row locally and schedules a reload 200 ms later
            // through a Handler on the current thread's looper. The event below is posted whatever
            // the result.
            if (TaiDongHistoryActivity.this.controller.countTaiDong(record) == 1)
            {
              TaiDongHistoryActivity.this.records.remove(position);
              TaiDongHistoryActivity.this.adapter.notifyItemRemoved(position + 1);
              new Handler().postDelayed(new Runnable()
              {
                @Override
                public void run()
                {
                  TaiDongHistoryActivity.this.controller.loadTaiDongList();
                }
              }
              , 200L);
            }
            // Posted with the chosen record in STATE_ONE mode. This activity's own handler acts
            // only on STATE_TWO, so it does nothing with this event.
            EventBus.getDefault().post(new FetalMovementHolder(record, FetalMovementHolder.STATE_ONE));
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }

        @Override
        public void onCancle()
        {
        }
      });
      confirmDialog.show();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void onEventMainThread(FetalMovementHolder holder)
  {
    // Only STATE_TWO events carry a list to show; every other mode is ignored here.
    if (holder.mode == FetalMovementHolder.STATE_TWO)
    {
      List movements = holder.movements;
      this.records.clear();
      // A null list leaves records cleared without notifying the adapter. updateEmptyState then
      // hides the RecyclerView because the size is 0.
      if (movements != null)
      {
        this.records.addAll(movements);
        this.adapter.notifyDataSetChanged();
      }
      updateEmptyState();
    }
  }

  private void updateEmptyState()
  {
    // An empty list swaps the RecyclerView for the no-data message.
    if (this.records.size() == 0)
    {
      this.loadingView.setContent(LoadingView.STATUS_NODATA, R.string.taidong_no_data);
      this.quickeningList.setVisibility(View.GONE);
      return;
    }
    this.loadingView.setStatus(LoadingView.STATUS_HIDDEN);
    this.quickeningList.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Gives the controller the list as it now stands, after any removals made on this screen.
    this.controller.resetLastLookedData(this.records);
  }
}
