/*
 * Counts down hours, minutes and seconds shown one digit per TextView. setTime splits a duration
 * into digits, stores them and writes them to the views. countDown then subtracts one second from
 * the digits on screen, borrowing leftwards. start schedules a TimerTask that sends message 0 to
 * the caller's Handler every 1000 ms; it does nothing unless setTimer and setHandler were called
 * first. stop cancels and drops the timer, so a restart needs a new setTimer.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.framework.ui.common.ResultCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时
 */
public class SpecialConcertCountDownTimerView extends LinearLayout {
    private static final int HOUR_SECONDS = 3600;
    private static final int MINUTE_SECONDS = 60;
    private TextView hourHundredView;
    private TextView hourDecadeView;
    private TextView hourUnitView;
    private TextView minDecadeView;
    private TextView minUnitView;
    private TextView secDecadeView;
    private TextView secUnitView;
    private ResultCallback callback;

    private View contentView;

    /**
     * Digits saved by setTime and read by isOver. hourHundredsValue holds hour/10 and
     * hourDecadeValue holds hour%10, matching the views they are written to.
     */
    private int hourUnitValue, hourHundredsValue, hourDecadeValue, minDecadeValue, minUnitValue, secDecadeValue, secUnitValue;

    private Timer timer;

    private Handler handler;
    private Context context;

    public SpecialConcertCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_countdowntimer, this);

        hourDecadeView = (TextView) contentView.findViewById(R.id.tv_hour_decade);
        hourUnitView = (TextView) contentView.findViewById(R.id.tv_hour_unit);
        minDecadeView = (TextView) contentView.findViewById(R.id.tv_min_decade);
        minUnitView = (TextView) contentView.findViewById(R.id.tv_min_unit);
        secDecadeView = (TextView) contentView.findViewById(R.id.tv_sec_decade);
        secUnitView = (TextView) contentView.findViewById(R.id.tv_sec_unit);
    }

    public void start() {
        if(timer!=null&&handler!=null){
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }

    }


    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reads the values stored by setTime, not the digits that countDown changes on screen; the
     * countDown that passes 00:00:00 sets them to zero.
     */
    public boolean isOver(){
       return hourHundredsValue==0&&hourDecadeValue==0&&
                minDecadeValue==0&&minUnitValue==0&&secDecadeValue==0&&secUnitValue==0;

    }

    /**
     * Splits a total into parts, e.g. 3725 gives hour 1, minutes (3725-3600)/60 = 2 and seconds
     * 3725%60 = 5. A negative total gives negative parts, which the next method rejects.
     */
    public void setTime(int allSeconds) {
       int hour= allSeconds/HOUR_SECONDS;
       int minutes=(allSeconds-hour*HOUR_SECONDS)/MINUTE_SECONDS;
       int seconds=allSeconds%MINUTE_SECONDS;
       setTime(hour,minutes,seconds);
    }


    /**
     * Out-of-range input returns silently and leaves display and stored digits unchanged. Hours up
     * to 999 pass, and then hour/10 can be two digits in one view (125 shows "12" and "5").
     */
    public void setTime(int hour, int minutes, int seconds) {
        if (hour > 999 || minutes >= 60 || seconds >= 60 ||
                hour < 0 || minutes < 0 || seconds < 0) {
            return;
        }
        try {
            // Zero time hides contentView, which is this view itself since inflate with a root
            // returns that root, and zeroes the stored digits so isOver is true.
            if (hour == 0 && minutes == 0 && seconds == 0) {
                contentView.setVisibility(GONE);
                hourHundredsValue = hourDecadeValue = minDecadeValue = minUnitValue = secDecadeValue = secUnitValue = 0;
                return;
            }
            hourHundredsValue = hour / 10;
            hourDecadeValue = hour - hourHundredsValue * 10;
            minDecadeValue = minutes / 10;
            minUnitValue = minutes - minDecadeValue * 10;
            secDecadeValue = seconds / 10;
            secUnitValue = seconds - secDecadeValue * 10;

            hourDecadeView.setText("" + hourHundredsValue);
            hourUnitView.setText("" + hourDecadeValue);
            minDecadeView.setText("" + minDecadeValue);
            minUnitView.setText("" + minUnitValue);
            secDecadeView.setText("" + secDecadeValue);
            secUnitView.setText("" + secUnitValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each decrement returns true only when its digit wraps, and only then does the next digit
     * left get decremented. Example: 01:00:00 wraps sec unit to 9, sec decade to 5, min unit to 9
     * and min decade to 5, then hour unit goes 1 to 0 without wrapping, giving 00:59:59.
     */
    public void countDown() {
        boolean result;
        result = decrementUnitDigit(secUnitView);
        if (result) {
            result = decrementDecadeDigit(secDecadeView);
        } else {
            return;
        }
        if (result) {
            result = decrementUnitDigit(minUnitView);
        } else {
            return;
        }
        if (result) {
            result = decrementDecadeDigit(minDecadeView);
        } else {
            return;
        }
        if (result) {
            result = decrementUnitDigit(hourUnitView);
        } else {
            return;
        }
        if (result) {
            result = decrementDecadeDigit(hourDecadeView);
        } else {
            return;
        }
        // Reached only when every digit wrapped, meaning 00:00:00 was showing, so the display is
        // reset to zeros and the stored digits are cleared.
        if (result) {
            hourUnitView.setText("0");
            hourDecadeView.setText("0");
            minUnitView.setText("0");
            minDecadeView.setText("0");
            secUnitView.setText("0");
            secDecadeView.setText("0");
            hourHundredsValue = hourDecadeValue = minDecadeValue = minUnitValue = secDecadeValue = secUnitValue = 0;
        }


    }

    private boolean decrementWrappingAt5(TextView view) {
        int value = Integer.valueOf(view.getText().toString()) - 1;
        if (value < 0) {
            view.setText(5 + "");
            return true;
        } else {
            view.setText(value + "");
            return false;
        }
    }

    /**
     * Wraps 0 to 5 for tens of seconds and minutes, returning true as the borrow; for the hour
     * decade the 5 is overwritten by the reset in countDown.
     */
    private boolean decrementDecadeDigit(TextView view) {
        int value = Integer.valueOf(view.getText().toString()) - 1;
        if (value < 0) {
            view.setText(5 + "");
            return true;
        } else {
            view.setText(value + "");
            return false;
        }
    }


    /**
     * Wraps 0 to 9 and returns true as the borrow.
     */
    private boolean decrementUnitDigit(TextView view) {
        int value = Integer.valueOf(view.getText().toString()) - 1;
        if (value < 0) {
            view.setText(9 + "");
            return true;
        } else {
            view.setText(value + "");
            return false;
        }
    }



    /**
     * start schedules on this timer; stop cancels it and sets the field back to null.
     */
    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public TextView getTv_hour_hundred() {
        return hourHundredView;
    }

    public TextView getTv_hour_decade() {
        return hourDecadeView;
    }

    public TextView getTv_hour_unit() {
        return hourUnitView;
    }

    public TextView getTv_min_decade() {
        return minDecadeView;
    }

    public TextView getTv_min_unit() {
        return minUnitView;
    }

    public TextView getTv_sec_decade() {
        return secDecadeView;
    }

    public TextView getTv_sec_unit() {
        return secUnitView;
    }


}
