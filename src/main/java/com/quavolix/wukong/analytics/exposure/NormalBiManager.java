/*
 * Singleton exposure strategy that tracks each entity's visible periods through its pending and
 * paused flags. expose asks ViewScreenUtil for the current visibility and tells the callback
 * whether the entity changed state. It stamps beginTime when the entity turns visible and endTime
 * when it turns hidden. finishExposure closes an open visible period directly. recordExposure
 * files the entity into the page's EntityStore held by PageManager, and canExpose, isPersistent
 * and isNotYetExposed all depend on pending and paused both being set, which takes a show and then
 * a hide.
 */
package com.quavolix.wukong.analytics.exposure;

import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.store.EntityStore;
import com.quavolix.wukong.analytics.view.ViewScreenUtil;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.app.common.callback.ResultCallback;

public class NormalBiManager extends ExposureStrategy {

	private static NormalBiManager instance;

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls get the same
	 * object.
	 */
	public static synchronized NormalBiManager getInstance() {
		if (instance == null) {
			instance = new NormalBiManager();
		}

		return instance;
	}

	@Override
	public boolean recordExposure(QuavolixBiEntity entity) {
		// Removes the debug foreground marker before the entity is filed.
		ViewUtil2.clearExposure(entity);
		EntityStore store = PageManager.getInstance().getPageExposure(entity);
		// With no store yet for this page, PageManager creates one through addPageExposure instead
		// of saving here.
		if (store == null) {
			PageManager.getInstance().addPageExposure(entity);
		} else {
			QuavolixBiEntity _new = entity;
			// When the viewKey is already stored, the entity returned by updatePageExposure is
			// saved in place of the incoming one.
			if (store.contains(entity.viewKey)) {
				// 更新页面曝光数据
				_new = PageManager.getInstance().updatePageExposure(entity);
			}
			store.save(_new);
		}
		return true;

	}

	/**
	 * 检查可见性变化：变为可见或由可见变为不可见时回调 true，否则回调 false
	 * 
	 * @param entity
	 * @param callback
	 */
	@Override
	public void expose(final QuavolixBiEntity entity, final ResultCallback callback) {
		// For a page switched off in PageManager, the callback gets false without any visibility
		// check.
		if (!PageManager.getInstance().isEnabledPage(entity.hashCode)) {
			if (callback != null) {
				callback.onResult(false);
			}
			return;
		}
		ViewScreenUtil.checkVisible(entity, new ResultCallback() {
			@Override
			public void onResult(Object o) {
				boolean visible = (Boolean) o;
				// The page switch is checked again inside the callback, and a view that is not
				// tagged counts as not visible.
				if (entity != null && PageManager.getInstance().isEnabledPage(entity.hashCode) && visible && ViewScreenUtil.isViewTagged(entity)) {
					if (!entity.visible) {
						entity.visible = true;
						entity.beginTime = System.currentTimeMillis();
						// pending records that a visible period has started. Both branches report
						// true, so every change from hidden to visible reaches the callback.
						if (!entity.pending) {
							entity.pending = true;
							if (callback != null) {
								callback.onResult(true);
							}
						} else {
							if (callback != null) {
								callback.onResult(true);
							}

						}
					} else {
						if (callback != null) {
							callback.onResult(false);
						}
					}
				} else {
					if (entity.visible) {
						entity.endTime = System.currentTimeMillis();
						entity.visible = false;
						// paused is set on the first hide, and together with pending it makes
						// canExpose and isPersistent true.
						if (!entity.paused) {
							entity.paused = true;
							if (callback != null) {
								callback.onResult(true);
							}
						} else {
							if (callback != null) {
								callback.onResult(true);
							}
						}
					} else {
						if (callback != null) {
							callback.onResult(false);
						}
					}
				}
			}
		});

	}

	@Override
	public void finishExposure(QuavolixBiEntity entity, ResultCallback callback) {
		// Runs only while the entity is visible, so repeated calls finish a visible period once.
		if (entity == null || !entity.visible) {
			return;
		}
		entity.endTime = System.currentTimeMillis();
		entity.visible = false;
		entity.paused = true;
		if (callback != null) {
			callback.onResult(true);
		}
	}

	@Override
	public boolean canExpose(QuavolixBiEntity entity) {
		// True only once the entity has been seen visible and then hidden, or finished through
		// finishExposure after a show.
		return entity.pending && entity.paused;
	}

	@Override
	public boolean isPersistent(QuavolixBiEntity entity) {
		return entity.pending && entity.paused;
	}

	@Override
	public boolean isNotYetExposed(QuavolixBiEntity entity) {
		if (entity == null) {
			return true;
		}
		return !(entity.pending && entity.paused);
	}

}
