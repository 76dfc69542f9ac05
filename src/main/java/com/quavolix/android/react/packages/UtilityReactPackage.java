/*
 * Adds four view managers to a React Native bridge, two for pull-to-refresh layouts and two for
 * video views, and no native modules. Each call to createViewManagers builds new manager
 * instances.
 */
package com.quavolix.android.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quavolix.android.react.uimanager.AMYRNVideoViewManager;
import com.quavolix.android.react.uimanager.AMYReactVideoViewManager;
import com.quavolix.android.react.uimanager.PulltoRefreshAnimationLayoutManager;
import com.quavolix.android.react.uimanager.PulltoRefreshLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's native views for pages: the pull-to-refresh layouts and the video players.
 */
public class UtilityReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every call returns an empty immutable list because there are no modules.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The order in which managers are added here is the order of the returned list, and each
        // manager is new on every call.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new PulltoRefreshLayoutManager());
        managers.add(new PulltoRefreshAnimationLayoutManager());
        managers.add(new AMYReactVideoViewManager());
        managers.add(new AMYRNVideoViewManager());
        return managers;
    }
}
