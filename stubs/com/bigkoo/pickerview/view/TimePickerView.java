/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a date and
 * time picker in a bottom dialog. Only the members that common/helper/DatePickerUtil calls.
 * The wheels are the platform's NumberPickers, one for each field of the builder's type, kept
 * inside the builder's range; the caller's layout stands above them.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    /** The Calendar field of each wheel, in the builder's type order. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        if (builder.date != null) {
            current.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clampToRange();
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (builder.layoutRes != 0) {
            View top = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(top);
            if (builder.customListener != null) {
                builder.customListener.customLayout(top);
            }
        }
        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            final int index = i;
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (builder.contentTextSize > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                        builder.context.getResources().getDisplayMetrics()));
            }
            // Every row gets its label appended, whatever builder.centerLabel says. In the
            // library, setting isCenterLabel to true draws the label only once, beside the middle
            // row.
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    String label = builder.labels[index];
                    return value + (label == null ? "" : label);
                }
            });
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(index, newVal);
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        refreshWheels();
        // The picker always opens in a Dialog placed at the bottom of the screen. The library by
        // default adds the picker to the activity's decor view and uses a dialog only when asked.
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the date the wheels show to the builder's select listener. */
    public void returnData() {
        if (builder.selectListener != null) {
            builder.selectListener.onTimeSelect(current.getTime(), null);
        }
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH) {
            value -= 1;
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keep the day inside the new month (31 March to February gives its last day).
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        clampToRange();
        refreshWheels();
        if (builder.changeListener != null) {
            builder.changeListener.onTimeSelectChanged(current.getTime());
        }
    }

    private void clampToRange() {
        if (builder.startDate != null && current.before(builder.startDate)) {
            current.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null && current.after(builder.endDate)) {
            current.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
    }

    /** Sets each wheel's bounds from the range around the current date, then its value. */
    private void refreshWheels() {
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = current.getActualMinimum(field);
            int max = current.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                // With no range set, the year wheel spans 100 years either side of the current
                // date. The library's default range runs from 1900 to 2100.
                min = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : current.get(Calendar.YEAR) - 100;
                max = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : current.get(Calendar.YEAR) + 100;
            } else {
                if (sameUpTo(builder.startDate, i)) {
                    min = builder.startDate.get(field);
                }
                if (sameUpTo(builder.endDate, i)) {
                    max = builder.endDate.get(field);
                }
            }
            if (min + offset > wheel.getMaxValue()) {
                wheel.setMaxValue(max + offset);
                wheel.setMinValue(min + offset);
            } else {
                wheel.setMinValue(min + offset);
                wheel.setMaxValue(max + offset);
            }
            wheel.setValue(current.get(field) + offset);
        }
    }

    /** Whether bound holds the current date's fields before the wheel's one (so it limits that wheel). */
    private boolean sameUpTo(Calendar bound, int index) {
        if (bound == null) {
            return false;
        }
        for (int i = 0; i < index; i++) {
            if (bound.get(FIELDS[i]) != current.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }
}
