package com.oblatia.pregnancy.middleware.event;

import java.util.Map;

/** A change told as keyed values (for example "delete" with the id of a deleted photo). */
public class MapEvent {
    public Map<String, Object> map;

    public MapEvent(Map<String, Object> map) {
        this.map = map;
    }
}
