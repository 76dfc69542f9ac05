/*
 * Forwards analytics events from JavaScript to two trackers. `onUmengEvent` gives `EventTracker`
 * the id with the params converted to a string map, and `onGaEvent` gives `GaController` the id
 * with the params as a hash map. Neither method returns anything to JavaScript.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;

@ReactModule(name = AMYReactTrackModule.REACT_CLASS)
public class AMYReactTrackModule extends BaseVelmefenReactModule {

    protected static final String REACT_CLASS = "AMYReactTrackModule";


    public AMYReactTrackModule(int instanceId, ReactApplicationContext context) {
        super(instanceId, context);
    }

    @ReactMethod
    public void onUmengEvent(String id, ReadableMap params) {
        EventTracker.dispatchEvent(getContext(), id, VelmefenReactManager.toStringMap(params));
    }

    @ReactMethod
    public void onGaEvent(String id, ReadableMap params) {
        // The cast assumes the bridge passes a `ReadableNativeMap`; null params are sent on as
        // null.
        GaController.getInstance(getContext()).sendEvent(id, params == null ? null : ((ReadableNativeMap) params).toHashMap());
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
