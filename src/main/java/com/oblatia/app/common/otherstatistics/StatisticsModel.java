/*
 * Holds one stack entry: its source page code, an enabled flag that popModel checks, and the
 * action page code with parameters that createUrl turns into a path segment and query parameters.
 */
package com.oblatia.app.common.otherstatistics;

import java.util.HashMap;

public class StatisticsModel {

    public String pageCode = "";
    public boolean enabled = true;
    public ModelParams params;

    public StatisticsModel(String pageCode) {
        this.pageCode = pageCode;
        params = new ModelParams();
    }

    public static class ModelParams {
        public String pageCode;
        public HashMap<String, String> params = new HashMap<String, String>();

        public ModelParams() {
        }

        /**
         * Always puts the one key/value pair, even when both are empty.
         */
        public ModelParams(String pageCode, String key, String value) {
            this.pageCode = pageCode;
            params.put(key, value);
        }
    }

}
