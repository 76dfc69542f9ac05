/*
 * Static helpers shared by the strategies: a timer that decides when cached exposures should be
 * reset, and tests on an entity's type and state.
 */
package com.quavolix.wukong.analytics.exposure;

import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;

public class ExposureUtil {
    private static long lastResetTime = 0; // 定时更新时间
    private static final long timeoutMillis = 5000;

    public static void resetTimer() {
        lastResetTime = System.currentTimeMillis();
    }

    /**
     * True when the page caches hold no entities, or when more than 5000 ms have passed since
     * resetTimer. While lastResetTime is still 0, the time test is true.
     */
    public static boolean shouldResetExposure() {
        boolean isEmpty = PageManager.getInstance().getPageExposureCount() <= 0;
        boolean isTimeout = System.currentTimeMillis() - lastResetTime > timeoutMillis;
        return isEmpty || isTimeout;
    }


    /**
     * 是否马上释放当前曝光的view
     *
     * @return true 表示可以马上释放
     */
    public static boolean canReleaseExposure(QuavolixBiEntity entity) {
        if (entity == null) {
            return true;
        }

        // Only a unique-type entity whose weak view reference has been cleared is releasable. A
        // null entity is also releasable.
        return entity.viewRef.get() == null && entity.type == QuavolixBiType.TYPE_EXPOSURE_UNIQUE;  //  view已经被销毁
    }

    public static boolean isExposureType(QuavolixBiEntity entity) {
        boolean isUniqueExposure = entity.type == QuavolixBiType.TYPE_EXPOSURE_UNIQUE; // 一次性曝光数据
        boolean isCommonExposure = entity.type == QuavolixBiType.TYPE_EXPOSURE_REPEAT; // 重复弹出曝光数据
        // Real-time types qualify only while entity.visible is set, whereas unique and repeat
        // types qualify in any state. The entity must not be null.
        boolean isRealTimeExposure = (entity.type == QuavolixBiType.TYPE_EXPOSURE_REAL_TIME && entity.visible); // 正在显示状态
        boolean isRealTimeUniqueExposure = entity.type == QuavolixBiType.TYPE_EXPOSURE_REAL_TIME_UNIQUE && entity.visible; // 正在显示状态的唯一曝光

        return isUniqueExposure || isCommonExposure
                || isRealTimeExposure
                || isRealTimeUniqueExposure;
    }
}
