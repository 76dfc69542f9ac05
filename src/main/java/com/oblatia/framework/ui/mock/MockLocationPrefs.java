/*
 * Keeps the mock-location switch and six location values (latitude, longitude, altitude, bearing,
 * speed, accuracy) in a private SharedPreferences file that is opened once when the class loads.
 * The setters write values as strings and commit each one synchronously. The getters read them
 * back as doubles through parseCoordinate, which turns missing, blank or unparsable entries into
 * 0. The switch reads as on only when the app configuration is in debug mode and the stored flag
 * is true.
 */
package com.oblatia.framework.ui.mock;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.StringUtils;

public class MockLocationPrefs {
    private static SharedPreferences sp;

    public static final String hookGpsKey = "isStartHookGps";

    public static final String latitudeKey = "Latitude";
    public static final String longitudeKey = "Longitude";
    public static final String altitudeKey = "Altitude";
    public static final String bearingKey = "Bearing";
    public static final String speedKey = "Speed";
    public static final String accuracyKey = "Accuracy";

    static {
        // Runs once, on first use of the class, so AppContext must already hold a context by then.
        sp = AppContext.getContext().getSharedPreferences("mock_location_test_sp", Context.MODE_PRIVATE);
    }

    public static boolean isHookEnabled() {
        // Both conditions must hold: with debug off this returns false even if the stored flag is
        // true, and a flag that was never set defaults to false.
        return ConfigManager.getInstance(AppContext.getContext()).isDebug() && sp.getBoolean(hookGpsKey, false);
    }

    public static double getLatitude() {
        // A missing key falls back to "0", so an unset value reads as 0.0; the other five getters
        // work the same way.
        return parseCoordinate(sp.getString(latitudeKey, "0"));
    }

    public static double getLongitude() {
        return parseCoordinate(sp.getString(longitudeKey, "0"));
    }

    public static double getAltitude() {
        return parseCoordinate(sp.getString(altitudeKey, "0"));
    }

    public static double getBearing() {
        return parseCoordinate(sp.getString(bearingKey, "0"));
    }

    public static double getSpeed() {
        return parseCoordinate(sp.getString(speedKey, "0"));
    }

    public static double getAccuracy() {
        return parseCoordinate(sp.getString(accuracyKey, "0"));
    }

    public static void setHookEnabled(boolean flag) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(hookGpsKey, flag);
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here and in every setter below.
        edit.commit();
    }

    /**
     * Shared by all six getters. Null or empty input gives 0, and so does text that
     * Double.parseDouble rejects. For example, " 31.5 " trims to 31.5, while "abc" or an all-blank
     * string gives 0, which cannot be told apart from a stored "0".
     */
    private static double parseCoordinate(final String val) {
        if (StringUtils.isEmpty(val)) {
            return 0;
        }

        String newVal = val.trim();

        try {
            return Double.parseDouble(newVal);
        } catch(Exception e) {
            ;
        }

        return 0;
    }

    public static void setLatitude(String location) {
        SharedPreferences.Editor edit = sp.edit();
        // location + "" turns a null argument into the string "null", which parseCoordinate later
        // reads back as 0; the other setters behave the same.
        edit.putString(latitudeKey, location + "");
        edit.commit();
    }

    public static void setLongitude(String location) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(longitudeKey, location + "");
        edit.commit();
    }

    public static void setAltitude(String location) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(altitudeKey, location + "");
        edit.commit();
    }

    public static void setBearing(String location) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(bearingKey, location + "");
        edit.commit();
    }

    public static void setSpeed(String location) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(speedKey, location + "");
        edit.commit();
    }

    public static void setAccuracy(String location) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(accuracyKey, location + "");
        edit.commit();
    }
}
