/*
 * Builds a two-wheel picker from a DoubleWheelData and reports its OK. initDatas stores the data
 * object, and initUI then reads it to set the title, both wheels and their wrap-around. The wheels
 * are kept in fields so that onClick can read their indices when OK is pressed.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;

/**
 * A picker of two wheels side by side (e.g. the whole and the decimal part of a value) along the
 * bottom of the screen. OK closes it and tells the OK listener the two wheels' indices (first,
 * second); cancel only closes it.
 */
public class DoubleWheelDialog extends BaseDialog implements View.OnClickListener {
    private DoubleWheelData data;
    private WheelView firstWheel;
    private WheelView secondWheel;
    private WheelActionListener okListener;

    public DoubleWheelDialog(Activity activity, DoubleWheelData data) {
        super(activity, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_2;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... inits) {
        // inits[0] must be a DoubleWheelData. initUI reads this field, so it depends on this
        // method having run first.
        this.data = (DoubleWheelData) inits[0];
    }

    @Override
    public void initUI(Object... inits) {
        findViewById(R.id.dialog_btnOk).setOnClickListener(this);
        findViewById(R.id.dialog_btnCancel).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(data.title);
        // The first wheel starts at the data's visible-items value and the second at its current
        // index, following DoubleWheelData's own mapping.
        firstWheel = initWheel(R.id.pop_wv_left, data.items, data.visibleItems);
        secondWheel = initWheel(R.id.pop_wv_right, data.secondItems, data.currentIndex);
        // Wrap-around is set only after initWheel has placed each index, so an out-of-range start
        // index is clamped rather than wrapped: 12 among 10 items starts at 9.
        firstWheel.setCyclic(data.firstCyclic);
        secondWheel.setCyclic(data.secondCyclic);
    }

    private WheelView initWheel(int id, String[] items, int index) {
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        wheel.setItems(items);
        wheel.setCurrentItem(index);
        return wheel;
    }

    public void setOkListener(WheelActionListener listener) {
        this.okListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog before anything is reported. The wheels keep their
        // indices after dismiss, so OK still reads them; cancel reaches no listener.
        dismiss();
        if (v.getId() == R.id.dialog_btnOk && okListener != null) {
            okListener.onSelected(firstWheel.getCurrentItem(), secondWheel.getCurrentItem());
        }
    }
}
