/*
 * Renders the period-recording header row of the home list and reacts to its buttons. bindView
 * reads the row's show type, and updateStateViews draws one of two states: type 2 shows the
 * pregnancy-delay text with an arrow and opens the record page on tap, while other types show yes
 * and no buttons. The click listeners live in separate classes and reach this adapter's private
 * methods through the static call bridges. A date chosen in the picker goes to the controller,
 * after which a HomeRefreshEvent is posted and the row is redrawn from the controller's cycle
 * status.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.pregnancy.data.HomeRecordPeriodDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.HomeRefreshEvent;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;

import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;

/**
 * 记录月经
 */
public class HomeRecordPeriodAdapter extends SimpleLayoutAdapter<HomeRecordPeriodDO> {

    // 供点击监听类调用本类的私有方法
    static void callTrackRecordClick(HomeRecordPeriodAdapter adapter, int type) {
        // Called by all three listeners with their own type: 1 for the row, 2 for yes, 3 for no.
        adapter.trackRecordClick(type);
    }

    static void callShowPeriodPicker(HomeRecordPeriodAdapter adapter, View convertView) {
        // Used by PeriodSetClickListener when a last period start is known.
        adapter.showPeriodPicker(convertView);
    }

    static void callUpdateStateViews(HomeRecordPeriodAdapter adapter, View convertView, int showType) {
        // Used by SavePeriodClickListener to switch the row into state 2.
        adapter.updateStateViews(convertView, showType);
    }

    public HomeRecordPeriodAdapter(Context context, List<HomeRecordPeriodDO> items, HomeFragmentController controller) {
        super(context, items, controller);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ybb_layout_home_header_record_period;
    }

    @Override
    public void bindView(int position, View convertView) {
        HomeRecordPeriodDO recordPeriodEntry = items.get(position);
        // Only the entry's show type drives the row; no other field of the entry is read here.
        updateStateViews(convertView, recordPeriodEntry.getShowType());
    }

    /**
     * 刷新选择状态
     */
    private void updateStateViews(final View convertView, int showType) {
        TextView tvDescrible = (TextView) convertView.findViewById(R.id.tvDescrible);
        LinearLayout llSwitch = (LinearLayout) convertView.findViewById(R.id.llSwitch);
        TextView tvRecordPeriod = (TextView) convertView.findViewById(R.id.tvRecordPeriod);
        ImageView ivRecordArrow = (ImageView) convertView.findViewById(R.id.ivRecordArrow);

        // The prompt follows the passed type, not the forced one below: type 1 shows the
        // period-come text, any other type the record-period text.
        tvDescrible.setText(showType == 1 ? context.getString(R.string.period_come) : context.getString(R.string.record_period));

        // Without a recorded last period start the row is forced to type 3; for example a stored
        // type 2 becomes 3 and shows the buttons, and the yes button then opens the
        // period-settings page instead of the picker.
        int curShowType = controller.hasLastPeriodStart() ? showType : 3;
        if (curShowType == 2) {
            llSwitch.setVisibility(View.GONE);
            tvRecordPeriod.setVisibility(View.VISIBLE);
            ivRecordArrow.setVisibility(View.VISIBLE);

            tvRecordPeriod.setText(controller.getPregnancyDelayText());

            // In this state a tap anywhere on the row opens the record page.
            convertView.setOnClickListener(new RecordMenstrualClickListener(this));

        } else {
            llSwitch.setVisibility(View.VISIBLE);
            tvRecordPeriod.setVisibility(View.GONE);
            ivRecordArrow.setVisibility(View.GONE);

            final TextView btnYes = (TextView) convertView.findViewById(R.id.btnYes);
            final TextView btnNo = (TextView) convertView.findViewById(R.id.btnNo);
            // Both listeners capture curShowType and this view, so their behaviour follows the
            // state computed on this bind.
            btnYes.setOnClickListener(new PeriodSetClickListener(this, curShowType, convertView));
            btnNo.setOnClickListener(new SavePeriodClickListener(this, curShowType, convertView));
            //设置状态改变背景
            btnYes.setSelected(false);
            btnNo.setSelected(true);
            updateButtonSkin(btnYes, btnNo);
        }
    }

