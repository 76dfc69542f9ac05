/*
 * Keeps one process-wide delegate: the first registration wins, later ones are ignored, and
 * reading it before any registration throws RuntimeException.
 */
package com.oblatia.framework.ui.webview;

import android.util.Log;

public class AliTaeUtilSingleton {

    private AliTaeUtilDelegate mDelegate;

    private AliTaeUtilSingleton(){}

    public static AliTaeUtilSingleton getInstance() {
        return ourInstance;
    }

    private static AliTaeUtilSingleton ourInstance = new AliTaeUtilSingleton();

    public void registerAliTaeUtilDelegate(AliTaeUtilDelegate mDelegate){
        // Logging calls toString first, so a null argument throws NullPointerException here.
        Log.d("AliTaeUtil","registerALiTaeDelegate: "+ mDelegate.toString());
        if (this.mDelegate == null)this.mDelegate = mDelegate;
    }

    public AliTaeUtilDelegate getAliTaeUtilDelegate(){
        if (mDelegate==null) {
            throw new RuntimeException("please register delegate first！！");
        }
        return mDelegate;
    }
}
