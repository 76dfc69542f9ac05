/*
 * Screen that computes an expected due date from the last period's start and the average cycle
 * length. Tapping a row opens a picker: a date picker from the injected DueDateController, or a
 * one-wheel dialog of day counts. Each accepted pick updates the row text and calls
 * showDueDateResult. That method acts only once both lastMenstruationDate and cycleLength are set;
 * it then adds cycleLength - 28 + 280 days to the last period date and shows the result in a
 * one-button dialog.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelData;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.DueDateController;
import com.oblatia.pregnancy.tools.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

/**
 * 预产期计算器
 */
public class PregancyCalculatorActivity extends PregnancyActivity {
    /**
     * Used twice: as the wheel's starting row when no cycle is known, and as the baseline cycle in
     * the due date formula.
     */
    private static final int DEFAULT_CYCLE = 28;      //  进行运算的 默认经期天数

    private TextView pregnancyDataText;         //  孕前末次经期日期
    private TextView menstruationDurationText;  //  孕前平均经期天数
    private CustomTextView resultText;              //  预产期结果

    private RelativeLayout lastMenstruationLayout;    // 孕前末次经期日期 layout
    private RelativeLayout menstruationDurationLayout;   //  孕前平均经期天数

    private Calendar lastMenstruationDate;   // 孕前末次经期日期
    /**
     * -1 means unknown, and showDueDateResult does nothing while it holds.
     */
    private int cycleLength = -1;            //  孕前平均经期天数

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Inject
    DueDateController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregancy_calculator);
        // Views must be bound before setListeners, which attaches the click handlers to the two
        // layouts.
        bindViews();
        setListeners();
    }

    private void bindViews() {
        pregnancyDataText = (TextView) findViewById(R.id.the_pregancy_data);
        resultText = (CustomTextView) findViewById(R.id.result_text);
        menstruationDurationText = (TextView) findViewById(R.id.menstruation_duration_txt);
        lastMenstruationLayout = (RelativeLayout) findViewById(R.id.last_menstruation);
        menstruationDurationLayout = (RelativeLayout) findViewById(R.id.menstruation_duration);
    }

    @Override
    protected void checkConfigSwitch() {
        if (configSwitch.isSwitchOn(0)) {
            PregnancyToolApp.inject(this);
        }
        configSwitch.isSwitchOn(0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.get_due_date);
        titleBarCommon.setIcons(R.drawable.nav_btn_back_black, -1);

        // Only the left (back) button gets a listener, and it finishes the activity.
        titleBarCommon.setLeftAndRightClickListeners(new PregancyCalculatorActivity$1(this), null);
    }

    private void setListeners() {

        lastMenstruationLayout.setOnClickListener(new PregancyCalculatorActivity$2(this));

        menstruationDurationLayout.setOnClickListener(new PregancyCalculatorActivity$3(this));
    }

    /**
     * 选中日期后会立即验证一次该日期是否可用
     * if 比最小日期小, let the user pick again
     * if 比最大日期大, let the user pick again
     */
    final void showLastMenstruationPicker() {
        // Reopens at the last accepted date, or at the controller's default when none is stored;
        // the stored calendar is cloned, so the stored date itself stays as it is.
        Calendar last = lastMenstruationDate;
        if (last == null) {
            last = controller.getLastPeriodStartOrToday();//  未选择过时由控制器提供默认日期
        } else {
            last = (Calendar) last.clone();
        }
        int y = last.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added before the date goes to the picker.
        int m = last.get(Calendar.MONTH) + 1;
        int d = last.get(Calendar.DAY_OF_MONTH);

        controller.showDatePicker(this, y, m, d, R.string.pregnancy_calculator_last_jingqi, false,
                new DueDateController.DatePickCallback() {
                    @Override
                    public void onDatePicked(int which, Calendar calendar) {
                        // -1 and 1 both reject the pick: the stored date is cleared, a toast
                        // explains, and the picker opens again. Because the date is now null, it
                        // reopens at the controller's default. Any other value accepts the
                        // calendar.
                        if (which == -1) {
                            //let user pick again
                            ToastUtils.show(PregancyCalculatorActivity.this, PregancyCalculatorActivity.this.getString(R.string.befor_last_period_280));
                            lastMenstruationDate = null;
                            showLastMenstruationPicker();
                        } else if (which == 1) {
                            //let user pick again
                            lastMenstruationDate = null;
                            ToastUtils.show(PregancyCalculatorActivity.this, PregancyCalculatorActivity.this.getString(R.string.after_last_period));
                            showLastMenstruationPicker();
                        } else {
                            // Accepting stores the calendar object itself, shows it in yyyy-MM-dd
                            // form and tries to show a result, which appears only if a cycle
                            // length is already known.
                            lastMenstruationDate = calendar;
                            String result = dateFormat.format(lastMenstruationDate.getTime());
                            pregnancyDataText.setText(result);
                            pregnancyDataText.setTextColor(Color.parseColor("#ff7aa2"));
                            showDueDateResult();
                        }
                    }
                });
    }

    /** 构建 天数 选项 */
    private String[] buildDayOptions(int begin, int count, String dayUnit) {
        // Produces count labels starting at begin, each with the unit appended: begin 15, count 46
        // and 天 give 15天 through 60天.
        String[] items = new String[count];
        for (int i = 0; i < items.length; i++) {
            items[i] = (i + begin) + dayUnit;
        }
        return items;
    }

    /**
     * 选择 月经周期天数
     */
    final void showCycleLengthPicker() {
        // The rows run from 15 to 60 days, so index i stands for i + 15 days.
        final String[] itemValues = buildDayOptions(15, 46, "天");//滚轮的内容

        // Ask the controller while no cycle is known; after a pick the user's own value is kept.
        if (cycleLength == -1) {
            // With no known cycle, opening the wheel stores the controller's value in cycleLength
            // when it is positive, before OK is pressed, so a later date pick can already produce
            // a result.
            cycleLength = controller.getPeriodCycle();
            if (cycleLength <= 0) {
                cycleLength = -1;   // 无保存的周期时仍视为未选择
            }
        }
        int visible = 0;
        if (cycleLength <= 0) {
            // With the default of 28 the wheel starts at index 13; a stored value outside 15 to 60
            // falls back to the middle row.
            visible = indexOfDay(DEFAULT_CYCLE, itemValues, "天");//滚轮，默认显示为28的位置
        } else {
            visible = indexOfDay(cycleLength, itemValues, "天");//滚轮显示cycleLength位置
        }

        OneWheelData data = new OneWheelData();
        data.setTitle(getString(R.string.period_circle));
        data.setItems(itemValues);
        data.setCyclic(false);
        data.setVisibleItems(visible);

        OneWheelDialog dialog = new OneWheelDialog(this, data);
        dialog.setOkListener(new WheelActionListener() {
            @Override
            public void onAction(Integer... index) {
                int i = index[0];
                menstruationDurationText.setText(itemValues[i]);
                menstruationDurationText.setTextColor(Color.parseColor("#ff7aa2"));
                // Strips the unit to get the number back, so 32天 becomes 32; this replaces any
                // value taken from the controller.
                cycleLength = Integer.valueOf(itemValues[i].replace("天", ""));
                showDueDateResult();
            }
        });
        dialog.show();
    }

    private int indexOfDay(int defaultDay, String[] itemValues, String dayUnit) {
        for (int i = 0; i < itemValues.length; i++) {
            if (itemValues[i].equals(defaultDay + dayUnit)) {
                return i;
            }
        }
        // When no row matches, this returns the middle index: 23 for the 46 options, which is the
        // 38天 row.
        return itemValues.length / 2;
    }

    /**
     * 1.计算预产期
     * 2.以对话框的形式弹出预产期
     */
    private void showDueDateResult() {
        if (cycleLength != -1 && lastMenstruationDate != null) {
            //	末次经期的 日历
            Calendar calculate = (Calendar) lastMenstruationDate.clone();
            // Worked offsets: a 28-day cycle adds 280 days, 30 adds 282 and 21 adds 273. add rolls
            // into the next year as needed, and working on the clone leaves the stored last period
            // date unchanged.
            calculate.add(Calendar.DAY_OF_YEAR, (cycleLength - DEFAULT_CYCLE + 280)); //预产期在最后一次月经的基础上按周期修正后天数+280
            resultText.setVisibility(View.VISIBLE);
            // The month is shifted to one-based before it fills the resource string.
            String dueDate = getResources().getString(R.string.due_date_result,//弹出的提示文字
                    calculate.get(Calendar.YEAR),
                    calculate.get(Calendar.MONTH) + 1,
                    calculate.get(Calendar.DAY_OF_MONTH));
            // 计算结果框
            ConfirmDialog alertDialog = new ConfirmDialog(this, getString(R.string.prompt), dueDate);
            alertDialog.setButtonOkText(R.string.bnt_i_konw);
            alertDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // 计算结果框，不需要执行动作
                }

                @Override
                public void onCancle() {
                }
            });
            // Both listener methods are empty, so closing the dialog changes no state; picking
            // again recalculates.
            alertDialog.showOneButton();
        }

    }
}
