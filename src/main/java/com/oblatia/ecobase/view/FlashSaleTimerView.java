/*
 * Drives a countdown display of days, hours, minutes, seconds and tenths. The display is a layout
 * inflated once in the constructor and placed into a caller's ViewGroup with attachToParent.
 * startCountdown (from a duration) or startFromTimestamp (from calendar fields) seeds the five
 * counter fields, draws them and posts a tick message. The handler then decrements the fields with
 * borrowing, redraws and reposts every intervalMs until all reach zero, and then hides the layout.
 * Each start first drops any queued ticks, so only one tick chain runs, and the state field
 * records the last lifecycle step for isRunning and getState.
 */
package com.oblatia.ecobase.view;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Count-down timer view showing days, hours, minutes, seconds and tenths of a second.
 */
public class FlashSaleTimerView {
    /**
     * Values of state: IDLE after construction, ATTACHED after attachToParent succeeds, RUNNING
     * once a start method begins, STOPPED after the public setDisplayed or when the countdown
     * ends, and DETACHED after detachFromParent removes the view.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ATTACHED = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_DETACHED = 4;

    public enum TimerStyle {
        TIMER_WITH_WORD, TIMER_NORMAL, TIMER_FORMAT_LISTENER, TIMER_WITH_WORD_SEPARATOR
    }

    public enum TimerCor {
        HOUR, MINUTES, SECONDS
    }

    public interface TimerValueFormatCallback {
        String format(@NonNull String srcValue, TimerCor cor);
    }

    private static final String TAG = FlashSaleTimerView.class.getSimpleName();

    private List<TimerValueFormatCallback> formatCallbacks = null;

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final int MSG_TICK = 8;
    private static final int DEFAULT_INTERVAL = 100;

    private long baseTimeMillis;

    /**
     * Counter fields shared by the start methods, the handler and updateDisplay; when the handler
     * borrows it resets hours to 23, minutes and seconds to 59 and tenths to 9.
     */
    private int days;

    private int hours;

    private int minutes;

    private int seconds;

    private int tenths;

