/*
 * Looks up the implementation that the default ProtocolInterpreter holds for
 * "PregnancyHomeCalendar". It derives the numeric code of PregnancyCalendarImpl.senEvent(int) with
 * methodCode and invokes that method with 2. It then expects the registered Listener to have
 * received an IntEvent carrying 2. The listener is unregistered in finally, so a failure leaves
 * nothing on the shared bus.
 */
package com.oblatia.pregnancy.plugin.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.event.IntEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/**
 * The calendar's "PregnancyHomeCalendar" call over the protocol bus reaches the pregnancy plugin:
 * the code it sends arrives at the plugin's listeners as an IntEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyCalendarImplTest {

    public static class Listener {
        /**
         * An Integer so that null means no IntEvent arrived.
         */
        Integer received;

        public void onEvent(IntEvent event) {
            received = event.value;
        }
    }

    @Test
    public void calendarCodeReachesThePluginListeners() throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            BaseMethod calendar = ProtocolInterpreter.getDefault()
                    .getImplMethod(ProtocolInterpreter.METHOD_PACKAGE + "PregnancyHomeCalendar");
            assertNotNull(calendar);
            // The code comes from the reflected method signature, so renaming senEvent or changing
            // its parameter type breaks the lookup. The check right after the call has no wait, so
            // it counts on delivery having happened by the time invokeNoResult returns.
            int senEvent = ProtocolInterpreter.methodCode(PregnancyCalendarImpl.class.getMethod("senEvent", int.class));
            calendar.invokeNoResult("senEvent", senEvent, 2);
            assertEquals(Integer.valueOf(2), listener.received);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
