/*
 * Exercises TaskManager's serial network queues: whether tasks in one queue run in submission
 * order, and whether cancelling by group name or by task id drops tasks still waiting behind a
 * running one. Every wait is a latch with a 5-second limit, so a hang fails the test instead of
 * blocking. Each test uses its own queue and group names because TaskManager is a shared instance.
 */
package com.oblatia.sdk.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.sdk.common.task.tasks.NetworkTaskBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void serialTasksOfOneQueueRunInTheOrderSubmitted() throws Exception {
        final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(5);
        // Task n sleeps 5 - n ms, so earlier tasks sleep longer. Run in parallel, they would
        // finish roughly in reverse; [0, 1, 2, 3, 4] holds only if each waits for the one before.
        for (int i = 0; i < 5; i++) {
            final int n = i;
            TaskManager.getInstance().addNetworkTaskWithSerial("t" + i, "serial-q", new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5 - n);
                    } catch (InterruptedException ignored) {
                    }
                    ran.add(n);
                    done.countDown();
                }
            }, true);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[0, 1, 2, 3, 4]", ran.toString());
    }

    @Test
    public void cancellingAGroupDropsItsWaitingTasks() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch firstStarted = new CountDownLatch(1);
        // The blocker holds the serial group until release is counted down, so the next task stays
        // queued.
        TaskManager.getInstance().submit(new NetworkTaskBuilder("group-c", "blocker", new Runnable() {
            @Override
            public void run() {
                firstStarted.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                ran.add("blocker");
            }
        }).setSerial(true).build());
        TaskManager.getInstance().submit(new NetworkTaskBuilder("group-c", "waiting", new Runnable() {
            @Override
            public void run() {
                ran.add("waiting");
            }
        }).setSerial(true).build());
        // Waiting until the blocker has started ensures the second task is queued and not yet
        // running when cancel is called.
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        TaskManager.getInstance().cancel("group-c");
        release.countDown();
        // The "after" task in the same group runs only once the queue has moved past the cancelled
        // task. Its completion therefore shows the queue still accepts work, and ran can be
        // checked without a race.
        final CountDownLatch after = new CountDownLatch(1);
        TaskManager.getInstance().submit(new NetworkTaskBuilder("group-c", "after", new Runnable() {
            @Override
            public void run() {
                after.countDown();
            }
        }).setSerial(true).build());
        assertTrue(after.await(5, TimeUnit.SECONDS));
        // The blocker was already running, so it finishes; the waiting task was dropped.
        assertEquals("[blocker]", ran.toString());
    }

    @Test
    public void cancellingATaskByItsIdDropsItWhileItWaits() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch firstStarted = new CountDownLatch(1);
        TaskManager.getInstance().submit(new NetworkTaskBuilder("group-d", "blocker-d", new Runnable() {
            @Override
            public void run() {
                firstStarted.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                ran.add("blocker");
            }
        }).setSerial(true).build());
        TaskManager.getInstance().submit(new NetworkTaskBuilder("group-d", "waiting-d", new Runnable() {
            @Override
            public void run() {
                ran.add("waiting");
            }
        }).setSerial(true).build());
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        // Cancels by the waiting task's id instead of its group, with the same expected result as
        // the group test.
        TaskManager.getInstance().cancel("waiting-d");
        release.countDown();
        final CountDownLatch after = new CountDownLatch(1);
        TaskManager.getInstance().submit(new NetworkTaskBuilder("group-d", "after-d", new Runnable() {
            @Override
            public void run() {
                after.countDown();
            }
        }).setSerial(true).build());
        assertTrue(after.await(5, TimeUnit.SECONDS));
        assertEquals("[blocker]", ran.toString());
    }
}
