/*
 * Converts tasks between PregnancyTaskDO and HomeDataTaskDO by copying four fields (finish state,
 * content, id and title) into a new object of the other type. The list methods apply the
 * single-task methods to each element in order. An instance also serves as a payload holding a
 * list of home tasks.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;

import java.util.ArrayList;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: converter between pregnancy tasks and home tasks
 */
public class TaskConverter {

    public ArrayList<HomeDataTaskDO> tasks;

    public TaskConverter(ArrayList<HomeDataTaskDO> tasks) {
        this.tasks = tasks;
    }

    public static ArrayList<HomeDataTaskDO> toHomeTasks(ArrayList<PregnancyTaskDO> orgin) {
        // A null or empty list yields null rather than an empty list, so callers must check for
        // null. Each element must be non-null, because toHomeTask reads it directly.
        if (orgin != null && orgin.size() > 0) {
            ArrayList<HomeDataTaskDO> originTasks = new ArrayList<>();
            HomeDataTaskDO theTask;
            for (PregnancyTaskDO task : orgin) {
                theTask = toHomeTask(task);
                originTasks.add(theTask);
            }
            return originTasks;
        }
        return null;
    }

    /**
     * Only these four fields are copied; any other field of the new object keeps its default.
     */
    public static HomeDataTaskDO toHomeTask(PregnancyTaskDO orgin) {
        HomeDataTaskDO to = new HomeDataTaskDO();
        to.setIs_finish(orgin.getIs_finish());
        to.setContent(orgin.getContent());
        to.setId(orgin.getId());
        to.setTitle(orgin.getTitle());
        return to;
    }

    public static ArrayList<PregnancyTaskDO> toPregnancyTasks(ArrayList<HomeDataTaskDO> orgin) {
        if (orgin != null && orgin.size() > 0) {
            ArrayList<PregnancyTaskDO> originTasks = new ArrayList<>();
            PregnancyTaskDO theTask;
            for (HomeDataTaskDO task : orgin) {
                theTask = toPregnancyTask(task);
                originTasks.add(theTask);
            }
            return originTasks;
        }
        return null;
    }

    public static PregnancyTaskDO toPregnancyTask(HomeDataTaskDO orgin) {
        PregnancyTaskDO to = new PregnancyTaskDO();
        to.setIs_finish(orgin.getIs_finish());
        to.setContent(orgin.getContent());
        to.setId(orgin.getId());
        to.setTitle(orgin.getTitle());
        return to;
    }
}
