/*
 * Forwards the four kinds of exposure event to whatever ExposureTracker AtomRegistry holds. The
 * tracker is looked up again on every call, so a later install takes effect at once. When no
 * tracker is installed, each method does nothing and the event is dropped, so callers need no null
 * checks. The facade keeps no fields, so all callers share one lazily created instance.
 */
package com.oblatia.atom.facade;

import com.oblatia.atom.AtomRegistry;
import com.oblatia.atom.spi.ExposureTracker;

public class ExposureTrackerFacade {

    public static ExposureTrackerFacade getInstance() {
        return ExposureTrackerHolder.instance;
    }

    /**
     * Arguments pass through unchanged and in the same order; nothing is validated here.
     */
    public void trackExposure(String exposurePredicate, String exposureInfo, String currentClass, String urlPath, String activity) {
        ExposureTracker tracker = AtomRegistry.getInstance().getExposureTracker();
        if (tracker != null) {
            tracker.trackExposure(exposurePredicate,exposureInfo,currentClass,urlPath,activity);
        }
    }

    public void trackFloatExposure(String exposurePredicate, String exposureInfo, String currentClass, String urlPath, String activity) {
        ExposureTracker tracker = AtomRegistry.getInstance().getExposureTracker();
        if (tracker != null) {
            tracker.trackFloatExposure(exposurePredicate,exposureInfo,currentClass,urlPath,activity);
        }
    }

    /**
     * Takes the weight and weightKey pair in place of a predicate and info, just as
     * ExposureTracker.trackWukongExposure does.
     */
    public void trackWukongExposure(String weight, String weightKey, String currentClass, String urlPath, String activity) {
        ExposureTracker tracker = AtomRegistry.getInstance().getExposureTracker();
        if (tracker != null) {
            tracker.trackWukongExposure(weight,weightKey,currentClass,urlPath,activity);
        }
    }

    public void trackFragmentExposure(String weight, String weightKey, String currentClass, String urlPath, String activity) {
        ExposureTracker tracker = AtomRegistry.getInstance().getExposureTracker();
        if (tracker != null) {
            tracker.trackFragmentExposure(weight,weightKey,currentClass,urlPath,activity);
        }
    }

    //静态内部类
    static class ExposureTrackerHolder {
        static ExposureTrackerFacade instance = new ExposureTrackerFacade();
    }
}
