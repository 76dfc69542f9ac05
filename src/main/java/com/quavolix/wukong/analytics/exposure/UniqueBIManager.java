/*
 * Strategy for entities that should be reported at most once per page. recordExposure and expose
 * both check PageManager's activity cache and skip entities whose viewKey is already there. expose
 * passes on the plain result of three tests (page enabled, visible, view not reused) and keeps no
 * visible or time state. canExpose and isPersistent return true, and isNotYetExposed follows the
 * entity's reported flag, so isExposed turns true once that flag is set.
 */
package com.quavolix.wukong.analytics.exposure;

import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.store.EntityStore;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.analytics.view.ViewScreenUtil;
import com.quavolix.wukong.analytics.view.ViewUtil2;
import com.oblatia.app.common.callback.ResultCallback;

// 唯一埋点数据
public class UniqueBIManager extends ExposureStrategy {
    private static final String TAG = "UniqueBIManager";
    private static UniqueBIManager instance;

    public synchronized static UniqueBIManager getInstance() {
        if (instance == null) {
            instance = new UniqueBIManager();
        }

        return instance;
    }

    @Override
    public boolean recordExposure(QuavolixBiEntity entity) {
        if (entity != null) {
            // An entity already in the activity cache is not cached again; showExposure(entity, 0)
            // is called instead. Any non-null entity returns true.
            if(!PageManager.getInstance().hasActivityExposure(entity)) {
                ViewUtil2.clearExposure(entity);
                EntityStore store = PageManager.getInstance().getPageExposure(entity);
                if (store == null) {
                    PageManager.getInstance().addPageExposure(entity);
                } else {
                    // There is no updatePageExposure step here; the incoming entity is saved as it
                    // is.
                    store.save(entity);
                }
            } else {
                ViewUtil2.showExposure(entity, 0);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void expose(final QuavolixBiEntity entity, final ResultCallback callback) {
        // 曾经有曝光记录就不进行曝光了，可以立刻回调false
        if (PageManager.getInstance().hasActivityExposure(entity)){
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // 是否在可见区域内
        ViewScreenUtil.checkVisible(entity, new ResultCallback() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResult(Object result) {
                boolean isVisible = (Boolean) result;
                // This reads entity.hashCode before canExpose tests for null, so the entity must
                // not be null.
                boolean isInPage = PageManager.getInstance().isEnabledPage(entity.hashCode);
                boolean isNotReused = ViewScreenUtil.isViewTagged(entity);

                // Debug-only diagnostics. The KITKAT annotation matches View.isAttachedToWindow,
                // which needs API 19.
                if ( QuavolixBiAgent.isDebugEnabled() && isVisible && entity.viewRef.get() != null) {
                    Rect tempRect = new Rect();
                    entity.viewRef.get().getGlobalVisibleRect(tempRect);
                    BiLog.logWarn(TAG, " whmd-bg isInPage:" + isInPage +
                            "=>hashCode:" + entity.hashCode +
                            "==>isNotReused:" + isNotReused +
                            ":visible:" + (entity.viewRef.get().getVisibility() == View.VISIBLE) +
                            "=>attach:" + entity.viewRef.get().isAttachedToWindow() +
                            "=>activity:" + (entity.activityRef != null ? entity.activityRef.get() : null) +
                            "=>fragment:" + (entity.fragmentRef != null ? entity.fragmentRef.get() : null) +
                            "=>rect:" + tempRect.toString() +
                            "=>eventname:" + entity.eventName +
                            "=>viewkey:" + entity.viewKey
                    );
                }

                // There is no transition tracking, so every passing check yields true. Repeated
                // checks keep answering true while the entity stays out of the activity cache.
                boolean canExpose = entity != null
                        && isInPage  // 页面在使用
                        && isVisible // 可见
                        && isNotReused; //未被复用

                if (QuavolixBiAgent.isDebugEnabled()) {
                    try {
                        BiLog.logWarn(TAG, " whmd-bg isInPage:" + isInPage + ",entity:" + (entity == null ? "null" : entity.toString()) + ",canExposue:" + canExpose);
                    } catch (Exception ignored) {}
                }

                if (callback != null) {
                    callback.onResult(canExpose);
                }
            }
        });
    }

    @Override
    public boolean isNotYetExposed(QuavolixBiEntity entity) {
        if (entity == null) {
            return true;
        }

        // 使用是否上报过来判断是否曝光过
        return !entity.reportedFlag.get();
    }

    @Override
    public void finishExposure(QuavolixBiEntity entity, ResultCallback callback) {
    }

    @Override
    public boolean canExpose(QuavolixBiEntity entity) {
        // With this true, isExposed depends only on reportedFlag.
        return true;
    }

    @Override
    public boolean isPersistent(QuavolixBiEntity entity) {
        return true;
    }
}
