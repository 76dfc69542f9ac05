/*
 * Shows one prenatal-check card and lets the user choose the date of that check. The constructor
 * takes the due date from HomeFragmentController. Every day count in the item (start, end,
 * suggested and user day) is turned into a calendar date relative to that due date through
 * calculateDate. bind fills the name and brief and attaches a three-wheel date dialog to the date
 * view; confirming a date writes a new user day back into the item, redraws the date text and
 * sends the chosen time out through the tool stub. Tapping the card opens the check's detail
 * screen.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController.HomeModule;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页孕检预约
 */
public class GravidityHolder extends BaseHomeItem {

    private TextView nameView; // 孕检名称
    private TextView contentView; //显示的内容

    private TextView dateView; // 孕检日期
    /**
     * The due date is read once in the constructor and is the reference for every date computed
     * here.
     */
    private Calendar calendar; // 预产期

    private ThreeWheelDialog datePicker; // 时间选择器

    /**
     * Set by bind and read by the date dialog and onItemClick, so those run only after a bind.
     */
    HomeAntenataCareDO data;

    public GravidityHolder(View itemView, HomeFragmentController homeController) {
        super(itemView);
        // homeController must be assigned before getYuChanQi is called on it on the next line.
        this.homeController = homeController;
        this.calendar = homeController.getYuChanQi();
        initViews(itemView);
    }

