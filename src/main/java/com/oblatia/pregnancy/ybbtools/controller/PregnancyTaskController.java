/*
 * Runs task-completion uploads and home-task synchronization as network tasks submitted through
 * the base controller, using a lazily injected task manager for local storage and server calls.
 * postTaskState marks one task finished on the server. postTaskStateAndNotify does the same and
 * then posts the caller's list, converted to home tasks, through EventBus. syncHomeTaskData
 * reconciles home-screen tasks from the server with locally stored tasks. It merges finished
 * flags, then saves new tasks, updates existing ones and uploads unsent completions in batches.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.event.TaskConverter;
import com.oblatia.pregnancy.plugin.manager.PregnancyTaskManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

public class PregnancyTaskController extends PregnancyToolBaseController {

    @Inject
    Lazy<PregnancyTaskManager> pregnancyTaskManagerLazy;

    @Inject
    public PregnancyTaskController() {
    }

    /**
     * The notify event is posted only after finishTask returns, on the network task, with the
     * caller's list converted to home tasks.
     */
    public void postTaskStateAndNotify(final ArrayList<PregnancyTaskDO> tasks, final PregnancyTaskDO task) {
        submitNetworkTask("postTaskState", new HttpTaskBase() {
            @Override
            public void run() {
                // The task is read when the network task runs, not when it is submitted, so it
                // must be non-null at that point.
                pregnancyTaskManagerLazy.get().finishTask(ToolInjector.getContext(), getHttpHelper(), task.getId(), getUserId());
                EventBus.getDefault().post(new TaskConverter(TaskConverter.toHomeTasks(tasks)));
            }
        });
    }

    public void postTaskState(final PregnancyTaskDO task) {
        submitNetworkTask("postTaskState", new HttpTaskBase() {
            @Override
            public void run() {
                pregnancyTaskManagerLazy.get().finishTask(ToolInjector.getContext(), getHttpHelper(), task.getId(), getUserId());
            }
        });
    }

    public void syncHomeTaskData(final ArrayList<HomeDataTaskDO> tasks) {

        submitNetworkTask("dealPregnancyTaskData", new HttpTaskBase() {
            @Override
            public void run() {
                // A null or empty list returns before any lookup, event or database write.
                if (tasks == null || tasks.size() <= 0) {
                    return;
                }

                ArrayList<PregnancyTaskDO> needUpdateTasks = new ArrayList<>();
                ArrayList<PregnancyTaskDO> needUploadHabitTasks = new ArrayList<>();
                ArrayList<PregnancyTaskDO> needInsertTasks = new ArrayList<>();
                // Set when a home task takes its finished flag from the local copy, which decides
                // whether listeners are notified.
                boolean heardSend = false;

                // Stamped on each newly inserted task.
                long userId = getUserId();

                for (HomeDataTaskDO task : tasks) {
                    PregnancyTaskDO pregnancyTaskDO = pregnancyTaskManagerLazy.get().findTask(getUserId(), task.getId());

                    if (pregnancyTaskDO != null) {

                        // Finished on either side wins. Home 0 with local 1 sets the home task to
                        // 1 and marks it for notification. Home 1 with local 0 sets the local copy
                        // to 1 and marks it uploaded, since the server already has it. Matching
                        // flags change nothing.
                        if (task.getIs_finish() != 1 && pregnancyTaskDO.getIs_finish() == 1) {//本地已完成，更新首页数据
                            heardSend = true;
                            task.setIs_finish(1);
                        } else if (task.getIs_finish() == 1 && pregnancyTaskDO.getIs_finish() != 1) {//服务器已完成，更新本地
                            pregnancyTaskDO.setIs_finish(1);
                            pregnancyTaskDO.setIsUpload(true);
                        }

                        // Only local tasks not yet uploaded are queued. A task just finished from
                        // server data is skipped because isUpload was set above.
                        if (!pregnancyTaskDO.getIsUpload()) {
                            //数据库更新上传
                            needUploadHabitTasks.add(pregnancyTaskDO);
                        }
                        // Existing tasks always take the server's title and content, whatever
                        // their finished state.
                        pregnancyTaskDO.setTitle(task.getTitle());
                        pregnancyTaskDO.setContent(task.getContent());
                        needUpdateTasks.add(pregnancyTaskDO);
                    } else {
                        //服务器更新数据库
                        PregnancyTaskDO newTaskDO = TaskConverter.toPregnancyTask(task);
                        // Tasks created from server data are marked uploaded so they are never
                        // queued for upload.
                        newTaskDO.setIsUpload(true);
                        newTaskDO.setUserId(userId);
                        needInsertTasks.add(newTaskDO);
                    }
                }

                if (heardSend) {
                    // The event carries the caller's list, changed in place with the merged flags,
                    // and is posted before the database writes below.
                    EventBus.getDefault().post(new TaskConverter(tasks));
                }
                pregnancyTaskManagerLazy.get().saveTasks(needInsertTasks);
                pregnancyTaskManagerLazy.get().updateTasks(needUpdateTasks);
                // Uploads only when at least one unsent completed task was found.
                if (needUploadHabitTasks.size() > 0) {
                    pregnancyTaskManagerLazy.get().uploadFinishedTasks(ToolInjector.getContext(), getHttpHelper(), needUploadHabitTasks);
                }
            }
        });
    }

}
