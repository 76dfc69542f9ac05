/*
 * Sets a task's group for the base SeeyouAsyncTask: constructors without a group put the task in
 * DEFAULT_GROUP, and the one-argument form also uses priority 0.
 */
package com.velmefen.seeyou.ui.activity.community.helper;

import com.oblatia.sdk.common.taskold.SeeyouAsyncTask;

/**
 * 默认归入社区任务组的异步任务
 */
public abstract class GroupAsyncTask<Params,Progress,Result> extends SeeyouAsyncTask<Params,Progress,Result> {
    public static final String DEFAULT_GROUP = "community_asynctask_group";

    public GroupAsyncTask(String group, String taskName, int priority) {
        super(group, taskName, priority);
    }

    public GroupAsyncTask(String taskName, int priority) {
        super(DEFAULT_GROUP, taskName, priority);
    }

    public GroupAsyncTask(String taskName) {
        super(DEFAULT_GROUP, taskName, 0);
    }
}
