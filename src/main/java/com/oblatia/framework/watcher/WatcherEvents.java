/*
 * String keys naming watcher event kinds: skin changes, task UI changes, activity stack changes
 * and their statistics, behavior stack changes and ad stack changes.
 */
package com.oblatia.framework.watcher;

@Deprecated
public class WatcherEvents {

    // 换肤
    public static final String skinChange = "skin-change";

    // 任务UI变化
    public static final String taskUiChange = "task-ui-change";

    /**
     * activity的栈变化
     */
    public static final String activityStack = "activity-stack";

    public static final String activityStackStatics = "activity-stack-statics";


    /**
     * 行为统计过程中的行为栈变化
     */
    public static final String behaviorStack = "behavior-stack";


    /*
     * 广告栈变化
	 */
    public static final String adStack = "ad-stack";
}
