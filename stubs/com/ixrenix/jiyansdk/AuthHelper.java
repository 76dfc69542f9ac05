/*
 * Stand-in for the carriers' one-key-login SDK (com.ixrenix.jiyansdk, not served; a sign-in service,
 * not rebuilt). It gets no number and no token: init and every one-key login answer "not available",
 * so the app's own login falls back to its phone, account and e-mail screens.
 */
package com.ixrenix.jiyansdk;

import android.content.Context;

import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;

public class AuthHelper {

    public static final int NOT_AVAILABLE = -1;

    private static boolean debugMode;

    public static void initJiYanSDK(Context context, CompletionCallback callback) {
        callback.handler(null, notAvailable());
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void oneClickLogin(CompletionCallback callback) {
        callback.handler(null, notAvailable());
    }

    private static JiYanException notAvailable() {
        return new JiYanException(NOT_AVAILABLE, "one-key login not available");
    }
}
