/*
 * Holds a list of home task records and offers static converters between PregnancyTaskDO and
 * HomeDataTaskDO lists and items. Each item converter builds a new object and copies the same four
 * values, is_finish, content, id and title, so a round trip keeps those four while any other field
 * is left as a newly created object has it.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;

import java.util.ArrayList;

public class HomeTaskListEvent {
    public ArrayList<HomeDataTaskDO> tasks = null;

    public HomeTaskListEvent(ArrayList<HomeDataTaskDO> arrayList) {
        this.tasks = arrayList;
    }

    public static ArrayList<HomeDataTaskDO> toHomeTasks(ArrayList<PregnancyTaskDO> pregnancyTasks) {
        // A null or empty input yields null rather than an empty list, so callers must check the
        // result for null.
        if (pregnancyTasks == null || pregnancyTasks.size() <= 0) {
            return null;
        }
        ArrayList<HomeDataTaskDO> homeTasks = new ArrayList<>();
        // A null element makes toHomeTask throw a NullPointerException at its first getter call.
        for (PregnancyTaskDO pregnancyTaskDO : pregnancyTasks) {
            homeTasks.add(toHomeTask(pregnancyTaskDO));
        }
        return homeTasks;
    }

    public static HomeDataTaskDO toHomeTask(PregnancyTaskDO pregnancyTaskDO) {
        HomeDataTaskDO homeDataTaskDO = new HomeDataTaskDO();
        homeDataTaskDO.setIs_finish(pregnancyTaskDO.getIs_finish());
        homeDataTaskDO.setContent(pregnancyTaskDO.getContent());
        homeDataTaskDO.setId(pregnancyTaskDO.getId());
        homeDataTaskDO.setTitle(pregnancyTaskDO.getTitle());
        return homeDataTaskDO;
    }

    /**
     * Works like toHomeTasks in the opposite direction, again returning null for a null or empty
     * list.
     */
    public static ArrayList<PregnancyTaskDO> toPregnancyTasks(ArrayList<HomeDataTaskDO> homeTasks) {
        if (homeTasks == null || homeTasks.size() <= 0) {
            return null;
        }
        ArrayList<PregnancyTaskDO> pregnancyTasks = new ArrayList<>();
        for (HomeDataTaskDO homeDataTaskDO : homeTasks) {
            pregnancyTasks.add(toPregnancyTask(homeDataTaskDO));
        }
        return pregnancyTasks;
    }

    /**
     * A null argument throws a NullPointerException at the first getter call.
     */
    public static PregnancyTaskDO toPregnancyTask(HomeDataTaskDO homeDataTaskDO) {
        PregnancyTaskDO pregnancyTaskDO = new PregnancyTaskDO();
        pregnancyTaskDO.setIs_finish(homeDataTaskDO.getIs_finish());
        pregnancyTaskDO.setContent(homeDataTaskDO.getContent());
        pregnancyTaskDO.setId(homeDataTaskDO.getId());
        pregnancyTaskDO.setTitle(homeDataTaskDO.getTitle());
        return pregnancyTaskDO;
    }
}
