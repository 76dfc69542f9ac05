/*
 * Holds an Activity and a boolean flag. Both are given to the constructor and both can be changed
 * afterwards through the setters.
 */
package com.oblatia.app.common.event;

import android.app.Activity;

public class ActivityEvent {
	private boolean flag=false;
	private Activity activity;
	public ActivityEvent(Activity activity,boolean flag) {
		this.flag=flag;
		this.activity=activity;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
}
