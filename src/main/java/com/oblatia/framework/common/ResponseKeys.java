/*
 * Deprecated constants holding the key strings msg, action and http_logic_code.
 */
package com.oblatia.framework.common;

@Deprecated
public class ResponseKeys {

    public static final String KEY_MSG = "msg";
    public static final String KEY_ACTION = "action";
    public static final String KEY_HTTP_LOGIC_CODE = "http_logic_code";
}
