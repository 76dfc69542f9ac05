/*
 * Builds a padded TextView with white text that shows a frame time in milliseconds. Each refresh
 * colours the background by comparing that time with MonitorConfig's shared thresholds: index 0
 * for normal, 1 for slow and 2 for dropped. bind stores the time and refreshes at once.
 */
package com.oblatia.monitor.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.oblatia.monitor.strategy.MonitorConfig;

import java.util.Locale;

/**
 * The monitor strip's content: the last frame time in milliseconds, on green, yellow (slow) or
 * red (dropped) after the monitor's thresholds.
 */
public class SnackbarContent {
    static final int[] DEFAULT_COLORS = {Color.rgb(46, 125, 50), Color.rgb(249, 168, 37), Color.rgb(198, 40, 40)};

    private final TextView view;
    /**
     * A copy, so editing the array from getColors leaves DEFAULT_COLORS as it is; any array given
     * to setColors needs at least three entries, because refresh indexes up to 2.
     */
    private int[] colors = DEFAULT_COLORS.clone();
    private long elapsedNanos;

    public SnackbarContent(Activity activity) {
        view = new TextView(activity);
        int padding = Math.round(4 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        refresh();
    }

    public View getView() {
        return view;
    }

    public void bind(long elapsedNanos) {
        this.elapsedNanos = elapsedNanos;
        refresh();
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void refresh() {
        MonitorConfig.Thresholds thresholds = MonitorConfig.getInstance().getThresholds();
        // A threshold of 0 or below turns its level off. With upper 50,000,001 and lower
        // 16,666,667: 20 ms gives 1, 50,000,001 ns gives 2, and exactly 16,666,667 gives 0,
        // because lower uses a strict comparison.
        int level = elapsedNanos >= thresholds.upper && thresholds.upper > 0 ? 2
                : elapsedNanos > thresholds.lower && thresholds.lower > 0 ? 1 : 0;
        view.setBackgroundColor(colors[level]);
        // Locale.US keeps a dot as the decimal mark; 20,000,000 ns shows as "20.0 ms".
        view.setText(String.format(Locale.US, "%.1f ms", elapsedNanos / 1000000f));
    }
}
