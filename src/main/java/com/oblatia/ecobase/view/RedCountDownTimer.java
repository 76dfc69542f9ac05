/*
 * Runs an hours-minutes-seconds countdown advanced by a CountDownManager acting as a
 * java.util.Observable. setTimes seeds the fields and subscribes; each notification calls update,
 * which removes one second and redraws, then hides the view and unsubscribes once everything is at
 * zero. Only one manager drives the view at a time, because setTimes unsubscribes from the
 * previous one first.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.utils.ViewUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 红色倒计时背景框
 */
public class RedCountDownTimer extends LinearLayout implements Observer {

    private CountDownManager manager;
    private TextView hourText;
    private TextView minText;
    private TextView secText;

    private long hours;
    private long minutes;
    private long seconds;


    public RedCountDownTimer(Context context) {
        this(context, null);
    }

    public RedCountDownTimer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    private void initViews(Context context) {
        View view = ViewUtils.getLayoutInflater(context).inflate(R.layout.view_red_count_down, this);
        hourText = (TextView) view.findViewById(R.id.count_down_hour);
        minText = (TextView) view.findViewById(R.id.count_down_min);
        secText = (TextView) view.findViewById(R.id.count_down_sec);
    }

    /**
     * time is in seconds: 3725 gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3600 - 120 = 5
     * seconds, shown as 01:02:05. manager must not be null.
     */
    public void setTimes(long time, CountDownManager manager) {
        if (this.manager != null) {
            this.manager.deleteObserver(this);
        }
        this.manager = manager;
        hours = (time / 3600);
        minutes = (time / 60) - hours * 60;
        seconds = time - hours * 60 * 60 - minutes * 60;
        updateTexts();
        this.manager.addObserver(this);
        this.manager.start();
    }

    /**
     * Pads each field to two digits; hours of 100 or more show in full.
     */
    private void updateTexts() {
        if (hours < 10) {
            hourText.setText("0" + hours);
        } else {
            hourText.setText("" + hours);
        }
        if (minutes < 10) {
            minText.setText("0" + minutes);
        } else {
            minText.setText("" + minutes);
        }
        if (seconds < 10) {
            secText.setText("0" + seconds);
        } else {
            secText.setText("" + seconds);
        }
    }

    public void downTime() {
        tick();
        updateTexts();
        // Checked after drawing, so the final 00:00:00 is on screen before the view is hidden.
        if (hours <= 0 && minutes <= 0 && seconds <= 0) {
            setVisibility(GONE);
            manager.deleteObserver(this);
        }
    }

    /**
     * Subtracts one second and borrows only while a higher unit remains, so 01:00:00 becomes
     * 00:59:59.
     */
    private void tick() {
        seconds--;
        if (seconds < 0 && (hours > 0 || minutes > 0)) {
            minutes--;
            seconds = 59;
            if (minutes < 0 && hours > 0) {
                hours--;
                minutes = 59;
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        this.downTime();
    }

}
