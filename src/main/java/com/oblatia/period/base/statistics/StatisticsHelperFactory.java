package com.oblatia.period.base.statistics;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the statistics helper of a page that records through StatisticsRecorder.
 */
public class StatisticsHelperFactory {

    public static SubjectMainStatisticsHelper create() {
        return new SubjectMainStatisticsHelper();
    }

    /**
     * A topic page's records: each goes out as the event "zt-tj" with its action type, the
     * topic's id and the share channel.
     */
    public static class SubjectMainStatisticsHelper {

        void send(int type, int subjectId, int shareType) {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("type", String.valueOf(type));
            attributes.put("special_id", String.valueOf(subjectId));
            attributes.put("share_type", String.valueOf(shareType));
            EventTracker.onEvent(AppContext.getContext(), "zt-tj", attributes);
        }
    }
}
