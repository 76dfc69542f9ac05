/*
 * Caches an entity in its page store and turns each visibility change into a true callback result.
 * Becoming visible stamps beginTime and leaving view stamps endTime, so one visible span produces
 * two true results. State lives only in the entity's fields and PageManager's page cache. The
 * class is a lazily created singleton.
 */
package com.quavolix.wukong.analytics.exposure;

import com.quavolix.wukong.analytics.store.EntityStore;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.view.ViewScreenUtil;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.app.common.callback.ResultCallback;

// 立即上报埋点数据，立即统计
public class ImmediateBIManager extends ExposureStrategy {
    private static ImmediateBIManager instance;

    public synchronized static ImmediateBIManager getInstance() {
        if (instance == null) {
            instance = new ImmediateBIManager();
        }

        return instance;
    }

    @Override
    public boolean recordExposure(QuavolixBiEntity entity) {
        // clearExposure runs before caching. A page without a store gets a new one. An
        // already-cached viewKey is passed through updatePageExposure before save. A new viewKey
        // is saved as it is.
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
        // The entity must not be null here. A page that is not enabled gets false without any
        // visibility check.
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
                // The page is checked again inside the callback because checkVisible answers
                // asynchronously, and the page may be disabled before the answer arrives.
                boolean canExpose = entity != null
                        && PageManager.getInstance().isEnabledPage(entity.hashCode)  // 页面数据可用
                        && isVisible // 可见
                        && ViewScreenUtil.isViewTagged(entity); //未被复用

                if (canExpose) {
                    // Trace of four checks: hidden→visible gives true and sets beginTime;
                    // visible→visible gives false; visible→hidden gives true and sets endTime;
                    // hidden→hidden gives false.
                    if (!entity.visible) { // 之前不可见
                        entity.visible = true;
                        entity.beginTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } else {    // 之前已经可见了
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                } else {
                    if (entity.visible) {   // 曾经可见过，则计算持续时间
                        entity.endTime = System.currentTimeMillis();
                        entity.visible = false;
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
        // Closes an open span the same way a failed check does. If the entity is not visible, the
        // callback is not invoked at all.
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
