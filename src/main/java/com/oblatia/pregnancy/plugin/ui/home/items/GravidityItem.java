/*
 * Home feed row for the antenatal check schedule: it shows one check's title, brief and planned
 * date, and lets the user pick a new date. setData stores the HomeAntenataCareDO, fills the views
 * and attaches a DateClickListener, which calls back into showDatePicker. The picker's result
 * updates the data object, redraws the date through updateDateView and is sent on through the
 * PregnancyHome2ToolStub protocol. Day counts are turned into calendar dates with the controller's
 * getCalendarByDay against the due date captured at construction. Tapping the row opens the
 * check's detail screen and reports one tool use.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.ui.widgets.wheel.WheelPickerDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelSelectorConfig;
import com.oblatia.framework.util.DateUtil;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.plugin.utils.WheelTimeSelected;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 产检排期
 */
public class GravidityItem extends BaseHomeItem {

    private TextView nameView;
    private TextView contentView;
    private TextView dateView;
    /**
     * Package-visible so DateClickListener can pass it back into showDatePicker; it stays null
     * until setData receives data.
     */
    HomeAntenataCareDO careData;
    private WheelPickerDialog wheelDialog;
    private Calendar dueDate;

    public GravidityItem(View itemView, HomeFragmentController fragmentController) {
        super(itemView);
        this.fragmentController = fragmentController;
        // Read once here and reused for every day-to-date conversion and for the day count
        // computed in the picker callback.
        dueDate = fragmentController.getYuChanQi();
        initViews(itemView);
    }

    private void initViews(View view) {
        nameView = view.findViewById(R.id.tvAntenatalName);
        contentView = view.findViewById(R.id.tvAntenatalContent);
        dateView = view.findViewById(R.id.tvAntenatalDate);
    }

    @Override
    protected void onItemClick() {
        // careData must already be set by setData. Its getTime() identifies the check both here
        // and in updateAntentalTime.
        fragmentController.getToToolStub().goAntenatalCareDetailActivity(context, careData.getTime(), null, 0);
        PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
        //产检助手 + 上报次数
        PregnancyToolDock.getInstance().reportUseCount(ToolId.ANTENATAL_CARE.getToolId(), 1);
    }