    private void initViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tvAntenatalName);
        contentView = (TextView) view.findViewById(R.id.tvAntenatalContent);
        dateView = (TextView) view.findViewById(R.id.tvAntenatalDate);
    }
    

    /**
     * A null value returns at once; any IHomeData that is not a HomeAntenataCareDO makes the cast
     * throw ClassCastException.
     */
    public void bind(IHomeData data) {
        if (data == null){
            return;
        }
        this.data = (HomeAntenataCareDO) data;
        String name = "";
        // time is a one-based index into the week labels, e.g. 3 reads index 2; values outside 1
        // to the label count fall back to the next-time or this-time text, chosen by isNext.
        if(this.data.getTime() > 0 && this.data.getTime() <= getWeekLabels().size()){
            name = getWeekLabels().get(this.data.getTime() - 1) + "";

        }else {
            name = this.data.isNext() ? PregnancyHomeApp.getContext().getString(R.string.gravidity_check_next_time) :
                    PregnancyHomeApp.getContext().getString(R.string.gravidity_check_this_time);
        }

        nameView.setText(name);
        // The brief is shown only when the care object exists and its brief is not empty;
        // otherwise the line is hidden.
        if(this.data.getCareHomeDO() != null &&
                !TextUtils.isEmpty(this.data.getCareHomeDO().getBrief())){
            contentView.setText("" + this.data.getCareHomeDO().getBrief());
            contentView.setVisibility(View.VISIBLE);
        }else{
            contentView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and reads this.data when clicked, so it always
        // acts on the latest bound item.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onClick(View view) {
                view.getLocationOnScreen(new int[2]);
                showDatePicker(GravidityHolder.this.data);
                PregnancyHomeStatisticsController.getInstance().clickModule(HomeModule.HOME_PRENATAL_ASSISTANT);
            }
        });

        refreshDateText(this.data);

    }

    /**
     * 选择时间
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showDatePicker(final HomeAntenataCareDO antenataCare) {
        // Start and end days set the range of the wheels; the first selection is the user day when
        // it is positive and the suggested day otherwise.
        Calendar startDate = homeController.calculateDate(antenataCare.getCareHomeDO().getStartDay(), calendar);
        Calendar endDate = homeController.calculateDate(antenataCare.getCareHomeDO().getEndDay(), calendar);

        Calendar nowDate;
        if(antenataCare.getCareHomeDO().getUserDay()<= 0){
            nowDate = homeController.calculateDate(antenataCare.getCareHomeDO().getSuggestDay(), calendar);
        }else{
            nowDate = homeController.calculateDate(antenataCare.getCareHomeDO().getUserDay(), calendar);
        }
        DateWheelController dateWheelController = new DateWheelController(startDate, endDate, "", nowDate);
        ThreeWheelData picker = dateWheelController.getPicker(new DateWheelController.OnDateChangedListener() {
            @Override
            public void onDateChanged(int year, int month, int day) {
            }
        });

        datePicker = new ThreeWheelDialog(context, picker);
        datePicker.setOkButton("", new ThreeWheelConfirmListener() {
            @Override
            public void onConfirm(String... result) {
                // The dialog returns year, month and day as strings with a one-based month, so
                // month "3" becomes Calendar index 2. The hour and minute stay at the current
                // time, and only milliseconds are cleared.
                int selectedYear = Integer.valueOf(result[0]);
                int selectedMonth = Integer.valueOf(result[1]);
                int selectedDay = Integer.valueOf(result[2]);

                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(selectedYear, selectedMonth - 1, selectedDay);
                selectedCalendar.set(Calendar.MILLISECOND, 0);
                // 显示的时间
                antenataCare.setShowDate(DateUtils2.formatByStyle(selectedCalendar, 1));
                // 用户设置的时间
                int userDay = 280 - DateUtils2.daysBetweenCalendars(selectedCalendar, calendar);
                antenataCare.getCareHomeDO().setUserDay(userDay);
                refreshDateText(antenataCare);

                // 更新时间
                ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class).updateAntentalTime(context, antenataCare.getTime(), selectedCalendar.getTimeInMillis());

            }
        });
        datePicker.show();
    }

    /**
     * 更新界面时间
     *
     */
    private void refreshDateText(HomeAntenataCareDO antenataCare) {
        // A user day of 0 or less means no date has been chosen: the suggested date is shown in
        // grey with the disabled edit icon. Otherwise the stored show date is shown in red with
        // the enabled icon. Dashes become dots in both cases.
        int userDay = antenataCare.getCareHomeDO().getUserDay();
        if(userDay <=0){
            int suggestDay = antenataCare.getCareHomeDO().getSuggestDay();
            Calendar suggestDate = homeController.calculateDate(suggestDay, calendar);
            String strShowDate = DateUtils2.formatByStyle(suggestDate, 1);
            strShowDate = strShowDate.replace("-", ".");
            dateView.setText("" + strShowDate + formatWeekText(suggestDay));
            dateView.setTextColor(context.getResources().getColor(R.color.black_b));
            dateView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_gravidity_edit_disable,0);
        }else {
            dateView.setText(antenataCare.getShowDate().replace("-", ".") + formatWeekText(userDay));
            dateView.setTextColor(context.getResources().getColor(R.color.red_b));
            dateView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_gravidity_edit_enable,0);
        }
    }

    /**
     * Opens the detail screen for this check's time, marks the prenatal-assistant module as shown
     * and adds one tip to the antenatal-care tool in the dock.
     */
    @Override
    protected void onItemClick() {
        homeController.getToToolStub().goAntenatalCareDetailActivity(context, data.getTime(),null,0);
        PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_PRENATAL_ASSISTANT);
        // 更新 快捷入口数据
        PregnancyToolDock.getInstance().addStaticTip(ToolId.ANTENATAL_CARE.getToolId(), 1);
    }

    public static int getLayoutId(){
        return R.layout.item_homepage_gravidity_check;
    }

    /**
     * Builds a new list of 13 labels on every call; bind calls it twice for one lookup.
     */
    public List<String> getWeekLabels(){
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
     * The day count is clamped to 0..294 and split into whole weeks, leftover days and the clamped
     * total, e.g. 45 gives {6, 3, 45}, -5 gives {0, 0, 0} and 300 gives {42, 0, 294}.
     */
    public int[] splitWeekDay(int day){
        if(day < 0){
            day = 0;
        }else if(day > 294){
            day = 294;
        }
        int[] split = new int[3];
        split[0] = day / 7;
        split[1] = day % 7;
        split[2] = day;
        return split;
    }

    /**
     * When no days are left over only the week number is used, e.g. 42 gives week 6 alone, while
     * 45 gives week 6 and day 3.
     */
    public String formatWeekText(int day){
        int[] splitDay = splitWeekDay(day);
        if(splitDay[1] == 0){
            return StringUtils.concat("", splitDay[0], "");
        }else{
            return StringUtils.concat("", splitDay[0], "", splitDay[1], "");
        }
    }
   
}
