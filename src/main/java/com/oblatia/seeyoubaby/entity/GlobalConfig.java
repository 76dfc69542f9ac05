package com.oblatia.seeyoubaby.entity;

/**
 * App-wide constants of the outside services the app registers with.
 */
public class GlobalConfig {
    /** The analytics SDK's app key; the real key is not part of this source. */
    public static final String UMENG_KEY = "YOUR_UMENG_KEY";
}