    public void setData(IHomeData data) {
        if (data == null) return;
        careData = (HomeAntenataCareDO) data;
        String titleName = "";
        // Only times 1 through 13 have a label: the list holds 13 entries indexed by time - 1, so
        // time 1 maps to index 0. Any other time falls back to the next-check or this-check
        // string.
        if (careData.getTime() > 0 && careData.getTime() <= getWeekLabels().size()) {
            titleName += getWeekLabels().get(careData.getTime() - 1) + "";
        } else {
            if (careData.isNext()) {
                titleName = PregnancyHomeApp.getContext().getString(R.string.gravidity_check_next_time);
            } else {
                titleName = PregnancyHomeApp.getContext().getString(R.string.gravidity_check_this_time);
            }
        }
        nameView.setText(titleName);
        // The brief is hidden when there is no CareHomeDO or its brief is empty, so no blank line
        // is left.
        if (careData.getCareHomeDO() == null || TextUtils.isEmpty(careData.getCareHomeDO().getBrief())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(careData.getCareHomeDO().getBrief() + "");
            contentView.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind so that a recycled view opens the picker for
        // the current item.
        dateView.setOnClickListener(new DateClickListener(this));
        updateDateView(careData);
    }

    /**
     * 显示日期选择
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    void showDatePicker(final HomeAntenataCareDO careDO) {
        // The start and end days bound the wheel. The first selection is the user's chosen day
        // when one is set (above 0), otherwise the suggested day.
        Calendar lowDay = fragmentController.getCalendarByDay(careDO.getCareHomeDO().getStartDay(), dueDate);
        Calendar highDay = fragmentController.getCalendarByDay(careDO.getCareHomeDO().getEndDay(), dueDate);
        Calendar selectDay;
        if (careDO.getCareHomeDO().getUserDay() <= 0) {
            selectDay = fragmentController.getCalendarByDay(careDO.getCareHomeDO().getSuggestDay(), dueDate);
        } else {
            selectDay = fragmentController.getCalendarByDay(careDO.getCareHomeDO().getUserDay(), dueDate);
        }
        WheelSelectorConfig config = new WheelTimeSelected(lowDay, highDay, "", selectDay).getPicker(new WheelTimeSelected.WheelViewChangeListener() {
            @Override
            public void onSelected(int year, int monthOfYear, int dayOfMonth) {

            }
        });
        wheelDialog = new WheelPickerDialog(context, config);
        wheelDialog.setValueListener("", new WheelCallBackValueListener() {
            @Override
            public void onCallBackValue(String... strs) {
                // strs holds year, month and day as numeric strings in that order; Integer.valueOf
                // throws NumberFormatException if one is not numeric.
                int year = Integer.valueOf(strs[0]);
                int month = Integer.valueOf(strs[1]);
                int day = Integer.valueOf(strs[2]);
                Calendar instance = Calendar.getInstance();
                // Calendar months are zero-based, so wheel month 3 becomes index 2. Only
                // milliseconds are cleared; hour, minute and second keep the current time.
                instance.set(year, month - 1, day);
                instance.set(Calendar.MILLISECOND, 0);
                careDO.setShowDate(DateUtil.formatDate(instance, 1));
                // Turns the picked date back into a day count within a 280-day (40-week)
                // pregnancy. If daysBetween yields 30 for the picked date and the due date,
                // userDay becomes 280 - 30 = 250.
                int endDay = (40 * 7) - DateUtil.daysBetween(instance, dueDate);
                careDO.getCareHomeDO().setUserDay(endDay);
                updateDateView(careDO);
                // Sent only after the local data and the label are updated, with the check's time
                // and the picked date in milliseconds.
                ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class).updateAntentalTime(context, careDO.getTime(), instance.getTimeInMillis());
            }
        });
        wheelDialog.show();
    }

    /**
     * 更新日期显示
     */
    private void updateDateView(HomeAntenataCareDO hacdo) {
        // A userDay of 0 or less means no user choice: the suggested date is derived and shown in
        // black with the disabled edit icon. Otherwise the stored showDate is shown in red with
        // the enabled icon. Dashes become dots in both cases.
        int userDay = hacdo.getCareHomeDO().getUserDay();
        if (userDay <= 0) {
            int suggestDay = hacdo.getCareHomeDO().getSuggestDay();
            String s = DateUtil.formatDate(fragmentController.getCalendarByDay(suggestDay, dueDate), 1);
            s = s.replace("-", ".");
            dateView.setText(s + "" + formatWeekDay(suggestDay));
            dateView.setTextColor(context.getResources().getColor(R.color.black_b));
            dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_gravidity_edit_disable, 0);
        } else {
            String dateStr = hacdo.getShowDate().replace("-", ".");
            dateView.setText(dateStr + "" + formatWeekDay(userDay));
            dateView.setTextColor(context.getResources().getColor(R.color.red_b));
            dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_gravidity_edit_enable, 0);
        }
    }

    public static int getLayoutRes() {
        return R.layout.item_homepage_gravidity_check;
    }

    public List<String> getWeekLabels() {
        List<String> weeks = new ArrayList<>();
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        weeks.add("");
        return weeks;
    }

    /**
     * 将"周day"数据转换成 周、天格式
     */
    public int[] toWeekDay(int week_day) {
        // Clamps to 0 through 294 days (42 weeks) and returns {weeks, days, clamped total}. For
        // example, 45 gives {6, 3, 45}, 300 gives {42, 0, 294} and -5 gives {0, 0, 0}.
        if (week_day < 0) {
            week_day = 0;
        } else if (week_day > (42 * 7)) {
            week_day = 42 * 7;
        }
        int[] week_days = new int[3];
        int w = week_day / 7;
        int d = week_day % 7;
        week_days[0] = w;
        week_days[1] = d;
        week_days[2] = week_day;
        return week_days;
    }

    public String formatWeekDay(int day) {
        String result;
        int[] wd = toWeekDay(day);
        // A whole number of weeks drops the day part, so 42 days formats with the week count only,
        // while 45 days formats with both 6 and 3.
        if (wd[1] == 0) {
            result = StringUtils.concat("", wd[0], "");
        } else {
            result = StringUtils.concat("", wd[0], "", wd[1], "");
        }
        return result;
    }
}
