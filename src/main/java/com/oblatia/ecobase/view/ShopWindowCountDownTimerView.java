/*
 * Shows an hours:minutes:seconds countdown as six single-digit TextViews and counts it down once a
 * second. setTime splits a time into digits and writes them both to the digit fields and to the
 * TextViews. It then starts a java.util.Timer whose task posts to the handler, so onTick updates
 * the views on the handler's thread rather than the Timer thread. onTick works only on the
 * TextViews, borrowing from the next digit when one underflows. Detaching from the window stops
 * the timer, and reattaching resumes it.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 *	商城橱窗倒计时View
 */
public class ShopWindowCountDownTimerView extends LinearLayout {

	private TextView tvHourHundred;
	private TextView tvHourDecade;
	private TextView tvHourUnit;
	private TextView tvMinDecade;
	private TextView tvMinUnit;
	private TextView tvSecDecade;
	private TextView tvSecUnit;
	private Timer timer;
	private static final int SECONDS_PER_HOUR = 3600;
	private static final int SECONDS_PER_MINUTE = 60;
	private int hourHundred;
	private int hourDecadeValue;
	private int hourUnitValue;
	private int minDecadeValue;
	private int minUnitValue;
	private int secDecadeValue;
	private int secUnitValue;
	private View rootView;
	private Context context;
	/**
	 * Set on detach when a timer was running, so onAttachedToWindow restarts the countdown once.
	 */
	private boolean resumeOnAttach;

