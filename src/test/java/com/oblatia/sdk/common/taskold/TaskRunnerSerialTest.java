/*
 * Checks that TaskRunner.submitSerial runs each callback's onExcute one at a time, in submission
 * order.
 */
package com.oblatia.sdk.common.taskold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** submitSerial: tasks run one after another, in the order given. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerSerialTest {

    @Test
    public void serialTasksRunOneAfterAnotherInOrder() throws Exception {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(3);
        for (final int i : new int[]{1, 2, 3}) {
            TaskRunner.submitSerial(RuntimeEnvironment.getApplication(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Only the first task sleeps 200 ms. If tasks overlapped, start2 and start3
                    // would be recorded first, so the expected order shows each task waits for the
                    // previous one.
                    if (i == 1) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    ran.add("start" + i);
                    done.countDown();
                    return i;
                }

                @Override
                public void onFinish(Object result) {
                }
            });
        }
        // The latch reaches zero only after all three tasks have recorded, so the list is complete
        // when it is compared.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[start1, start2, start3]", ran.toString());
    }
}
