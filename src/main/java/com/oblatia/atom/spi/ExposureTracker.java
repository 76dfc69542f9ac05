/*
 * Receives the events that ExposureTrackerFacade forwards: two kinds carry a predicate and info
 * string, and two carry a weight and weight key. Each also gets the current class, URL path and
 * activity strings.
 */
package com.oblatia.atom.spi;

public interface ExposureTracker {
    void trackExposure(String exposurePredicate, String exposureInfo, String currentClass, String urlPath, String activity);

    void trackFloatExposure(String exposurePredicate, String exposureInfo, String currentClass, String urlPath, String activity);

    void trackWukongExposure(String weight, String weightKey, String currentClass, String urlPath, String activity);

    void trackFragmentExposure(String weight, String weightKey, String currentClass, String urlPath, String activity);
}
