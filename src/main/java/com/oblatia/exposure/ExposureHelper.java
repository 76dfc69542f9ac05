/*
 * Static hooks for attaching an activity or context and for reporting a key, each with an empty
 * body, so calling them has no effect. Each KEY_ constant is the lower-case form of its own name.
 */
package com.oblatia.exposure;

import android.app.Activity;
import android.content.Context;

public class ExposureHelper {
	private static void init(){}

	public static void attachActivity(Activity activity) { }

	public static void attachContext(Context context) {}

	public static void report(String key) {
	}

    public static final String KEY_QATEST="key_qatest";
    public static final String KEY_WUKONG_FLOAT_EXPOSURE="key_wukong_float_exposure";
    public static final String KEY_WUKONG_EXPOSURE ="key_wukong_exposure";
    public static final String KEY_FRAGMENT_EXPOSURE ="key_fragment_exposure";
    public static final String KEY_BABY_SWITCH_EFFECT="key_baby_switch_effect";
}
