package com.oblatia.ecobase.statistics.exposure;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;

import java.util.HashMap;
import java.util.Map;

/** Sends the shop's exposure events: a shown module (type 1, a market) by its id. */
public class ExposureStatisticsManager {

    private static ExposureStatisticsManager instance;

    public static synchronized ExposureStatisticsManager getInstance() {
        if (instance == null) {
            instance = new ExposureStatisticsManager();
        }
        return instance;
    }

    public void record(int type, long id) {
        Map<String, Object> values = new HashMap<>();
        values.put("type", type);
        values.put("id", id);
        NodeEventStatistics.track("exposure", values);
    }

    /** A discover feed's posts shown (type 2, a post) by their ids. */
    public void recordExposure(java.util.List<Long> ids) {
        for (Long id : ids) {
            record(2, id);
        }
    }
}
