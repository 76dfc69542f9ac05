package com.oblatia.app.common.event;

import java.util.Map;

/**
 * An event bus message carrying a map (e.g. the previous user id when the virtual user changes).
 */
public class MapHolder {
    public final Map map;

    public MapHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }
}
