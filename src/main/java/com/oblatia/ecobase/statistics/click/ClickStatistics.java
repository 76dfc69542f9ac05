package com.oblatia.ecobase.statistics.click;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * A tap on a shop item of a kind (2 a discover subject) with its id, tracked as the shop's "click"
 * event.
 */
public class ClickStatistics {

    private static final ClickStatistics INSTANCE = new ClickStatistics();

    public static ClickStatistics getInstance() {
        return INSTANCE;
    }

    public void recordClick(int type, long id) {
        Map<String, Object> values = new HashMap<>();
        values.put("type", type);
        values.put("id", id);
        NodeEventStatistics.track("click", values);
    }
}
