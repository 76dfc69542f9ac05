package com.oblatia.detector.hardware;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.oblatia.framework.app.AppContext;

/**
 * Reads the SIM card's own line number (AccountManager.requestSimPhone reports it for the account
 * risk check). Without the phone permission, or with no SIM, the number is "".
 */
public class TelephonyHelper {
    private static volatile TelephonyHelper instance;

    public static TelephonyHelper getInstance() {
        if (instance == null) {
            synchronized (TelephonyHelper.class) {
                if (instance == null) {
                    instance = new TelephonyHelper();
                }
            }
        }
        return instance;
    }

    public String getPhoneNumber() {
        try {
            TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager == null ? null : manager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
