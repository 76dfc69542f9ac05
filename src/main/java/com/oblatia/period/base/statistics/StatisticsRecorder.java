package com.oblatia.period.base.statistics;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sends a page's records through its helper until the page releases the helper; a record that
 * comes later (a share answered after the page closed) is dropped.
 */
public class StatisticsRecorder {
    private static final StatisticsRecorder INSTANCE = new StatisticsRecorder();
    private final Set<Object> released = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static StatisticsRecorder getInstance() {
        return INSTANCE;
    }

    public void record(StatisticsHelperFactory.SubjectMainStatisticsHelper helper, int type, int subjectId, int shareType) {
        if (helper == null || released.contains(helper)) {
            return;
        }
        helper.send(type, subjectId, shareType);
    }

    public void release(StatisticsHelperFactory.SubjectMainStatisticsHelper helper) {
        released.add(helper);
    }
}
