/*
 * Counts down a remaining time once per second and renders it as text after a label prefix.
 * setDownTime splits a number of seconds into day, hour, minute and second fields. setTimes stores
 * these and, if not already running, starts a loop in timerHandler that calls tickDown, formats
 * the fields and re-posts itself after 1000 ms. The two goods timer types show no days, let hours
 * exceed 23 and skip zero padding. setTimerType must be called before setDownTime because the
 * split depends on it.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 淘宝倒计时
 *
 */
public class EcoTimeTextView extends AppCompatTextView {
    public final static int DISTANCE_START = 1;
    public final static int DISTANCE_END = 2;
    public final static int DISTANCE_START_GOODS = 3;
    public final static int DISTANCE_END_GOODS = 4;
    /**
     * While true, setTimes only replaces the fields instead of posting another message.
     */
    protected boolean run = false;
    protected long mday;
    protected long mhour;
    protected long mmin;
    protected long msecond;
    protected int mTimerType;
    protected boolean mCustomPrefix;//自定义前缀
    private long[] timeValues;
    private String customPrefix;//自定义前缀显示

    public EcoTimeTextView(Context context) {
        super(context);
    }

    public EcoTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcoTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomPrefixFlag(boolean customPrefix) {
        this.mCustomPrefix = customPrefix;
    }

    public void setCustomPrefixStr(String prefix) {
        if (!TextUtils.isEmpty(prefix))
            this.customPrefix = prefix;
    }

    @Override
    public Handler getHandler() {
        return timerHandler;
    }

    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isRun()) {
                tickDown();
                StringBuffer time = new StringBuffer();
                // tickDown leaves second negative only when no larger unit is left to borrow from,
                // so this means the countdown has ended.
                if (msecond < 0) {
                    msecond = 0;
                    setRun(false);
                    setText("活动已结束");
                } else {
                    switch (mTimerType) {
                        case DISTANCE_START: {
                            time.append("距离开始：");
                            break;
                        }
                        case DISTANCE_END: {
                            time.append("距离结束：");
                            break;
                        }
                        case DISTANCE_START_GOODS: {
                            time.append("距开始：");//淘宝介此处时间不一样
                            break;
                        }
                        case DISTANCE_END_GOODS: {
                            time.append("距结束：");//淘宝介此处时间不一样
                            break;
                        }
                    }
                    // The custom prefix replaces the type label only when the flag is set and a
                    // non-empty prefix was given.
                    if (mCustomPrefix && !TextUtils.isEmpty(customPrefix)) {//自定义前缀
                        time.delete(0,time.length());
                        time.append(customPrefix);
                    }

                    // Example: DISTANCE_END with 1 day, 1 hour, 1 minute and 1 second shows
                    // 距离结束：1天01:01:00 after the first tick; a goods type with 25 hours, 1 minute
                    // and 1 second shows 距结束：25:1:0.
                    if (mday > 0 && mTimerType != DISTANCE_START_GOODS && mTimerType != DISTANCE_END_GOODS) {
                        time.append(mday);
                        time.append("天");
                    }
                    if (mhour < 10 && mTimerType != DISTANCE_START_GOODS && mTimerType != DISTANCE_END_GOODS) {
                        time.append("0").append(mhour).append(":");
                    } else {
                        time.append(mhour).append(":");
                    }
                    if (mmin < 10 && mTimerType != DISTANCE_START_GOODS && mTimerType != DISTANCE_END_GOODS) {
                        time.append("0").append(mmin).append(":");
                    } else {
                        time.append(mmin).append(":");
                    }
                    if (msecond < 10 && mTimerType != DISTANCE_START_GOODS && mTimerType != DISTANCE_END_GOODS) {
                        time.append("0").append(msecond);
                    } else {
                        time.append(msecond);
                    }
                    setText(time.toString());
                }
                // Also re-posted on the tick that ends the countdown; that last message finds run
                // false and does nothing.
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public void setDownTime(long time) {
        long day;
        long hour;
        long min;
        long second;
        // Example for 90061 seconds: day 1, hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1, second
        // 1. Goods types force day to 0 and give hour 25, minute 1, second 1.
        day = time / (60 * 60 * 24);
        if (mTimerType != DISTANCE_START_GOODS && mTimerType != DISTANCE_END_GOODS) {
            hour = (time / (60 * 60)) - (day * 24);
            min = ((time / (60)) - (day * 24 * 60) - (hour * 60));
            second = (time - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60));
        } else {
            day = 0;
            hour = time / (60 * 60);
            min = ((time / (60)) - (hour * 60));
            second = (time - (hour * 60 * 60) - (min * 60));
        }
        long[] times = {day, hour, min, second};
        setTimes(times);
    }

    public void setTimes(long[] times) {
        if (times == null) {
            return;
        }
        if (times.length >= 4) {
            // Arrays shorter than four are ignored; an array is accepted if at least one of its
            // first four values is non-negative.
            if (times[0] >= 0 || times[1] >= 0 || times[2] >= 0 || times[3] >= 0) {
                this.timeValues = times;
                mday = times[0];
                mhour = times[1];
                mmin = times[2];
                msecond = times[3];
                // A running loop keeps going with the new fields; posting another message would
                // start a second loop and tick twice per second.
                if (!isRun()) {
                    setRun(true);
                    timerHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    private void tickDown() {
        --msecond;
        // Borrows from the next larger unit only when one is non-zero, so 1 day 0:00:00 becomes 0
        // days 23:59:59; at 0:00:00, second drops to -1 instead.
        if (msecond < 0 && (mday > 0 || mhour > 0 || mmin > 0)) {
            msecond = 60 - 1;
            --mmin;
            if (mmin < 0 && (mday > 0 || mhour > 0)) {
                mmin = 60 - 1;
                --mhour;
                if (mhour < 0 && mday > 0) {
                    mhour = 24 - 1;
                    --mday;
                }
            }
        }
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setTimerType(int timerType) {
        this.mTimerType = timerType;
    }

    public void removeCallback() {
        // Because run becomes false, a later setTimes starts a fresh loop.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            setRun(false);
        }
    }
}
