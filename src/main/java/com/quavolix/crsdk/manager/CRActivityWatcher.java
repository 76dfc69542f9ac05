/*
 * Listens to activity lifecycle callbacks and acts on only three of them. On resume it posts a
 * CommunityBannerVisibleEvent whose visibility depends on the Counter value and the foreground
 * activity's simple class name. While UserManager reports the back-to-main flag, onCreate
 * remembers the first created activity's simple name, and onFinish of an activity with that same
 * name calls MessageController.backToMainActivity and forgets the name. args[0] of each
 * WatchParams is read as a WeakReference to the activity.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;

import com.quavolix.crsdk.event.CommunityBannerVisibleEvent;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.message.MessageController;
import com.oblatia.seeyoubaby.launch.Counter;
import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.common.watcher.WatchParams;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class CRActivityWatcher extends ActivityWatcher {
	private final static String TAG = "CRActivityWatcher";
	/**
	 * The empty string means no activity is remembered.
	 */
	private String strTempClassName = "";

	@Override
	public void onStart(WatchParams act) {
	}

	@Override
	public void onStop(WatchParams act) {
		
	}


	@Override
	public void onScreenOff() {
		
	}



	@Override
	public void onWindowFocusChanged(WatchParams act) {

	}

	@Override
	public void onCreate(WatchParams act) {
		if (UserManager.getInstance().isBackToMain()) {
			// Only the first name is kept; later creations don't replace it until onFinish clears
			// it.
			if (StringUtils.isEmpty(strTempClassName)) {
				strTempClassName = getSimpleClassName(act);
			}
		}
		
	}

	private String getSimpleClassName(WatchParams act) {
		String name = "";
		try {
			// A wrong argument type is caught, and an empty name is returned, as it is when the
			// activity is already gone.
			WeakReference<Activity> mOnForgroundActivity = (WeakReference<Activity>) act.args[0];
			if (mOnForgroundActivity.get() != null) {
				name = mOnForgroundActivity.get().getClass().getSimpleName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
	
	@Override
	public void onResume(WatchParams act) {
		try {
			WeakReference<Activity> mOnForgroundActivity = (WeakReference<Activity>) act.args[0];
			if (mOnForgroundActivity.get() != null) {
				String className = mOnForgroundActivity.get().getClass().getSimpleName();
				int currentIndex = Counter.getInstance().getCount();
				// A count of 0 or below posts nothing; 1 shows the banner only for a name
				// containing SeeyouActivity, 2 only for one containing MainActivity, and any
				// higher count posts nothing.
				if (Counter.getInstance().getCount() > 0) {
					if (currentIndex <= 1) {
						if (!className.contains("SeeyouActivity")) {
							EventBus.getDefault().post(new CommunityBannerVisibleEvent(false));
						} else {
							EventBus.getDefault().post(new CommunityBannerVisibleEvent(true));
						}
					} else if(currentIndex == 2){
						if (!className.contains("MainActivity")) {
							EventBus.getDefault().post(new CommunityBannerVisibleEvent(false));
						} else {
							EventBus.getDefault().post(new CommunityBannerVisibleEvent(true));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause(WatchParams act) {
		
	}

	@Override
	public void onDestroy(WatchParams act) {
		
	}

	@Override
	public void onFinish(WatchParams act) {
		String strSimpleClassName = getSimpleClassName(act);
		if (UserManager.getInstance().isBackToMain()) {
			// Both names must match, so finishing some other activity leaves the remembered name
			// in place.
			if (!StringUtils.isEmpty(strTempClassName) && strTempClassName.equals(strSimpleClassName)) {
				WeakReference<Activity> mOnForgroundActivity = (WeakReference<Activity>) act.args[0];
				if (mOnForgroundActivity.get() != null) {
					MessageController.getInstance().backToMainActivity(mOnForgroundActivity.get());
				}
				strTempClassName = "";
			}
		}
	}

	public void onRestart(WatchParams act) {

	}

	public boolean onActivityResult(WatchParams act) {
		return true;
	}


}
