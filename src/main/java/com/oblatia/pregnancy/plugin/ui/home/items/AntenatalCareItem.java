/*
 * Home-list card for the next or current prenatal check. bindData shows whether this is the next
 * or this check, the check content and the chosen date, and wires the set-time button to
 * showDatePicker. The picker offers dates between the check's start and end days, worked out
 * against the due date read at construction. Choosing a date stores the formatted date and a
 * recomputed user day on the data, refreshes the card and sends the picked time through
 * PregnancyHome2ToolStub. Clicking the card itself opens the antenatal care screen.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.ui.widgets.wheel.WheelConfig;
import com.oblatia.framework.ui.widgets.wheel.WheelDialog;
import com.oblatia.framework.util.CalendarUtils;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.helper.CareDateHelper;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.plugin.utils.WheelTimeSelected;
import com.oblatia.sdk.core.LogUtils;

import java.util.Calendar;

public class AntenatalCareItem extends BaseHomeItem {

    private TextView noticeView;
    private TextView contentView;
    private TextView dateView;
    private ImageView arrowView;
    private TextView setTimeButton;

    /**
     * Read once at construction; later binds reuse this value.
     */
    private Calendar dueDate;

    private WheelDialog datePicker;

    /**
     * The data the current dialog was built for, compared by reference to decide whether to
     * rebuild.
     */
    private HomeAntenataCareDO datePickerData;

    /**
     * Package-private so AntenatalCareClickListener can pass it to showDatePicker; null until
     * bindData runs.
     */
    HomeAntenataCareDO antenatalCareData;

    public AntenatalCareItem(View itemView, HomeFragmentController fragmentController) {
        super(itemView);

        this.fragmentController = fragmentController;
        noticeView = (TextView) itemView.findViewById(R.id.tvNotice);
        contentView = (TextView) itemView.findViewById(R.id.tvContent);
        setTimeButton = (TextView) itemView.findViewById(R.id.btnSetTime);
        dateView = (TextView) itemView.findViewById(R.id.tvDate);
        arrowView = (ImageView) itemView.findViewById(R.id.tvArrow);
        dueDate = fragmentController.getYuChanQi();

    }

    public void bindData(IHomeData data) {
        if (null == data) {
            return;
        }

        // The cast requires data to be a HomeAntenataCareDO; any other IHomeData throws
        // ClassCastException.
        antenatalCareData = (HomeAntenataCareDO) data;
        String notice = antenatalCareData.isNext() ? PregnancyHomeApp.getContext().getString(R.string.gravidity_check_next_time) :
                PregnancyHomeApp.getContext().getString(R.string.gravidity_check_this_time);
        noticeView.setText(notice);
        contentView.setText(antenatalCareData.getCareHomeDO().getContent());

        // A new listener replaces the previous one on every bind.
        setTimeButton.setOnClickListener(new AntenatalCareClickListener(this));

        updateDateView(antenatalCareData);
    }

    /**
     * The dialog is built on the first call and built again whenever careData differs from the
     * data it was last built for; otherwise it is reused.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    void showDatePicker(final HomeAntenataCareDO careData) {
        if (null == this.datePicker || datePickerData != careData) {
            datePickerData = careData;

            // Start, end and suggested days are turned into calendar dates by the controller,
            // relative to dueDate.
            Calendar startTime = fragmentController.getCalendarByDay(careData.getCareHomeDO().getStartDay(), dueDate);
            Calendar endTime = fragmentController.getCalendarByDay(careData.getCareHomeDO().getEndDay(), dueDate);
            Calendar selectedDate = fragmentController.getCalendarByDay(careData.getCareHomeDO().getSuggestDay(), dueDate);

            if (CareDateHelper.shouldShiftSuggestDay()) {
                // When the helper says so, the preselected date is three days after the suggested
                // day, for example day 84 becomes day 87.
                selectedDate = fragmentController.getCalendarByDay(careData.getCareHomeDO().getSuggestDay() + 3, dueDate);
            }

            WheelConfig config = new WheelTimeSelected(startTime, endTime, "产检时间", selectedDate)
                    .getPicker(new WheelTimeSelected.WheelViewChangeListener() {
                        @Override
                        public void onSelected(int year, int month, int day) {

                        }
                    });

            datePicker = new WheelDialog(this.context, config);
            datePicker.setCallBackValueListener(new WheelCallBackValueListener() {
                @Override
                public void onCallBackValue(String... args) {
                    // The callback gives year, month and day as decimal strings; a non-numeric
                    // value throws NumberFormatException.
                    int year = Integer.valueOf(args[0]);
                    int month = Integer.valueOf(args[1]);
                    int day = Integer.valueOf(args[2]);
                    Calendar target = Calendar.getInstance();
                    // The wheel's month counts from 1 and Calendar's from 0, hence month - 1;
                    // hour, minute and second keep the current time.
                    target.set(year, month - 1, day);
                    target.set(Calendar.MILLISECOND, 0);
                    careData.setShowDate(CalendarUtils.formatDate(target, 1));
                    // a full-term pregnancy counts 280 days
                    int userDay = 280 - CalendarUtils.daysBetween(target, dueDate);
                    careData.getCareHomeDO().setUserDay(userDay);
                    updateDateView(careData);

                    long start = System.currentTimeMillis();
                    ProtocolInterpreter.getDefault()
                            .create(PregnancyHome2ToolStub.class)
                            .updateAntentalTime(context, careData.getTime(), target.getTimeInMillis());
                    // Logs how many milliseconds the updateAntentalTime call took.
                    LogUtils.d("debuguser----", "" + (System.currentTimeMillis() - start));

                }
            });
        }
        datePicker.show();
    }

    private void updateDateView(HomeAntenataCareDO careData) {
        dateView.setText(careData.getShowDate());
        // A user day of zero or less shows the set-time button and hides the arrow; a positive one
        // does the reverse.
        if (careData.getCareHomeDO().getUserDay() <=0) {
            arrowView.setVisibility(View.GONE);
            setTimeButton.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            setTimeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick() {
        // Relies on bindData having set antenatalCareData; before that the field is null.
        fragmentController.getToToolStub().goAntenatalCareActivity(context, antenatalCareData.getTime(), null, 0);

        PregnancyHomeStatisticsController.getInstance().countModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
        // Counts one use of the antenatal care tool alongside the module click above.
        PregnancyToolDock.getInstance().countToolClick(ToolId.ANTENATAL_CARE.getToolId(), 1);
    }

    public static int getLayoutId() {
        return R.layout.item_homepage_gravidity_check_helper;
    }


}
