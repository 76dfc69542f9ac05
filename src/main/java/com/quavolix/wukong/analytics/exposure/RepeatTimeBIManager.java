/*
 * Measures how long an entity stays in view and reports once per span, when the span ends. expose
 * stamps beginTime when a span opens and endTime when it closes, and it answers true only on a
 * visible-to-hidden change. finishExposure closes a span that is still open. The entity's visible,
 * beginTime and endTime fields carry the state between calls. The class is a lazily created
 * singleton.
 */
package com.quavolix.wukong.analytics.exposure;

import com.quavolix.wukong.analytics.store.EntityStore;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.analytics.view.ViewScreenUtil;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.app.common.callback.ResultCallback;

// 重复曝光，计算耗时
public class RepeatTimeBIManager extends ExposureStrategy {
    private static final String TAG = "RepeatTimeBIManager";
    private static RepeatTimeBIManager instance;

    public synchronized static RepeatTimeBIManager getInstance() {
        if (instance == null) {
            instance = new RepeatTimeBIManager();
        }

        return instance;
    }

    @Override
    public boolean recordExposure(QuavolixBiEntity entity) {
        // clearExposure runs before caching. A viewKey already in the page store goes through
        // updatePageExposure before save.
        ViewUtil2.clearExposure(entity);
        EntityStore store = PageManager.getInstance().getPageExposure(entity);
        if (store == null) {
            PageManager.getInstance().addPageExposure(entity);
        } else {
            if(store.contains(entity.viewKey)) {    //  之前有收集
                store.save(PageManager.getInstance().updatePageExposure(entity));
            } else {
                store.save(entity);
            }
        }

        return true;
    }

    @Override
    public void expose(final QuavolixBiEntity entity, final ResultCallback callback) {
        // The entity must not be null. A page that is not enabled gets false without a visibility
        // check.
        if (!PageManager.getInstance().isEnabledPage(entity.hashCode)) {  // 页面的数据是否可用
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        ViewScreenUtil.checkVisible(entity, new ResultCallback() {
            @Override
            public void onResult(Object result) {

                boolean isVisible = (Boolean) result;

                boolean canExpose = entity != null
                        && PageManager.getInstance().isEnabledPage(entity.hashCode)  // 页面数据可用
                        && isVisible // 可见
                        && ViewScreenUtil.isViewTagged(entity); //未被复用

                // Becoming visible never reports. beginTime is set when a new span starts, so a span
                // keeps its first start time across checks.
                if (canExpose) { // 曝光，并保持在队列中
                    // A beginTime of 0 also restarts the clock, so an entity already marked
                    // visible but never stamped still gets a start time.
                    if(!entity.visible || entity.beginTime == 0) {
                        entity.beginTime = System.currentTimeMillis();
                    }
                    entity.visible = true;
                    BiLog.logInfo(TAG, "entity.position:" + entity.position + " 可见了，但继续保持在队列里");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {    // 不可见，并移除队列
                    // Trace: visible at t=1000 sets beginTime 1000; a visible check at 1500 gives
                    // false and keeps 1000; a hidden check at 4000 sets endTime 4000 and gives
                    // true.
                    if (entity.visible) {   // 曾经可见过，则计算持续时间
                        entity.endTime = System.currentTimeMillis();
                        entity.visible = false;
                        BiLog.logInfo(TAG, "entity.position:" + entity.position + " 不可见了，触发曝光");
                        if (callback != null) {
                            callback.onResult(true);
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
        // Same close as a failed check. When no span is open, the callback is not invoked.
        if (entity != null && entity.visible) {   // 曾经可见过，则计算持续时间
            entity.endTime = System.currentTimeMillis();
            entity.visible = false;
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    @Override
    public boolean canExpose(QuavolixBiEntity entity) {
        // Because this returns false, isExposed is false for every entity under this strategy.
        return false;
    }

    @Override
    public boolean isPersistent(QuavolixBiEntity entity) {
        return false;
    }

    @Override
    public boolean isNotYetExposed(QuavolixBiEntity entity) {
        return true;
    }
}
