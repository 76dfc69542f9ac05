package com.oblatia.pregnancy.plugin.proxy;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.event.IntEvent;

import de.greenrobot.event.EventBus;

/**
 * What the calendar asks of the pregnancy home over the protocol bus: it hands on a code, which the
 * plugin's listeners receive as an IntEvent (the tool dock refreshes its A/B states with it).
 */
@Protocol("PregnancyHomeCalendar")
public class PregnancyCalendarImpl {

    public void senEvent(int value) {
        EventBus.getDefault().post(new IntEvent(value));
    }
}
