package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;

/**
 * The base of the list loaders (LoadFollowSDKManager, LoadRecycleSDKManager), which settle each
 * ad slot of a list among the ads the ad server gave it for that slot.
 */
public abstract class BaseLoadSDKManager {
	protected Context mContext;

	public BaseLoadSDKManager(Context context) {
		mContext = context;
	}

	/**
	 * An SDK ad that was loaded and brought nothing: reported as its SDK's answer with no
	 * response, used when the slot showed it.
	 */
	protected void reportNullToServer(CRModel crModel, boolean isUseful) {
		CRController.getInstance().postSDKStatics(crModel, ACTION.SHOW, null, isUseful);
	}
}
