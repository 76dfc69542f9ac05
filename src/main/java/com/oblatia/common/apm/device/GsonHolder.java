/*
 * Builds one Gson with pretty printing and a Date type adapter on the first getGson call and
 * returns that same instance on later calls.
 */
package com.oblatia.common.apm.device;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.util.Date;

public class GsonHolder {

    private static Gson gson;

    private GsonHolder() {
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setPrettyPrinting().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
        }
        return gson;
    }

}
