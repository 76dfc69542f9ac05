/*
 * Keeps a page indicator, and optionally a text label, in step with the selected page of either a
 * ViewPager or an AdapterView such as a gallery. Both callbacks end in `indicator.setCurrentPage`,
 * but only item selection also notifies the optional listener and updates the label.
 */
package com.oblatia.framework.ui.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.ui.listener.SelectPageListener;

/**
 * gallery滑动小圆点默认监听
 *
 */
public class SimpleIndicatorSetter implements ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener {
    private YiPageIndicator indicator;
    private TextView label;

    public SimpleIndicatorSetter(YiPageIndicator indicator, TextView label) {
        this.indicator = indicator;
        this.label = label;
    }

    public SimpleIndicatorSetter(YiPageIndicator indicator) {
        this(indicator, null);
    }

    /**
     * Optional and null until `setSelectPageListener` is called.
     */
    SelectPageListener listener;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The listener gets the raw adapter position, not the mapped one, even when the adapter is
        // a `CycleAdapter`.
        if (listener != null)
            listener.onPageSelected(position);
        // The parent's adapter must be a `BaseAdapter`; any other adapter type makes this cast
        // throw `ClassCastException`.
        BaseAdapter adp = (BaseAdapter) parent.getAdapter();
        if (adp != null) {
            if (adp instanceof AutoScrollGallery.CycleAdapter) {
                AutoScrollGallery.CycleAdapter cAdp = (AutoScrollGallery.CycleAdapter) adp;
                // Cycling positions are mapped back through `getRealPosition` so the indicator
                // shows the underlying page.
                indicator.setCurrentPage(cAdp.getRealPosition(position));
            } else {
                indicator.setCurrentPage(position);
            }
            if (adp instanceof LabelAdapter) {
                LabelAdapter ladp = (LabelAdapter) adp;
                // The label is looked up with the raw position.
                setLabelText(ladp.getLabel(position));
            }
        }
    }

    private void setLabelText(CharSequence label) {
        // The label is null when the one-argument constructor was used, and then nothing is set.
        if (this.label != null) {
            this.label.setText(label);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void setSelectPageListener(SelectPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager selection only moves the indicator; it skips the listener and the label.
        indicator.setCurrentPage(position);

    }

    public interface LabelAdapter {
        /**
         * 获取label
         *
         * @param position
         */
        public CharSequence getLabel(int position);
    }
}
