/*
 * Shows a wheel for picking a number of days: 15 to 100 when longCycle is set, 2 to 14 otherwise,
 * each labelled with the 天 suffix. initDatas builds the values and labels from its arguments, and
 * initUI then wires the buttons and the wheel and selects the starting day, so initDatas must run
 * first. The wheel keeps selectedDay current, and OK or Cancel dismisses the dialog and passes
 * that day to the matching listener. Button clicks go from onClick through AspectJFixAspect's
 * around advice and PeriodDialogClickClosure to handleClick; root-view taps take the same route
 * through PeriodDialog$1 and only dismiss.
 */
package com.oblatia.period.base.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 经期选择Dialog 15-100
 */
public class PeriodDialog extends BaseDialog implements View.OnClickListener {

    protected TextView btnCancel;
    protected TextView btnOk;
    /**
     * Holds a day value, not a wheel index; it becomes the int argument given to the OK and Cancel
     * listeners.
     */
    int selectedDay;
    protected DialogInterface.OnClickListener onOkListener;
    protected DialogInterface.OnClickListener onCancelListener;
    private TextView titleView;
    /**
     * Index i of dayValues and of dayLabels describes the same wheel row.
     */
    private int[] dayValues;
    private String[] dayLabels;
    /**
     * A negative value asks initUI for the default day.
     */
    int initialDay;
    protected boolean longCycle;

    public PeriodDialog(Activity activity, int selectedDay, boolean longCycle) {
        super(activity, selectedDay, longCycle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_1;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initUI(Object... args) {
        getRootView().setOnClickListener(new PeriodDialog$1(this));
        btnCancel = (TextView) findViewById(R.id.dialog_btnCancel);
        btnCancel.setOnClickListener(this);
        btnOk = (TextView) findViewById(R.id.dialog_btnOk);
        btnOk.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        // Holds a day, not an index; when it is negative the default is 28 for long cycles and 5
        // otherwise.
        int index = initialDay;
        if (index < 0) {
            if (longCycle) {
                index = 28;
            } else {
                index = 5;
            }
        }
        // For a long cycle, day 28 maps to index 13, so selectedDay is 28; an out-of-range day 10
        // falls back to index 86 / 2 = 43, so selectedDay becomes 58.
        selectedDay = dayValues[indexOfDay(index, dayValues)];
        com.oblatia.framework.ui.widgets.wheel.WheelView wheel = (com.oblatia.framework.ui.widgets.wheel.WheelView) findViewById(R.id.pop_wv);
        wheel.setItems(dayLabels);
        wheel.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        wheel.setCurrentItem(indexOfDay(index, dayValues));
        wheel.addChangedListener(new WheelView.OnChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the new wheel index, which is mapped back to a day.
                selectedDay = dayValues[newValue];
            }
        });
    }

    /**
     * titleView is assigned in initUI, so calling this earlier throws.
     */
    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void initDatas(Object... args) {
        // args[0] must be an Integer and args[1] a Boolean; any other types make these casts
        // throw.
        initialDay = (Integer) args[0];
        longCycle = (Boolean) args[1];
        if (longCycle) {
            // 86 entries, where index i holds day i + 15.
            dayValues = new int[100 - 15 + 1];
            for (int i = 0; i < dayValues.length; i++) {
                dayValues[i] = i + 15;
            }
        } else {
            // 13 entries, where index i holds day i + 2.
            dayValues = new int[14 - 2 + 1];
            for (int i = 0; i < dayValues.length; i++) {
                dayValues[i] = i + 2;
            }
        }
        dayLabels = new String[dayValues.length];
        for (int i = 0; i < dayValues.length; i++) {
            dayLabels[i] = dayValues[i] + "天";
        }
    }

    /**
     * Linear search. A day that is absent falls back to the middle index; for the short list that
     * is 13 / 2 = 6, which holds day 8.
     */
    int indexOfDay(int day, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (day == values[i]) {
                return i;
            }
        }
        return values.length / 2;
    }

    public void setOnOkClickListener(DialogInterface.OnClickListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public void setOnCancelClickListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Receives clicks from both buttons and tells them apart by view id. Any other id is ignored,
     * and exceptions from the listeners are printed rather than thrown.
     */
    static final void handleClick(PeriodDialog dialog, View v, JoinPoint joinPoint) {
        try {
            int i = v.getId();
            if (i == R.id.dialog_btnCancel) {
                dialog.onCancelClicked();
            } else if (i == R.id.dialog_btnOk) {
                dialog.onOkClicked();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JoinPoint.StaticPart JOIN_POINT_LOCATION;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        final Factory loc = new Factory("PeriodDialog.java", PeriodDialog.class);
        JOIN_POINT_LOCATION =
                loc.makeSJP("method-execution", loc.makeMethodSig("1", "onClick", "com.oblatia.period.base.widget.PeriodDialog", "android.view.View", "v", "", "void"), 130);
    }

    /**
     * The buttons' handling runs only when AspectJFixAspect's around advice proceeds through the
     * PeriodDialogClickClosure built here.
     */
    @Override
    public void onClick(final View v) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(JOIN_POINT_LOCATION, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new PeriodDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Dismisses before notifying, so the listener is called with the dialog already closing;
     * selectedDay travels in the listener's int parameter.
     */
    protected void onOkClicked() {
        dismissDialog();
        if (onOkListener != null) {
            onOkListener.onClick(this, selectedDay);
        }
    }

    protected void onCancelClicked() {
        dismissDialog();
        if (onCancelListener != null) {
            onCancelListener.onClick(this, selectedDay);
        }
    }

    /**
     * dismiss failures are printed rather than thrown, so both button paths and the root-view
     * listener can call this without guarding it.
     */
    public void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
