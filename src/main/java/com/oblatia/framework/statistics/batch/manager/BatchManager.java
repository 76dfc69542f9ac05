package com.oblatia.framework.statistics.batch.manager;

import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.statistics.batch.BatchTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * Keeps the batch tasks and runs each one's execute() every batch cycle, which ends when the app
 * goes to the background.
 */
public class BatchManager {

    private static final BatchManager INSTANCE = new BatchManager();

    private final List<BatchTask> tasks = new CopyOnWriteArrayList<>();

    private BatchManager() {
        EventBus.getDefault().register(this);
    }

    public static BatchManager getInstance() {
        return INSTANCE;
    }

    public void addTask(BatchTask task) {
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public void removeTask(BatchTask task) {
        tasks.remove(task);
    }

    /** Runs every task once; one failing task does not stop the others. */
    public void executeAll() {
        for (BatchTask task : tasks) {
            try {
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(AppBackgroundEvent event) {
        executeAll();
    }
}
