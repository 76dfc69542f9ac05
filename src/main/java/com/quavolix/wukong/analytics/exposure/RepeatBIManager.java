/*
 * Strategy for entities that report every time they come back into view, with no duration.
 * recordExposure caches the same way as the immediate strategy. expose answers true only on a
 * hidden-to-visible change, and any failed check clears visible so the next appearance reports
 * again. finishExposure does nothing. The class is a lazily created singleton.
 */
package com.quavolix.wukong.analytics.exposure;

import com.quavolix.wukong.analytics.store.EntityStore;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.analytics.view.ViewScreenUtil;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.app.common.callback.ResultCallback;

// 重复曝光，不计算耗时
public class RepeatBIManager extends ExposureStrategy {
    private static final String TAG = "RepeatBIManager";
    private static RepeatBIManager instance;

    public synchronized static RepeatBIManager getInstance() {
        if (instance == null) {
            instance = new RepeatBIManager();
        }

        return instance;
    }

    @Override
    public boolean recordExposure(QuavolixBiEntity entity) {
        // clearExposure runs first, then the entity is cached. A viewKey already in the store goes
        // through updatePageExposure before save.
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
        // The entity must not be null. A page that is not enabled gets false immediately.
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

                if (canExpose) { // 曝光了统计数量
                    // Checks that return visible, visible, hidden, visible yield true, false,
                    // false, true.
                    if (entity.visible) {
                        BiLog.logInfo(TAG, "之前已经可见了，不曝光了"+ " position:" + entity.position);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    } else {
                        entity.visible = true;
                        BiLog.logInfo(TAG, "之前不可见，曝光:"+ entity.position);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                } else {    // 不可见
                    // Unlike the timed strategies, no endTime is stamped, and leaving view always
                    // yields false.
                    entity.visible = false;
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    @Override
    public void finishExposure(QuavolixBiEntity entity, ResultCallback callback) {

    }

    @Override
    public boolean canExpose(QuavolixBiEntity entity) {
        // With this false, isExposed is false for every entity under this strategy.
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
