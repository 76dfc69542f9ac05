/*
 * Abstract base for the ad managers: it holds the context, a ManagerHelper built around this
 * instance, and an ad data map set by initData. All getAd overloads pass their request to
 * ManagerHelper.getAdNews. The queue and page-marking methods forward their arguments to the cache
 * manager held by the CRController singleton. showImpression reports an impression through
 * ViewUtil.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ManagerHelper;
import com.quavolix.crsdk.util.ViewUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 基础类
 */
public abstract class BaseManager {

	/**
	 * Subclasses such as BesideCRManager declare their own private TAG, which hides this one
	 * inside their code.
	 */
	protected static final String TAG = BaseManager.class.getName();
	protected ManagerHelper mManagerHelper;
	protected Context mContext;
	/**
	 * Null until initData is called; the map passed in is stored as is.
	 */
	protected HashMap<Integer, List<CRModel>> mAdDataMap;

	public BaseManager(Context context) {
		mContext = context;
		// The helper gets this manager, so it must be built before any getAd call reaches it.
		mManagerHelper = new ManagerHelper(this);

		// Runs from the base constructor, so an overriding initView executes before the subclass's
		// own field initializers and constructor body.
		initView();
	}

	
	public Context getContext() {
		return mContext;
	}
	
	public void initData(HashMap<Integer, List<CRModel>> data) {
		mAdDataMap  = data;
	}

	public void initView() {

	}

	// ===============================================
	// /*********************************************************** 获取广告  */
	// ===============================================

	public void getAd(CRRequestConfig config) {
		// Defaults to no listener and caching on.
		getAd(config, null, true);
	}
	
	public void getAd(CRRequestConfig config, boolean isCache) {
		getAd(config, null, isCache);
	}
	
	public void getAd(final CRRequestConfig crRequestConfig, OnCrListener onCrListener, boolean isCache) {
		// Every getAd overload ends here; isCache and the listener go straight to the helper.
		mManagerHelper.getAdNews(crRequestConfig, onCrListener, isCache);
	}

	// ===============================================


	@Deprecated
	public void onResume(Activity activity) {
		
	}
	
	@Deprecated
	public void onResume(Fragment fragment) {
		
	}

	
	@Deprecated
	public void onPause(Activity activity) {
		
	}
	
	@Deprecated
	public void onPause(Fragment fragment) {
		
	}
	
	@Deprecated
	public void onCreate(Activity activity) {
		
	}

	
	@Deprecated
	public void onDestory(Activity activity) {
		
	}


	@Deprecated
	public void onDestroyView(Fragment fragment) {
		
	}

	/**
	 * The stock queue is the SDK's one CRCacheManager, so entries added here are seen by every
	 * manager, not just this one.
	 */
	public void addKucunQueue(
			CRPositionModel positionModel) {
		CRController.getInstance().getCRCacheManager().addToWaitSendKucunCache(positionModel);
	}
	

	

	public void addPageAndPosRefresh(int allowPage, int intervalPos,
			 int refreshCount) {
		// Arguments go to markADPage unchanged and in the same order.
		CRController.getInstance().getCRCacheManager().markADPage(allowPage, intervalPos,  refreshCount);
	}

	public void removeMarkADPageIfExist(int postion,
			int markADPage, int markADPos) {
		CRController.getInstance().getCRCacheManager().removeMarkADPageIfExist(postion, markADPage , markADPos);
	}

	
	@Deprecated
	public void show(Activity mContext, ViewGroup adContainerView, OnInsertCRListener onInsertCRListener) {
		
	}
	
	@Deprecated
	public void show(ViewGroup adContainerView, OnInsertCRListener onInsertCRListener) {
		
	}
	
	@Deprecated
	public void show(Fragment fragment, ViewGroup adContainerView, OnInsertCRListener onInsertCRListener) {
		
	}
	
	@Deprecated
	public void show(Fragment fragment, ViewGroup adContainerView, int offsetBottom, OnInsertCRListener onInsertCRListener) {
		
	}
	
	@Deprecated
	public void showImpression(CRModel model) {
		// Report failures are printed and swallowed, so the caller never sees an exception from
		// here.
		try {
			ViewUtil.showReport(model);

		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	


}