	public ShopWindowCountDownTimerView(Context context, AttributeSet attrs) throws Throwable {
		super(context, attrs);
		this.context = context;
		rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.shop_window_countdowntimer,this);
		tvHourDecade = (TextView) rootView.findViewById(R.id.tv_hour_decade);
		tvHourUnit = (TextView) rootView.findViewById(R.id.tv_hour_unit);
		tvMinDecade = (TextView) rootView.findViewById(R.id.tv_min_decade);
		tvMinUnit = (TextView) rootView.findViewById(R.id.tv_min_unit);
		tvSecDecade = (TextView) rootView.findViewById(R.id.tv_sec_decade);
		tvSecUnit = (TextView) rootView.findViewById(R.id.tv_sec_unit);
	}

	 //定义handler方法，处理一些变量 的变化
	private Handler handler = new Handler(){
		// The Handler was created without an explicit Looper, so it delivers messages on the
		// thread that constructed the view.
		public void handleMessage(Message msg) {

			onTick();
		}

	};

	/**
	 * Does nothing while a timer exists, so repeated setTime calls do not stack timers. The first
	 * tick runs with no delay and then every 1000 ms, so the display drops one second right after
	 * it starts.
	 */
	public void start(){
		if(timer == null){
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
	}

	public void stop(){
		if(timer != null){
			// A cancelled Timer cannot be scheduled again, so the field is cleared and start
			// creates a new one.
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
		// Read before stop clears the timer. Removing queued messages keeps a tick that was
		// already posted from changing digits while the view is detached.
		resumeOnAttach = timer != null;
		stop();
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	/**
	 * This reads the digit fields last set by setTime. onTick changes only the TextViews, not
	 * these fields, until the tick that ends the countdown sets them to zero.
	 */
	public boolean isOver() {
		boolean isOver = true;

		if(hourDecadeValue == 0) {
			if (hourUnitValue == 0) {
				if (minDecadeValue == 0) {
					if (minUnitValue == 0) {
						if (secDecadeValue == 0) {
							if (secUnitValue == 0) {
								isOver = true;
							} else {
								isOver = false;
							}
						} else {
							isOver = false;
						}
					} else {
						isOver = false;
					}
				} else {
					isOver = false;
				}
			} else {
				isOver = false;
			}
		} else {
			isOver = false;
		}

		return isOver;
	}

	public void setTime(int times) {
		// Example: 3725 seconds gives hour 1, min (3725 - 3600) / 60 = 2 and sec 3725 % 60 = 5.
		int hour=times/SECONDS_PER_HOUR;
		int min=(times-hour*SECONDS_PER_HOUR)/SECONDS_PER_MINUTE;
		int sec=times%SECONDS_PER_MINUTE;
		
		setTime(hour, min, sec);
	}

	public void setTime(int hour, int minute, int second) {

        // Out-of-range parts return without changing the display or starting the timer; hours up
        // to 999 pass the check.
        if (hour > 999
                || minute >= 60
                || second >= 60) {
            return;
        }

        if ( hour < 0
		|| minute < 0
		|| second < 0 ) {
			return;
		}

		try {
			// Each part splits into tens and units; for example, 47 minutes gives 4 and 7.
			hourDecadeValue = hour / 10;
			hourUnitValue = hour - hourDecadeValue * 10;
			minDecadeValue = minute / 10;
			minUnitValue = minute - minDecadeValue * 10;
			secDecadeValue = second / 10;
			secUnitValue = second - secDecadeValue * 10;

			tvHourDecade.setText("" + hourDecadeValue);
			tvHourUnit.setText("" + hourUnitValue);
			tvMinDecade.setText("" + minDecadeValue);
			tvMinUnit.setText("" + minUnitValue);
			tvSecDecade.setText("" + secDecadeValue);
			tvSecUnit.setText("" + secUnitValue);


			// Made visible again because the last tick of an earlier countdown hides the view.
			rootView.setVisibility(View.VISIBLE);
			start();
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void onTick() {
		// Each decrement returns true only when its digit wrapped, and only then is the next digit
		// decremented. Example: 01:00:00 becomes 00:59:59 as the seconds and minutes wrap and the
		// hour units digit drops to 0. The end block runs only when all six digits wrap on one
		// tick, which is the tick after 00:00:00 is shown.
		if (decrementUnitDigit(tvSecUnit)) 
			if (decrementDecadeDigit(tvSecDecade)) 
				if (decrementUnitDigit(tvMinUnit)) 
					if (decrementDecadeDigit(tvMinDecade)) 
						if (decrementUnitDigit(tvHourUnit)) 
							if (decrementDecadeDigit(tvHourDecade)) {
								// 倒计时结束，全部归零
								tvHourUnit.setText("0");
								tvHourDecade.setText("0");
								tvMinUnit.setText("0");
								tvMinDecade.setText("0");
								tvSecUnit.setText("0");
								tvSecDecade.setText("0");
								hourDecadeValue = hourUnitValue = minDecadeValue = minUnitValue = secDecadeValue = secUnitValue = 0;
								rootView.setVisibility(View.GONE);
								stop();
							}

	}

	private boolean decrementTensDigit(TextView tv) {
		int digit = Integer.valueOf(tv.getText().toString()) - 1;
		if (digit < 0) {
			tv.setText((5) + "");
			return true;
		}
		tv.setText("" + digit);
		return false;
	}

	/**
	 * Tens of seconds and minutes run from 0 to 5, so an underflow wraps to 5 and signals a
	 * borrow.
	 */
	private boolean decrementDecadeDigit(TextView tv) {
		int digit = Integer.valueOf(tv.getText().toString()) - 1;
		if (digit < 0) {
			tv.setText((5) + "");
			return true;
		}
		tv.setText("" + digit);
		return false;
	}

	/**
	 * A units digit wraps from 0 to 9 and signals a borrow. Integer.valueOf expects the TextView
	 * to hold one digit, which setTime and earlier ticks write.
	 */
	private boolean decrementUnitDigit(TextView tv) {
		int digit = Integer.valueOf(tv.getText().toString()) - 1;
		if (digit < 0) {
			tv.setText((9) + "");
			return true;
		}
		tv.setText("" + digit);
		return false;
	}

	public TextView getTv_hour_hundred() {
		return tvHourHundred;
	}


	public TextView getTv_hour_decade() {
		return tvHourDecade;
	}

	public TextView getTv_hour_unit() {
		return tvHourUnit;
	}


	public TextView getTv_min_decade() {
		return tvMinDecade;
	}

	public TextView getTv_min_unit() {
		return tvMinUnit;
	}


	public TextView getTv_sec_decade() {
		return tvSecDecade;
	}

	public TextView getTv_sec_unit() {
		return tvSecUnit;
	}
}
