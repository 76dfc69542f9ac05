/*
 * Singleton exposure strategy that reports one exposure per visible period, firing when a view is
 * hidden rather than when it appears. expose skips entities whose activity already has an exposure
 * in PageManager, and pages that are switched off. Otherwise it checks visibility, stamping
 * beginTime on show and endTime on hide, and only the hide returns true to the callback.
 * recordExposure either files the entity into the page's EntityStore or, when the activity already
 * has an exposure, draws the debug marker on the view. canExpose and isPersistent always return
 * true, and finishExposure does nothing.
 */
package com.quavolix.wukong.analytics.exposure;

import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.store.EntityStore;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.analytics.view.ViewScreenUtil;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.app.common.callback.ResultCallback;

public class UniqueTimeBiManager extends ExposureStrategy {

	private static UniqueTimeBiManager instance;
	private static final String TAG = "UniqueTimeBIManager";

	public static synchronized UniqueTimeBiManager getInstance() {
		if (instance == null) {
			instance = new UniqueTimeBiManager();
		}

		return instance;
	}

	@Override
	public boolean recordExposure(QuavolixBiEntity entity) {
		// A null entity returns false; every other path returns true.
		if (entity == null) {
			return false;
		}

		// For an activity that already has an exposure, nothing is stored and the view only gets
		// the debug marker with zero delay.
		if (!PageManager.getInstance().hasActivityExposure(entity)) {
			ViewUtil2.clearExposure(entity);
			{
				EntityStore store = PageManager.getInstance().getPageExposure(entity);
				if (store == null) {
					PageManager.getInstance().addPageExposure(entity);
				} else {
					QuavolixBiEntity _new = entity;
					if (store.contains(entity.viewKey)) {
						// 更新页面曝光数据
						_new = PageManager.getInstance().updatePageExposure(entity);
					}
					store.save(_new);
				}
			}
		} else {
			ViewUtil2.showExposure(entity, 0l);
		}
		return true;

	}

	@Override
	public boolean canExpose(QuavolixBiEntity entity) {
		return true;
	}

	/**
	 * 变为可见时只记录开始时间并回调 false；由可见变为不可见时回调 true 触发曝光
	 * 
	 * @param entity
	 * @param callback
	 */
	@Override
	public void expose(final QuavolixBiEntity entity, final ResultCallback callback) {
		// Both checks run once, before the visibility callback. aborted is captured by the
		// callback and also guards the hide branch.
		boolean hasExposed = PageManager.getInstance().hasActivityExposure(entity);
		// 本页面开关不允许采集
		final boolean aborted = !PageManager.getInstance().isEnabledPage(entity.hashCode);
		if (!hasExposed && !aborted) {
			ViewScreenUtil.checkVisible(entity, new ResultCallback() {
				@Override
				public void onResult(Object o) {
					boolean visible = (Boolean) o;
					if (entity != null && PageManager.getInstance().isEnabledPage(entity.hashCode) && visible && ViewScreenUtil.isViewTagged(entity)) {
						// Already visible, so no new period starts and the callback gets false.
						if (entity.visible) {
							if (callback != null) {
								callback.onResult(false);
							}
							return;
						} else {
							// A show only starts the period; the callback gets false, so nothing
							// is reported yet.
							entity.visible = true;
							entity.beginTime = System.currentTimeMillis();
							if (QuavolixBiAgent.isDebugEnabled()) {
								BiLog.logInfo(TAG, "whmd-bg entity.position:" + entity.position + " 可见了，但继续保持在队列里");
							}
							if (callback != null) {
								callback.onResult(false);
							}
						}

					} else {
						// A hide that follows a recorded show closes the period and returns true,
						// so exposure fires once per show-and-hide pair.
						if (entity.visible && !aborted) {

							entity.endTime = System.currentTimeMillis();
							entity.visible = false;
							if (QuavolixBiAgent.isDebugEnabled()) {
								BiLog.logInfo(TAG, "whmd-bg entity.position:" + entity.position + " 不可见了，触发曝光");
							}
							if (callback != null) {
								callback.onResult(true);
							}
						} else {
							if (QuavolixBiAgent.isDebugEnabled()) {
								BiLog.logInfo(TAG, "whmd-bg entity.position:" + entity.position + " 不可见");
							}
							if (callback != null) {
								callback.onResult(false);
							}
						}
					}
				}
			});

		} else {
			if (callback != null) {
				callback.onResult(false);
			}
		}

	}

	@Override
	public boolean isPersistent(QuavolixBiEntity entity){
		return true;
	}

	@Override
	public boolean isNotYetExposed(QuavolixBiEntity entity) {
		if (entity == null) {
			return true;
		}
		// Exposed status comes only from reportedFlag here, not from the pending and paused flags
		// that NormalBiManager uses.
		return !entity.reportedFlag.get();
	}

	@Override
	public void finishExposure(QuavolixBiEntity entity, ResultCallback callback) {
	}
}