    private int intervalMs = DEFAULT_INTERVAL;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object, which must have one; every tick, field update and redraw runs on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Each tick removes one tenth and borrows upward: from 1 day 00:00:00.0 the tenths
            // wrap to 9, seconds to 59, minutes to 59, hours to 23 and days drops to 0, giving 0
            // days 23:59:59.9.
            if (message.what == MSG_TICK) {
                if (hasRemaining()) {
                    if (--tenths < 0) {
                        tenths = 9;

                        if (--seconds < 0) {
                            seconds = 59;

                            if (--minutes < 0) {
                                minutes = 59;

                                // 小时减到0以下时，从天借位
                                if (--hours < 0) {
                                    hours = 23;
                                    days--;
                                }

                            }
                        }
                    }

                    updateDisplay(days, hours, minutes, seconds, tenths);
                    // Reposts only while time remains, so the chain ends by itself; the start
                    // methods and setDisplayed remove any message still queued.
                    sendMessageDelayed(createTickMessage(), intervalMs);

                } else {
                    // Reached on the tick after the display shows all zeros; hides the layout,
                    // drops queued messages and sets state to STOPPED.
                    setDisplayed(false);
                }
            }
        }
    };

    private String key;

    /**
     * Root view inflated from the timer layout.
     */
    private View rootView;
    /**
     * Each two-digit field has a left (tens) and right (ones) view, plus one view for tenths;
     * updateDisplay and clearDisplay write all nine.
     */
    private TextView daysLeftText;
    private TextView daysRightText;
    private TextView hoursLeftText;
    private TextView hoursRightText;
    private TextView minsLeftText;
    private TextView minsRightText;
    private TextView secondsLeftText;
    private TextView secondsRightText;
    private TextView msecText;

    private int state;

    private TimerStyle style;

    public void addFormatCallback(@NonNull TimerValueFormatCallback callback) {
        formatCallbacks.add(callback);
    }

    public void removeFormatCallback(@NonNull TimerValueFormatCallback callback) {
        formatCallbacks.remove(callback);
    }

    /**
     * Tries callbacks in insertion order and stops at the first non-empty result; if none returns
     * text, src comes back unchanged.
     */
    private String applyFormatCallbacks(@NonNull String src, TimerCor cor) {
        String value = src;
        for (TimerValueFormatCallback callback : formatCallbacks) {
            String newValue = callback.format(value, cor);
            if (!TextUtils.isEmpty(newValue)) {
                value = newValue;
                break;
            }
        }

        return value;
    }

    public FlashSaleTimerView(@NonNull Activity activity) {
        this(activity, TimerStyle.TIMER_NORMAL);
    }

    public FlashSaleTimerView(@NonNull Activity activity, TimerStyle style) {
        this(activity, style, "");
    }

    public FlashSaleTimerView(@NonNull Activity activity, TimerStyle style, String key) {
        this.style = style;
        // Null or empty keys are replaced with a time-based one, so getKey never returns null or
        // empty.
        this.key = TextUtils.isEmpty(key) ? "undefined-" + System.currentTimeMillis() : key;
        // Inflated with no parent, so the root has no layout params until attachToParent sets
        // them.
        rootView = activity.getLayoutInflater().inflate(R.layout.count_down_timer_with_bg, null, false);
        daysLeftText = (TextView) rootView.findViewById(R.id.tv_days_left);
        daysRightText = (TextView) rootView.findViewById(R.id.tv_days_right);
        hoursLeftText = (TextView) rootView.findViewById(R.id.tv_hours_left);
        hoursRightText = (TextView) rootView.findViewById(R.id.tv_hours_right);
        minsLeftText = (TextView) rootView.findViewById(R.id.tv_mins_left);
        minsRightText = (TextView) rootView.findViewById(R.id.tv_mins_right);
        secondsLeftText = (TextView) rootView.findViewById(R.id.tv_seconds_left);
        secondsRightText = (TextView) rootView.findViewById(R.id.tv_seconds_right);
        msecText = (TextView) rootView.findViewById(R.id.tv_msec);

        formatCallbacks = new ArrayList<TimerValueFormatCallback>();

        // Only this style overwrites the four separator views with the day, hour, minute and
        // second characters; other styles keep the layout's own separators.
        if (TimerStyle.TIMER_WITH_WORD_SEPARATOR.equals(style)) {
            ((TextView) rootView.findViewById(R.id.tv_separator_days_hours)).setText("天");
            ((TextView) rootView.findViewById(R.id.tv_separator_hours_mins)).setText("时");
            ((TextView) rootView.findViewById(R.id.tv_separator_mins_seconds)).setText("分");
            ((TextView) rootView.findViewById(R.id.tv_separator_seconds_msec)).setText("秒");
        }

        state = STATE_IDLE;
    }

    public String getKey() {
        return key;
    }

    /**
     * Adds the timer view to the given parent, removing it from any previous
     * parent first.
     *
     * @param parent
     * @param params
     * @return true if parent is a ViewGroup and the view was added to it, false otherwise.
     */
    public boolean attachToParent(@NonNull View parent, @NonNull ViewGroup.LayoutParams params) {
        // The view is removed from any current parent first, even when the new parent is not a
        // ViewGroup; in that case it ends up detached, false is returned and state is unchanged.
        ViewParent oldParent = rootView.getParent();
        if (oldParent != null && oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(rootView);
            LogUtils.e(TAG, "attachViewToParent, view root has attached to someone parent, now need to remove it");
        }
        if (!(parent instanceof ViewGroup)) {
            return false;
        }

        rootView.setLayoutParams(params);
        ((ViewGroup) parent).addView(rootView);
        state = STATE_ATTACHED;
        return true;

    }

    /**
     * Returns false and leaves state unchanged when the view has no ViewGroup parent.
     */
    public boolean detachFromParent() {
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
                state = STATE_DETACHED;
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the timestamp's day of month, hour of day, minute and second in the default time zone
     * as the starting counter values; tenths start at 9.
     */
    public void startFromTimestamp(long timestamp, int interval) {

        // cancelTicks shows the layout, blanks it and removes queued ticks without touching state,
        // so the RUNNING set here survives.
        state = STATE_RUNNING;
        cancelTicks();

        baseTimeMillis = timestamp;
        intervalMs = interval;

        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        days = cal.get(Calendar.DATE);
        hours = cal.get(Calendar.HOUR_OF_DAY);
        minutes = cal.get(Calendar.MINUTE);
        tenths = 9;
        seconds = cal.get(Calendar.SECOND);

        updateDisplay(days, hours, minutes, seconds, tenths);
        handler.sendMessageDelayed(createTickMessage(), intervalMs);
    }

    /**
     * endTime is a remaining duration in milliseconds. For example, 90061000 gives days 1, hours
     * 25 - 24 = 1, minutes 1501 - 1440 - 60 = 1 and seconds 90061 - 86400 - 3600 - 60 = 1, so the
     * display starts at 1 day 01:01:01.9. The sub-second part is dropped, and a non-positive
     * duration or interval changes nothing.
     */
    public void startCountdown(long endTime, int interval) {
        if (endTime <= 0 || interval <= 0) {
            return;
        }

        state = STATE_RUNNING;
        cancelTicks();
        intervalMs = interval;

        days = (int) (endTime / (24 * 60 * 60 * 1000));
        hours = (int) (endTime / (60 * 60 * 1000) - days * 24);

        minutes = (int) (endTime / (60 * 1000) - days * 24 * 60 - hours * 60);
        seconds = (int) (endTime / (1000) - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
        tenths = 9;

        updateDisplay(days, hours, minutes, seconds, tenths);

        handler.sendMessageDelayed(createTickMessage(), intervalMs);

        LogUtils.d(TAG, " timer, init day: " + days + ", hours: " + hours + ", mins: " + minutes + ", seconds: " + seconds);
    }



    private void strikeText(TextView textView) {
        if (textView != null) {
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private Message createTickMessage() {
        Message msg = Message.obtain();
        msg.what = MSG_TICK;
        return msg;
    }

    public TimerStyle getStyle() {
        return style;
    }

    /**
     * 对当前数值格式化
     */
    private String formatValue(int value, TimerCor cor) {

        String formatVal = "";

        if (style == TimerStyle.TIMER_NORMAL) {
            formatVal = value < 10 ? "0" + value : Integer.toString(value);
        } else if (style == TimerStyle.TIMER_WITH_WORD) {
            String temp = cor == TimerCor.HOUR ? Integer.toString(value) : (value < 10 ? "0" + value : Integer.toString(value));

            if (cor == TimerCor.HOUR) {
                formatVal = temp + "小时";
            } else if (cor == TimerCor.MINUTES) {
                formatVal = temp + "分";
            } else if (cor == TimerCor.SECONDS) {
                formatVal = temp + "秒";
            }

        } else if (style == TimerStyle.TIMER_FORMAT_LISTENER) {
            formatVal += value;
            String newVal = applyFormatCallbacks(formatVal, cor);

            if (!formatVal.equals(newVal)) {
                formatVal = newVal;
            }
        }

        return formatVal;
    }

    /**
     * Splits a value into tens and ones strings: 7 gives "0" and "7", while 123 keeps the higher
     * digits on the left as "12" and "3".
     */
    private String[] splitDigits(int value) {
        return new String[]{value / 10 + "", value % 10 + ""};
    }

    private void updateDisplay(int days, int hours, int minutes, int seconds, int tenths) {
        daysLeftText.setText(splitDigits(days)[0]);
        daysRightText.setText(splitDigits(days)[1]);
        hoursLeftText.setText(splitDigits(hours)[0]);
        hoursRightText.setText(splitDigits(hours)[1]);
        minsLeftText.setText(splitDigits(minutes)[0]);
        minsRightText.setText(splitDigits(minutes)[1]);
        secondsLeftText.setText(splitDigits(seconds)[0]);
        secondsRightText.setText(splitDigits(seconds)[1]);
        msecText.setText(tenths + "");
    }

    /**
     * Always sets state to STOPPED and cancels queued ticks; showing also blanks every digit, so
     * either argument stops the countdown.
     */
    public void setDisplayed(boolean visible) {
        setDisplayed(visible, false);
    }

    private void setDisplayed(boolean visible, boolean changeStatus) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        rootView.setVisibility(visibility);

        // Passing null removes every queued message and runnable on this handler, so no tick fires
        // after this call.
        handler.removeCallbacksAndMessages(null);
        if (visible) {
            clearDisplay();
        }

        if (!changeStatus) {
            state = STATE_STOPPED;
        }
    }

    /**
     * Lets the start methods drop the old tick chain before posting a new one; without it a
     * restart would leave two chains decrementing the same fields. It also makes the layout
     * visible again after the end of a previous countdown hid it.
     */
    private void cancelTicks() {
        setDisplayed(true, true);
    }

    private void clearDisplay() {
        daysLeftText.setText("");
        daysRightText.setText("");
        hoursLeftText.setText("");
        hoursRightText.setText("");
        minsLeftText.setText("");
        minsRightText.setText("");
        secondsLeftText.setText("");
        secondsRightText.setText("");
        msecText.setText("");
    }

    public boolean isRunning() {
        return state == STATE_RUNNING;
    }

    public int getState() {
        return state;
    }

    /**
     * True while any field is at least 1; it is checked before each decrement, so the countdown
     * ends on the tick after every field reaches 0.
     */
    private boolean hasRemaining() {
        return tenths >= 1 || seconds >= 1 || minutes >= 1 || hours >= 1 || days >= 1;
    }
}
