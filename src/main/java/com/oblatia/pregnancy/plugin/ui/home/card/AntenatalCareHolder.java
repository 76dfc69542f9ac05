/*
 * Home-page card for the antenatal care reminder. bind fills the notice, content and date from a
 * HomeAntenataCareDO and attaches the set-time listener, whose click calls back into
 * showDatePicker. The picker is a ThreeWheelDialog limited to the care item's start and end days,
 * converted against the due date read at construction. Confirming a date writes it back into the
 * data object, refreshes the date row and passes the new time to PregnancyHome2ToolStub. Tapping
 * the card itself opens the antenatal care screen.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.helper.PregnancyAbTestHelper;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;
import com.oblatia.sdk.core.LogUtil;

import java.util.Calendar;

/**
 * 产检提醒卡片
 */

public class AntenatalCareHolder extends BaseHomeItem {

    private TextView noticeView;
    private TextView contentView;
    private TextView setTimeView;
    private TextView dateView;

    /**
     * Read once from the controller in the constructor, so this holder keeps using that value even
     * if the controller's due date changes later.
     */
    private Calendar dueDate;

    /**
     * Package-private so the click listener can read it; replaced on every bind.
     */
    HomeAntenataCareDO careData;

    private ImageView arrowView;

    /**
     * Static bridge that lets the separate listener class reach the private showDatePicker.
     */
    static void callShowDatePicker(AntenatalCareHolder holder, HomeAntenataCareDO careDO) {
        holder.showDatePicker(careDO);
    }

    public AntenatalCareHolder(View itemView, HomeFragmentController controller) {
        super(itemView);

        // Sets the inherited homeController, which showDatePicker and onItemClick both depend on.
        this.homeController = controller;

        noticeView = (TextView) itemView.findViewById(R.id.tvNotice);
        contentView = (TextView) itemView.findViewById(R.id.tvContent);
        setTimeView = (TextView) itemView.findViewById(R.id.btnSetTime);
        dateView = (TextView) itemView.findViewById(R.id.tvDate);
        arrowView = (ImageView) itemView.findViewById(R.id.tvArrow);

        dueDate = controller.getYuChanQi();
    }

    public void bind(IHomeData iData) {
        if (iData == null) return;

        // Any IHomeData other than HomeAntenataCareDO throws ClassCastException here.
        this.careData = (HomeAntenataCareDO) iData;

        // 提示语
        String tip = careData.isNext() ? PregnancyHomeApp.getContext().getString(R.string.gravidity_check_next_time) :
                PregnancyHomeApp.getContext().getString(R.string.gravidity_check_this_time);
        noticeView.setText(tip);

        // 产检内容
        contentView.setText(careData.getCareHomeDO().getContent());

        // 触发点击事件
        setTimeView.setOnClickListener(new AntenatalCareHolder$1(this));

        // Runs on each bind, so the arrow and button visibility follow the data's current userDay.
        updateDateView(careData);
    }

    /**
     * The dialog and the data it was built for are cached together, so reopening the picker for
     * the same item reuses the dialog and its wheel state.
     */
    private ThreeWheelDialog datePicker;
    private HomeAntenataCareDO datePickerData;

    /**
     * 设置时间选择器
     *
     * @param careDO
     */
    @RequiresApi(api = 17)
    private void showDatePicker(final HomeAntenataCareDO careDO) {
        // The data is compared by identity, so a rebind with a new but equal object still rebuilds
        // the dialog.
        if (datePicker == null || datePickerData != careDO) {
            datePickerData = careDO;
            Calendar startCalendar = homeController.getCalendarByDay(careDO.getCareHomeDO().getStartDay(), dueDate);
            Calendar endCalendar = homeController.getCalendarByDay(careDO.getCareHomeDO().getEndDay(), dueDate);
            Calendar defaultCal = homeController.getCalendarByDay(careDO.getCareHomeDO().getSuggestDay(), dueDate);
            // In the experiment group the default wheel position moves 3 days past the suggested
            // day; for example, a suggested day of 100 is converted as 103.
            if (PregnancyAbTestHelper.isExperimentGroup()) {
                defaultCal = homeController.getCalendarByDay(careDO.getCareHomeDO().getSuggestDay() + 3, dueDate);
            }
            DateWheelController dateWheelController = new DateWheelController(startCalendar, endCalendar, "", defaultCal);
            // The change callback is empty, so scrolling the wheels alters nothing until the user
            // confirms.
            ThreeWheelData data = dateWheelController.getPicker(new DateWheelController.OnDateChangedListener() {
                @Override
                public void onDateChanged(int year, int month, int day) {

                }
            });
            datePicker = new ThreeWheelDialog(context, data);
            datePicker.setOkSelectionListener(new ThreeWheelConfirmListener() {

                @Override
                public void onConfirm(String... strings) {
                    // Wheel values are parsed as year, 1-based month and day; a non-numeric string
                    // throws NumberFormatException.
                    int y = Integer.valueOf(strings[0]);
                    int m = Integer.valueOf(strings[1]);
                    int d = Integer.valueOf(strings[2]);
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are 0-based, hence m - 1; hour, minute and second keep the
                    // current time and only the milliseconds are zeroed.
                    calendar.set(y, m - 1, d);
                    calendar.set(Calendar.MILLISECOND, 0);
                    careDO.setShowDate(DateUtils2.formatByStyle(calendar, 1));
                    // Subtracts the day count between the chosen date and the due date from 280:
                    // if daysBetweenCalendars reports 30, userDay becomes 250, and a positive
                    // value makes updateDateView show the arrow.
                    int days = 280 - DateUtils2.daysBetweenCalendars(calendar, dueDate);
                    careDO.getCareHomeDO().setUserDay(days);
                    updateDateView(careDO);
                    // 更新产检时间
                    long st = System.currentTimeMillis();
                    // Passes the item's getTime value together with the newly chosen date in epoch
                    // milliseconds.
                    ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class)
                            .updateAntentalTime(context, careDO.getTime(), calendar.getTimeInMillis());
                    // Logs only how long the update call took.
                    LogUtil.d("tester----", "" + (System.currentTimeMillis() - st));
                }
            });
        }
        // Runs on every call, whether the dialog was reused or rebuilt.
        datePicker.show();
    }

    /**
     * 更新时间，根据状态处理
     *
     * @param careDO
     */
    private void updateDateView(HomeAntenataCareDO careDO) {
        // 更新时间
        dateView.setText(careDO.getShowDate());
        // A userDay of zero or less shows the set-time button and hides the arrow; a positive
        // value does the reverse.
        if (careDO.getCareHomeDO().getUserDay() <= 0) {
            arrowView.setVisibility(View.GONE);
            setTimeView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            setTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick() {
        // Requires a prior bind, because careData is dereferenced without a null check.
        homeController.getToToolStub().goAntenatalCareActivity(context, careData.getTime(), null, 0);
        PregnancyHomeStatisticsController.getInstance()
                .showModule(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);

        PregnancyToolDock.getInstance().addStaticTip(ToolId.ANTENATAL_CARE.getToolId(), 1);
    }

    public static int getLayoutResId() {
        return R.layout.item_homepage_gravidity_check_helper;
    }
}
