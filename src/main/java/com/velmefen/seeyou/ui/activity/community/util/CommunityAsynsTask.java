/*
 * Base class for community-module async tasks; its constructors only pass group, key and tag to
 * SeeyouAsyncTask, filling in GROUP when no group is given and 0 when no tag is given.
 */
package com.velmefen.seeyou.ui.activity.community.util;

import com.oblatia.sdk.common.taskold.SeeyouAsyncTask;

/**
 *   社区模块的异步任务，默认归入社区任务分组
 */
public abstract class CommunityAsynsTask<Params,Progress,Result>  extends SeeyouAsyncTask<Params,Progress,Result> {


    /**
     * Group name used by the key-only and key-plus-tag constructors.
     */
    public static final String GROUP = "community_asynctask_group";

    public CommunityAsynsTask(String group, String key, int tag) {
        super(group, key, tag);
    }

    public CommunityAsynsTask( String key, int tag) {
        super(GROUP, key, tag);
    }

    public CommunityAsynsTask( String key) {
        super(GROUP, key, 0);
    }

}
