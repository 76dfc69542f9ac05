/*
 * Defines single-bit long flags that name SDK operations in two groups, CRController and
 * ManagerHelper, plus on/off switches and a per-group mask. Each flag is a distinct power of two
 * within its group, so several flags can be OR-ed into one long. Every group's isCompatibility
 * check returns false for any flag passed to it.
 */
package com.quavolix.crsdk.util;

/**
 * 兼容性控制
 */
public class CompatibilityControlUtil {
    /**
     * 代表全部
     */
    public static final long SPECIALLY = -1;
    /**
     * Declared false, while both per-group switches below are declared true. Nothing in this class
     * combines the switches or checks them against each other.
     */
    public static final boolean COMPATIBILITY_ALL = false;//总控
    //------------------CRController------------------//
    public static final boolean CRCONTROLLER_ALL = true;//CRController总控
    /**
     * 初始化sdk
     */
    public static final long CRCONTROLLER_Init = 1 << 0;
    /**
     * 获取广告接口
     */
    public static final long CRCONTROLLER_ADConfig = 1 << 2;
    /**
     * 获取广告仓库列表
     */
    public static final long CRCONTROLLER_ADListForStatics = 1 << 4;
    /**
     * 算法参数
     */
    public static final long CRCONTROLLER_CRRule = 1 << 3;
    /**
     * Id 映射 广告Id
     */
    public static final long CRCONTROLLER_QuavolixAD_ID = 1 << 5;
    /**
     * 获取广告接口
     */
    public static final long CRCONTROLLER_QuavolixAD = 1 << 6;
    /**
     * postSDKStatics
     */
    public static final long CRCONTROLLER_PostSDKStatics = 1 << 8;
    /**
     * postBatchStat
     */
    public static final long CRCONTROLLER_PostBatchStat = 1 << 22;

    /**
     * 某一个页面需要刷新
     */
    public static final long CRCONTROLLER_AddPageRefresh = 1 << 10;
    /**
     * 某一个页面的某一个位置要刷新
     */
    public static final long CRCONTROLLER_AddPageAndPosRefresh = 1 << 11;
    /**
     * 某一个页面要取消刷新
     */
    public static final long CRCONTROLLER_RemovePageRefresh = 1 << 12;
    /**
     * handleRemovePageRefresh
     */
    public static final long CRCONTROLLER_RemovePageRefreshRecyclerView = 1 << 13;
    /**
     * 判断是否需要上报曝光、点击
     */
    public static final long CRCONTROLLER_HandleCheckNeedToPostKucunStatics = 1 << 14;
    /**
     * 判断是否需要上报时长
     */
    public static final long CRCONTROLLER_HandleCheckNeedToPostShowPeriodStatics = 1 << 15;
    /**
     * postADStatics && handleCheckNeedToPostKucunStatics
     */
    public static final long CRCONTROLLER_PostStatics = 1 << 7;
    /**
     * postShowPeriod
     */
    public static final long CRCONTROLLER_PostADShowPeriod = 1 << 9;
    /**
     * 页面加载统计上报
     */
    public static final long CRCONTROLLER_PostPageLoadStatistics = 1 << 17;


    /**
     * 页面分享统计上报
     */
    public static final long CRCONTROLLER_PostPageShareStatistics = 1<<18;

    /**
     * ping失败上报
     */
    public static final long CRCONTROLLER_PostPingFailedReport = 1<<19;

    /**
     * tryFeeds
     */
    public static final long CRCONTROLLER_TryFeeds = 1<<20;
    /**
     * viewact
     */
    public static final long CRCONTROLLER_Viewact = 1<<21;
    /**
     * 屏蔽广告
     */
    public static final long CRCONTROLLER_CloseAD = 1 << 16;

    /**
     * Holds the mask and check for the CRController flags declared above. 1 << 1 is the only bit
     * from 1 << 0 through 1 << 22 that no flag uses.
     */
    public static class CRController {
        /**
         * A negative constant, so in two's complement it also sets high bits that no declared flag
         * uses.
         */
        public static final long mEnableViewType = -6291454L;

        /**
         * Ignores both type and mEnableViewType and returns false for every input.
         */
        public static boolean isCompatibility(long type) {
            return false;
        }
    }
    //------------------ManagerHelper------------------//
    public static final boolean MANAGERHELPER_ALL = true;//ManagerHelper总控
    /**
     * onDestory
     */
    public static final long MANAGERHELPER_onDestory = 1 << 0;
    /**
     * onActivityDestroyed
     */
    public static final long MANAGERHELPER_onActivityDestroyed = 1 << 2;

    /**
     * The ManagerHelper flags reuse bit values from the CRController group (1 << 0 and 1 << 2). A
     * flag therefore has meaning only together with its own group's mask and check.
     */
    public static class ManagerHelper {
        public static final long mEnableViewType = -6L;

        /**
         * Like the CRController check, it returns false whatever type is passed.
         */
        public static boolean isCompatibility(long type) {
            return false;
        }
    }
}
