/*
 * Base for preference stores: each instance opens the named SharedPreferences file through the
 * provider from PreferenceFactory and keeps it for subclasses to read and write.
 */
package com.oblatia.framework.share.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreferences {

    /**
     * preference实例
     */
    protected SharedPreferences sharedPreferences;

    public BasePreferences(Context context, String fileName) {
        sharedPreferences = PreferenceFactory.getInstance(context).getProvider()
                .getSharedPreferences(context, fileName);
    }
}
