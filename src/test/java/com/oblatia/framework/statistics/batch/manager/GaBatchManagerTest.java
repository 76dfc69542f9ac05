/*
 * Checks that GaBatchManager, once restarted with a GaConfig set on GaController, runs the tasks
 * registered with BatchManager every sendIntervalMs on the main looper and stops after release.
 * Each test adds a counting task, sets the config, restarts the manager, then moves the looper
 * clock with idleFor and counts runs. tearDown releases the manager and removes the task so it
 * does not stay registered for the next test.
 */
package com.oblatia.framework.statistics.batch.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.batch.BatchTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** ModuleController's GA batching: BatchManager's tasks run once per send interval while it is on. */
@RunWith(RobolectricTestRunner.class)
public class GaBatchManagerTest {

    /**
     * A one-element array, so the anonymous task can increment a count held in a final field.
     */
    private final int[] runs = {0};
    private final BatchTask task = new BatchTask() {
        @Override
        public void execute() {
            runs[0]++;
        }
    };

    @After
    public void tearDown() {
        GaBatchManager.getInstance().release();
        BatchManager.getInstance().removeTask(task);
    }

    private static void config(boolean enabled, long intervalMs) {
        Context context = RuntimeEnvironment.getApplication();
        GaConfig config = new GaConfig();
        config.enabled = enabled;
        config.sendIntervalMs = intervalMs;
        GaController.getInstance(context).setStatConfig(config);
    }

    @Test
    public void tasksRunEachIntervalUntilReleased() {
        BatchManager.getInstance().addTask(task);
        config(true, 1000);
        GaBatchManager.getInstance().restart(RuntimeEnvironment.getApplication());

        // With a 1000 ms interval, 3100 ms covers runs at 1000, 2000 and 3000 ms, so the count is
        // 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(3, runs[0]);

        GaBatchManager.getInstance().release();
        // After release, another 3000 ms adds no runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3, runs[0]);
    }

    @Test
    public void nothingRunsWhenBatchingIsOff() {
        BatchManager.getInstance().addTask(task);
        config(false, 1000);
        GaBatchManager.getInstance().restart(RuntimeEnvironment.getApplication());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // With enabled false, restart leaves the task unrun over the same 3100 ms.
        assertEquals(0, runs[0]);
    }
}
