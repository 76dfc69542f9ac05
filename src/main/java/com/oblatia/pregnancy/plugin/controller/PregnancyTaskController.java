/*
 * Runs task-completion work through the base class's submitNetworkTask, fetching
 * PregnancyTaskManager through its Lazy wrapper inside each task. postTaskState marks one task
 * finished through the manager. postTaskStateAndNotify does the same and then posts a
 * HomeTaskListEvent built from the caller's list. syncHomeDataTasks merges a list of home tasks
 * from the server into the local store: it reconciles finish flags, saves tasks it has not seen
 * and uploads pending local tasks.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.event.HomeTaskListEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.PregnancyTaskManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

public class PregnancyTaskController extends PregnancyToolBaseController {


    @Inject
    Lazy<PregnancyTaskManager> manager;


    @Inject
    public PregnancyTaskController() {
    }

    public void postTaskStateAndNotify(final ArrayList<PregnancyTaskDO> taskList, final long taskId) {
        submitNetworkTask("postTaskState", new HttpTaskBase() {
            @Override
            public void run() {
                // finishTask returns before the event is posted, and the event is built from the
                // list exactly as the caller passed it.
                manager.get().finishTask(PregnancyToolApp.getContext(), getHttpHelper(), taskId, getUserId());
                EventBus.getDefault().post(new HomeTaskListEvent(HomeTaskListEvent.toHomeTasks(taskList)));
            }
        });
    }

    public void postTaskState(final long taskId) {
        submitNetworkTask("postTaskState", new HttpTaskBase() {
            @Override
            public void run() {
                manager.get().finishTask(PregnancyToolApp.getContext(), getHttpHelper(), taskId, getUserId());
            }
        });
    }

    public void syncHomeDataTasks(final ArrayList<HomeDataTaskDO> homeTasks) {
        submitNetworkTask("dealPregnancyTaskData", new HttpTaskBase() {
            @Override
            public void run() {
                // A null or empty list does nothing, not even an event.
                if (null != homeTasks && homeTasks.size() > 0) {
                    ArrayList<PregnancyTaskDO> updateTasks = new ArrayList<PregnancyTaskDO>();
                    ArrayList<PregnancyTaskDO> needUploadTasks = new ArrayList<PregnancyTaskDO>();
                    ArrayList<PregnancyTaskDO> addTaskList = new ArrayList<PregnancyTaskDO>();
                    boolean isNotify = false;
                    long userId = getUserId();
                    for (HomeDataTaskDO homeDataTaskDO : homeTasks) {
                        PregnancyTaskDO task = manager.get().findTask(getUserId(), homeDataTaskDO.getId());
                        if (null != task) {// 更新已存在的任务
                            // A finish on either side wins. If only the local copy is finished,
                            // the server item is marked finished and isNotify makes the corrected
                            // list go out as an event. If only the server item is finished, the
                            // local copy takes the flag and counts as uploaded.
                            if (homeDataTaskDO.is_finish != 1 && task.getIs_finish() == 1) {
                                //本地保存的是完成的
                                isNotify = true;
                                homeDataTaskDO.setIs_finish(1);
                            } else if (homeDataTaskDO.is_finish == 1 && task.getIs_finish() != 1) {
                                //下发的是完成的
                                task.setIs_finish(1);
                                task.setIsUpload(true);
                            }
                            // Any existing task still not marked uploaded is queued for
                            // uploadFinishedTasks, whichever branch ran above.
                            if (!task.getIsUpload()) {
                                needUploadTasks.add(task);
                            }
                            task.setTitle(homeDataTaskDO.getTitle());
                            task.setContent(homeDataTaskDO.getContent());
                            updateTasks.add(task);
                        } else {
                            // 不存在，补充
                            task = HomeTaskListEvent.toPregnancyTask(homeDataTaskDO);
                            // Tasks first seen from the server are marked uploaded, so this method
                            // does not queue them for upload.
                            task.setIsUpload(true);
                            task.setUserId(userId);
                            addTaskList.add(task);
                        }
                    }

                    if (isNotify) {
                        // The event carries the server list with its flags corrected in place, and
                        // it is posted before the local saves run.
                        EventBus.getDefault().post(new HomeTaskListEvent(homeTasks));
                    }

                    manager.get().saveTasks(addTaskList);
                    manager.get().updateTasks(updateTasks);
                    // The upload call is skipped when no task is pending.
                    if (needUploadTasks.size() > 0) {
                        manager.get().uploadFinishedTasks(PregnancyToolApp.getContext(), getHttpHelper(),
                                needUploadTasks);
                    }
                }
            }
        });
    }

}
