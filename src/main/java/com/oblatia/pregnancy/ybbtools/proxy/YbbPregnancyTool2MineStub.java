package com.oblatia.pregnancy.ybbtools.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the pregnancy tools ask of the app's reminders over the bus: the antenatal check's local
 * reminder. No implementation of the "PregnancyTool2Mine" protocol is in the tree, so its calls do
 * nothing until one is.
 */
@ProtocolShadow("PregnancyTool2Mine")
public interface YbbPregnancyTool2MineStub {
    /** Schedules (or moves) the reminder of the next antenatal check. */
    void addOrUpdateAntenatalCareRemind(Context context, long noticeTimeMs, long antenatalCareTimeMs);

    /** Turns the antenatal check reminders on or off. */
    void closeOrOpenAntenatalCareRemind(boolean open);
}
