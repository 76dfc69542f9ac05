/*
 * Defines the contract that each exposure strategy implements: caching an entity for its page,
 * checking visibility to decide whether an exposure event fires, closing an open visible span, and
 * answering cache and reported-state questions. exposeOnMainThread is the shared entry point: it
 * hops onto the view's message queue and then calls the subclass's expose. Callbacks receive a
 * Boolean that says whether the caller should produce an event.
 */
package com.quavolix.wukong.analytics.exposure;

import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.callback.ResultCallback;

public abstract class ExposureStrategy {
    public abstract boolean recordExposure(QuavolixBiEntity entity);

    /**
     * A null entity counts as repeat. REAL_TIME_UNIQUE counts as non-repeat only while the entity
     * is both paused and pending. Unknown types count as non-repeat.
     */
    private boolean isRepeatType(QuavolixBiEntity entity) {
        if (entity == null) {
            return true;
        }
        switch (entity.type) {
            case TYPE_EXPOSURE_UNIQUE:
            case TYPE_EXPOSURE_UNIQUE_AND_TIME:
                return false;

            case TYPE_EXPOSURE_REPEAT:
            case TYPE_EXPOSURE_REPEAT_AND_TIME:
            case TYPE_EXPOSURE_REAL_TIME:
                return true;

            case TYPE_EXPOSURE_REAL_TIME_UNIQUE:
                if (entity.paused && entity.pending) {
                    return false;
                }

                return true;

            default:
                return false;
        }
    }

    public boolean isExposed(QuavolixBiEntity entity) {
        if (entity == null) {
            return false;
        }

        // Both conditions must hold. UniqueBIManager returns true from canExpose, while
        // ImmediateBIManager, RepeatBIManager and RepeatTimeBIManager return false, so for those
        // three this is false even after reporting.
        return entity.reportedFlag.get() && canExpose(entity);
    }

    public void exposeOnMainThread(final QuavolixBiEntity entity, final ResultCallback callback) {
        // 切换到界面线程
        if (entity != null && entity.viewRef.get() != null) {
            // post defers expose until the view's queue runs it, so the callback fires later,
            // after this method has returned.
            entity.viewRef.get().post(new Runnable() {
                @Override
                public void run() {
                    expose(entity, callback);
                }
            });
        } else {
            // With no entity or a cleared view reference, the callback gets false right away on
            // the calling thread.
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    public abstract void expose(final QuavolixBiEntity entity, final ResultCallback callback);

    /**
     * 结束统计
     *
     * @param entity
     */
    public abstract void finishExposure(QuavolixBiEntity entity, ResultCallback callback);

    public abstract boolean canExpose(QuavolixBiEntity entity);

    /**
     * 该曝光类型是否支持缓存（被覆盖时当前曝过的数据推出）
     *
     * @param entity
     * @return
     */
    public abstract boolean isPersistent(QuavolixBiEntity entity);

    /**
     * 判断实体是否符合未曝光过的标准
     *
     * @param entity
     * @return
     */
    public abstract boolean isNotYetExposed(QuavolixBiEntity entity);
}
