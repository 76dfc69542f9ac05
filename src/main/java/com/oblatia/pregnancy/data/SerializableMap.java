package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.Map;

/** A map handed to another screen through an intent or the protocol bus. */
public class SerializableMap implements Serializable {
    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