    /**
     * Opens a date picker for a new period start, limited to the range from 15 days after the last
     * start up to today.
     */
    private void showPeriodPicker(final View convertView) {
        Calendar maxDate = Calendar.getInstance();
        //上次月经开始时间
        Calendar minDate = controller.getLastPeriodStartFormatCalendar();
        // Example: a last start on the 1st with today the 10th gives a minimum of the 16th, later
        // than today, so the method returns and no picker appears.
        minDate.add(Calendar.DAY_OF_YEAR, 15);
        //如果当前时间早于上次月经开始时间(+15天)，不弹选择器
        if (maxDate.getTimeInMillis() < minDate.getTimeInMillis()) {
            return;
        }
        ThreeWheelData data = new DateWheelController(minDate, maxDate,
                context.getString(R.string.record_period), maxDate)
                .getPicker(new DateWheelController.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(int year, int month, int day) {
                    }
                });

        ThreeWheelDialog picker = new ThreeWheelDialog(context, data);
        picker.setOkSelectionListener(new ThreeWheelConfirmListener() {
            @Override
            public void onConfirm(String... pickerValues) {
                // The wheels yield year, 1-based month and day as strings; month is shifted to
                // Calendar's 0-based form and the time is cleared to midnight.
                int year = Integer.valueOf(pickerValues[0]);
                int month = Integer.valueOf(pickerValues[1]);
                int day = Integer.valueOf(pickerValues[2]);
                Calendar selectCal = Calendar.getInstance();
                selectCal.set(year, month - 1, day, 0, 0, 0);
                selectCal.set(Calendar.MILLISECOND, 0);
                controller.onCalendarSelected(selectCal, new ResultCallback() {
                    @Override
                    public void onResult(final Object data) {
                        if (convertView != null) {
                            // Posting to the view runs the refresh on the UI thread, whichever
                            // thread delivers the callback.
                            convertView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 月经日期确定后发送事件并刷新状态
                                    EventBus.getDefault().post(new HomeRefreshEvent(4));
                                    // The row is redrawn from the controller's cycle status rather
                                    // than from the entry's stored show type.
                                    int showType = controller.getCycleStatus();
                                    updateStateViews(convertView, showType);
                                }
                            });
                        }
                    }
                });
            }
        });
        picker.setCancelSelectionListener(new ThreeWheelConfirmListener() {
            @Override
            public void onConfirm(String... pickerValues) {
                if (convertView != null) {
                    // Cancelling redraws the row with type 1: the period-come prompt and the yes
                    // and no buttons.
                    updateStateViews(convertView, 1);
                }
            }
        });
        picker.show();
    }

    /**
     * 根据选中状态设置按钮背景
     */
    public void updateButtonSkin(TextView btnYes, TextView btnNo) {
        // A selected button gets the red pressed background and an unselected one the gray normal
        // background, each chosen on its own.
        if (btnYes.isSelected()) {
            SkinManager.getInstance().applyBackground(btnYes, R.drawable.ybb_btn_red_press);
        } else {
            SkinManager.getInstance().applyBackground(btnYes, R.drawable.btn_gray_normal);
        }
        if (btnNo.isSelected()) {
            SkinManager.getInstance().applyBackground(btnNo, R.drawable.ybb_btn_red_press);
        } else {
            SkinManager.getInstance().applyBackground(btnNo, R.drawable.btn_gray_normal);
        }
    }

    /**
     * 记录月经统计点击
     *
     * @param type 1 去记录月经 2 记录月经 3 下个来的早一点
     */
    private void trackRecordClick(int type) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (type == 1) {
            params.put("", "");//月经助手点击
        } else if (type == 2) {
            params.put("", "");//记录月经
        } else {
            params.put("", "");
        }
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", params);
        // Whatever the type, the click also reports the menstrual-period module and loads the
        // record-period tool.
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MENSTRUAL_PERIOD);
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.RECORD_PERIOD.getToolId(), 1, 2);
    }
}
