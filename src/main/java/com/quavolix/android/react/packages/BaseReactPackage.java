/*
 * Builds the same six native modules for a React Native bridge, each given this package's view
 * hash code and the bridge context, and adds no view managers. The no-argument form passes 0, and
 * subclasses pass a view's hash code through the protected constructor.
 */
package com.quavolix.android.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quavolix.android.react.module.AMYNetworkingModule;
import com.quavolix.android.react.module.AMYReactFileStorageModule;
import com.quavolix.android.react.module.AMYReactModule;
import com.quavolix.android.react.module.AMYReactTrackModule;
import com.quavolix.android.react.module.AMYURIParserModule;
import com.quavolix.android.react.module.VelmefenReactModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's page modules, shared by the views that carry a view id (they name their view in each
 * call). {@link ViewReactPackage} binds the same modules to one view by its hash code.
 */
public class BaseReactPackage implements ReactPackage {

    /**
     * This is 0 for the shared package; otherwise it is the hash code of the view these modules
     * are bound to.
     */
    private final int viewHashCode;

    public BaseReactPackage() {
        this(0);
    }

    protected BaseReactPackage(int viewHashCode) {
        this.viewHashCode = viewHashCode;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new list and new modules, so each bridge context gets its own
        // instances.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new VelmefenReactModule(viewHashCode, reactContext));
        modules.add(new AMYReactModule(viewHashCode, reactContext));
        modules.add(new AMYNetworkingModule(viewHashCode, reactContext));
        modules.add(new AMYReactFileStorageModule(viewHashCode, reactContext));
        modules.add(new AMYReactTrackModule(viewHashCode, reactContext));
        modules.add(new AMYURIParserModule(viewHashCode, reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an empty immutable list because this package adds no native views.
        return Collections.emptyList();
    }
}
