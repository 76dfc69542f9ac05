/*
 * Base for handlers of a fetched config entry, each given its key, JSON and status; defaultTimeout
 * is read from FrameworkProxy per instance.
 */
package com.oblatia.app.common.door;

import android.content.Context;

import com.oblatia.framework.app.FrameworkProxy;

import org.json.JSONObject;

public abstract class DoorBaseController {

    public static final String TAG = "DoorBaseController";
    public int defaultTimeout = (int) FrameworkProxy.getInstance().getTimeout();

    public abstract void handle(Context mContext, String key, JSONObject data, boolean status);
}
