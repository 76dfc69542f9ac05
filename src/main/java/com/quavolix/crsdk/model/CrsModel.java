package com.quavolix.crsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One of the several ads that a carousel or group ad holds, as reported back to the ad server.
 */
public class CrsModel implements Serializable {
    public String id;
    public String planid;
    public int position;
    public int ordinal;

    /** Null when the fields cannot be written. */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("planid", planid);
            json.put("position", position);
            json.put("ordinal", ordinal);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
