/*
 * Gives React Native one view manager and no native modules. The manager builds a
 * LinearGradientView for each component instance and passes each prop array from the page (colors,
 * locations, start and end points, border radii) straight to the matching view setter, so the view
 * itself decides how to read the values and when to redraw.
 */
package com.quavolix.android.react.supportlibs.LinearGradient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.List;

/**
 * Registers {@link LinearGradientView} with the pages as "BVLinearGradient", the name that the
 * linear-gradient component of React Native pages uses, with its props.
 */
public class LinearGradientPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The gradient is only a view, so there are no native methods for the pages to call.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new manager is made on each call; it keeps no state of its own.
        return Collections.<ViewManager>singletonList(new Manager());
    }

    static class Manager extends SimpleViewManager<LinearGradientView> {

        @Override
        public String getName() {
            return "BVLinearGradient";
        }

        @Override
        protected LinearGradientView createViewInstance(ThemedReactContext context) {
            return new LinearGradientView(context);
        }

        @ReactProp(name = "colors")
        public void setColors(LinearGradientView view, ReadableArray colors) {
            // The array is passed on as it is, so a null here (the prop removed from the page)
            // also reaches the view.
            view.setColors(colors);
        }

        @ReactProp(name = "locations")
        public void setLocations(LinearGradientView view, ReadableArray locations) {
            // A null locations array is not passed on, so the view keeps the stops it already had
            // when the prop is cleared.
            if (locations != null) {
                view.setStops(locations);
            }
        }

        @ReactProp(name = "startPoint")
        public void setStartPoint(LinearGradientView view, ReadableArray startPoint) {
            view.setStartPoint(startPoint);
        }

        @ReactProp(name = "endPoint")
        public void setEndPoint(LinearGradientView view, ReadableArray endPoint) {
            view.setEndPoint(endPoint);
        }

        @ReactProp(name = "borderRadii")
        public void setBorderRadii(LinearGradientView view, ReadableArray borderRadii) {
            // The page's "borderRadii" array goes to the view's setBorderRadius.
            view.setBorderRadius(borderRadii);
        }
    }
}
