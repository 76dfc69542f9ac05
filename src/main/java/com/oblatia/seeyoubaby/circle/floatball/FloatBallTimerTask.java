/*
 * Runs once a second on a Timer thread and passes one shared UTC "HH:mm:ss" formatter to each
 * registered listener. start sets the zone and schedules the task; stop cancels the Timer.
 */
package com.oblatia.seeyoubaby.circle.floatball;

import com.oblatia.sdk.core.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class FloatBallTimerTask extends TimerTask {
	private static final String TAG = "SecondTimerTask";
	private Timer timer = new Timer();
	private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	private List<TimeListener> listeners = Collections.synchronizedList(new ArrayList<TimeListener>());

	public interface TimeListener{
		public void refreshTime(SimpleDateFormat formatter);
	}

	public void start() {
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		// A TimerTask can be scheduled only once, so a second start throws IllegalStateException;
		// the first tick runs immediately.
		timer.schedule(this, 0, 1000);
	}

	public void stop() {
		timer.cancel();
	}

	public void addListener(TimeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(TimeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void run() {
		try {
			LogUtil.log(TAG, "time task....");
			for (TimeListener listener : listeners) {
				try{
					// Catching per listener keeps one failure from skipping the rest or killing
					// the Timer thread.
					listener.refreshTime(formatter);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
