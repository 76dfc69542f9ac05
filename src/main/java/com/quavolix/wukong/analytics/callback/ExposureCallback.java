package com.quavolix.wukong.analytics.callback;

import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;

/**
 * Only the return of shouldSkipExposure is acted on: reportEntity skips the upload when it is
 * true.
 */
public interface ExposureCallback {

    /**
     * 当需要发送曝光时回调。检测是否可以发送。
     *
     * @param eventName 统计事件的name字段
     * @return true - 不可以发送曝光， false - 可以发送曝光
     */
    boolean shouldSkipExposure(String eventName, QuavolixBiEntity entity);

    /**
     * 发送完一次曝光时回调
     *
     * @param result    true - 表示已发送成功，false表示已拦截
     * @param eventName 统计事件的name字段
     */
    void onExposed(boolean result, String eventName, QuavolixBiEntity entity);

}
