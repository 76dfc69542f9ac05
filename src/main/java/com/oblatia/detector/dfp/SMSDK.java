/*
 * Static entry points that each construct a new SMSDK and call one native method from the "smsdk"
 * library, which the static initializer loads once. Any Throwable from that call is rethrown
 * wrapped in an IOException, including the link error raised when the library did not load.
 */
package com.oblatia.detector.dfp;

import android.content.Context;

import java.io.IOException;

public class SMSDK {

    public final static int STATE_NONE = 0;
    public final static int STATE_ONE = 1;
    public final static int STATE_TWO = 2;
    public final static int STATE_ERROR = -1;

    // implemented in libsmsdk
    private native String z1(Context ctx);

    private native String y2(boolean is, String extra,
                             boolean isNet);

    private native String x2(String ku, String data);

    private native int z3(String uuid);

    static {
        try {
            // A load failure is only printed, so the class still initialises and the failure
            // surfaces later as a wrapped error from the first native call.
            System.loadLibrary("smsdk");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static String collectToken(Context context) throws IOException {
        try {
            return new SMSDK().z1(context);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    public static String transformData(String ut, String ku) throws IOException {
        try {
            return new SMSDK().x2(ut, ku);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    public static int computeCode(String token) throws IOException {
        try {
            return new SMSDK().z3(token);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }


    /**
     * Delegates with is set to false and extra set to null, so the caller controls only the
     * network flag.
     */
    public static String collectDefault(boolean isNet) throws Exception {
        return collectWithOptions(false, null, isNet);
    }

    public static String collectWithOptions(boolean is, String extra,
                                            boolean isNet) throws Exception {
        try {
            return new SMSDK().y2(is, extra, isNet);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }
}
