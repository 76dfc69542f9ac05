/*
 * Picks the APM reporting endpoint from the global Config.debug flag and defines interval bounds
 * of 1000 to 60000 milliseconds.
 */
package com.oblatia.common.apm;

import com.oblatia.common.apm.controller.Config;

public class ApmConstants {
    private static final String PREVIEW_ENDPOINT = "";
    private static final String STAGING_ENDPOINT = "";

    public static final String DEBUG_ENDPOINT = "";
    public static final String RELEASE_ENDPOINT = "";

    public static final int MIN_INTERVAL_MS = 1000;
    public static final int MAX_INTERVAL_MS = 60000;


    public static String getEndpoint() {
        return Config.debug ? DEBUG_ENDPOINT : RELEASE_ENDPOINT;
    }
}
