/*
 * Shows a countdown as separate hour, minute and second digit views and counts it down once a
 * second until it hides itself. setTime splits a duration into digits, writes them to the text
 * views and starts a java.util.Timer. Each timer tick posts a message to a Handler, whose
 * updateCountdown decrements the displayed digits with borrow, reading the current values back
 * from the text rather than from the digit fields. Detaching from the window stops the timer and
 * remembers whether to restart it when the view is attached again.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.ecobase.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：倒计时（时:分:秒）
 */
public class CountDownTimerView extends LinearLayout {
    /**
     * Looked up and styled with the others but never written by setTime; for 100 or more hours the
     * tens view carries two digits instead.
     */
    private TextView tv_hour_hundred;
    private TextView tv_hour_decade;
    private TextView tv_hour_unit;
    private TextView tv_min_decade;
    private TextView tv_min_unit;
    private TextView tv_sec_decade;
    private TextView tv_sec_unit;
    private TextView tv_point1;
    private TextView tv_point2;
    private Timer timer;
    private static final int SECONDS_PER_HOUR = 3600;
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * Digits last stored by setTime; ticks leave these unchanged until the countdown ends and they
     * are all zeroed.
     */
    private int hour_decade;
    private int hour_unit;
    private int min_decade;
    private int min_unit;
    private int sec_decade;
    private int sec_unit;
    private int totalSeconds;
    private Context context;
    private View view;
    /**
     * Set on detach when a timer was running, so the next attach restarts the countdown from the
     * digits still shown.
     */
    private boolean resumeOnAttach;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view; Timer ticks arrive on a background thread and are handed over here before
     * any TextView is touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateCountdown();
        }
    };

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root adds the layout's children to this view and returns this
        // view itself, so view.setVisibility shows or hides the whole countdown.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_countdowntimer, this);
        init(view);
    }

    public void start() {
        // Does nothing while a timer exists, so calling setTime during a countdown only replaces
        // the digits and keeps the running one-second cadence.
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            // With zero initial delay the first tick fires at once, so 00:00:05 drops to 00:00:04
            // almost immediately after setTime.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public void stop() {
        if (timer != null) {
            // Cancelling stops future ticks, but a message already posted to the handler can still
            // run.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stop() clears the timer field.
        resumeOnAttach = timer != null;
        stop();
        // Drops a tick already queued by the timer thread so it cannot change the digits after
        // detach.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    /**
     * Reads the digits stored by setTime; ticks change only the text views, and the tick that
     * ends the countdown sets the stored digits to zero.
     */
    public boolean isOver() {
        return hour_decade == 0 && hour_unit == 0 && min_decade == 0 && min_unit == 0
                && sec_decade == 0 && sec_unit == 0;
    }

    /**
     * 初始化时分秒
     *
     * @param seconds 秒（含时/分/秒）
     */
    public void setTime(int seconds) {
        // Example: 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 3725 % 60 =
        // 5. Any negative total yields a negative part, and 3,600,000 or more yields over 999
        // hours; the overload rejects both without any effect.
        int hour = seconds / SECONDS_PER_HOUR;
        int minute = (seconds - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        int second = seconds % SECONDS_PER_MINUTE;
        setTime(hour, minute, second);
    }

    /**
     * 初始化时分秒
     *
     * @param hour   时
     * @param minute 分
     * @param second 秒
     */
    public void setTime(int hour, int minute, int second) {
        // Out-of-range input returns before anything is stored or started, so a countdown already
        // running keeps going.
        if (hour > 999 || minute >= 60 || second >= 60 || hour < 0 || minute < 0 || second < 0) return;
        try {
            // Example: hour 123 gives hour_decade 12 and hour_unit 3, so the tens view shows "12";
            // ticks parse it back as 12 and decrement it numerically.
            hour_decade = hour / 10;
            hour_unit = hour - hour_decade * 10;
            min_decade = minute / 10;
            min_unit = minute - min_decade * 10;
            sec_decade = second / 10;
            sec_unit = second - sec_decade * 10;
            tv_hour_decade.setText("" + hour_decade);
            tv_hour_unit.setText("" + hour_unit);
            tv_min_decade.setText("" + min_decade);
            tv_min_unit.setText("" + min_unit);
            tv_sec_decade.setText("" + sec_decade);
            tv_sec_unit.setText("" + sec_unit);
            // Makes the view visible again after a finished countdown hid it.
            view.setVisibility(VISIBLE);
            //开始倒计时
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(View view) {
        tv_hour_hundred = (TextView) view.findViewById(R.id.tv_hour_hundred);
        tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
        tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
        tv_point1 = (TextView) view.findViewById(R.id.tv_point1);
        tv_point2 = (TextView) view.findViewById(R.id.tv_point2);
    }

    private void updateCountdown() {
        // Each call returns true only when its digit was 0 and wrapped (units to 9, tens to 5),
        // and && stops at the first digit that did not wrap. Example: 01:00:00 wraps both second
        // digits and both minute digits, then hour unit 1 becomes 0 without wrapping, giving
        // 00:59:59.
        if (decrementUnitDigit(tv_sec_unit)
                && decrementTensDigit(tv_sec_decade)
                && decrementUnitDigit(tv_min_unit)
                && decrementTensDigit(tv_min_decade)
                && decrementUnitDigit(tv_hour_unit)
                && decrementTensDigit(tv_hour_decade)) {
            // Reached only on the tick after 00:00:00 was shown, so zero stays on screen for one
            // second; the wrapped digits are overwritten with zeros, the fields are zeroed for
            // isOver, the view is hidden and the timer stopped.
            tv_hour_unit.setText("0");
            tv_hour_decade.setText("0");
            tv_min_unit.setText("0");
            tv_min_decade.setText("0");
            tv_sec_unit.setText("0");
            tv_sec_decade.setText("0");
            hour_decade = hour_unit = min_decade = min_unit = sec_decade = sec_unit = 0;
            view.setVisibility(GONE);
            stop();
        }
    }

    private boolean decrementUnitDigit(TextView unitView) {
        // Parses the displayed text, so any non-numeric text on the view makes Integer.valueOf
        // throw on the next tick.
        int val = Integer.valueOf(unitView.getText().toString()) - 1;
        if (val < 0) {
            unitView.setText(9 + "");
            return true;
        }

        unitView.setText(val + "");
        return false;
    }

    private boolean decrementTensDigit(TextView tensView) {
        // Wraps to 5, the highest tens digit of minutes and seconds, where decrementUnitDigit
        // wraps to 9.
        int val = Integer.valueOf(tensView.getText().toString()) - 1;
        if (val < 0) {
            tensView.setText(5 + "");
            return true;
        }

        tensView.setText(val + "");
        return false;
    }

    private boolean decrementLeadingDigit(TextView view) {
        int val = Integer.valueOf(view.getText().toString()) - 1;
        if (val < 0) {
            view.setText(5 + "");
            return true;
        }

        view.setText(val + "");
        return false;
    }

    /**
     * Text written through these views is what the next tick parses, so it must stay numeric.
     */
    public TextView getTv_hour_hundred() {
        return tv_hour_hundred;
    }

    public TextView getTv_hour_decade() {
        return tv_hour_decade;
    }

    public TextView getTv_hour_unit() {
        return tv_hour_unit;
    }

    public TextView getTv_min_decade() {
        return tv_min_decade;
    }

    public TextView getTv_min_unit() {
        return tv_min_unit;
    }

    public TextView getTv_sec_decade() {
        return tv_sec_decade;
    }

    public TextView getTv_sec_unit() {
        return tv_sec_unit;
    }

    public void setTextColor(int textColorId, int textSizeId) {
        try {
            // The same colour id goes to all nine views, separators included.
            SkinManager.getInstance().setTextColor(tv_hour_hundred, textColorId);
            SkinManager.getInstance().setTextColor(tv_hour_decade, textColorId);
            SkinManager.getInstance().setTextColor(tv_hour_unit, textColorId);
            SkinManager.getInstance().setTextColor(tv_min_decade, textColorId);
            SkinManager.getInstance().setTextColor(tv_min_unit, textColorId);
            SkinManager.getInstance().setTextColor(tv_sec_decade, textColorId);
            SkinManager.getInstance().setTextColor(tv_sec_unit, textColorId);
            SkinManager.getInstance().setTextColor(tv_point1, textColorId);
            SkinManager.getInstance().setTextColor(tv_point2, textColorId);
            // The dimension is resolved to whole pixels and set with COMPLEX_UNIT_PX, so no
            // further scaling is applied. An unknown id throws and is caught below, and views
            // already changed keep their new style.
            tv_hour_hundred.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
            tv_hour_decade.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
            tv_hour_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
            tv_min_decade.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
            tv_min_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
            tv_sec_decade.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
            tv_sec_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
            tv_point1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
            tv_point2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
