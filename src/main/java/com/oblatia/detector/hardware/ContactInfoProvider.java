/*
 * Lazily creates one ContactInfoProvider that keeps the shared DetectorContext context captured at
 * construction. getInstance uses double-checked locking on the class object.
 */
package com.oblatia.detector.hardware;

import android.content.Context;

import com.oblatia.detector.core.DetectorContext;

public class ContactInfoProvider {
    private static ContactInfoProvider instance;
    private Context context = null;
    public final static String TAG = "Contact";

    private ContactInfoProvider() {
        try {
            this.context = DetectorContext.context;
        } catch (Exception e) {
        }
    }

    /**
     * The context is copied once, so later changes to DetectorContext.context do not reach an
     * existing instance.
     */
    public static ContactInfoProvider getInstance() {
        if (instance == null) {
            synchronized (ContactInfoProvider.class) {
                if (instance == null) {
                    instance = new ContactInfoProvider();
                }
            }
        }
        return instance;
    }
}
