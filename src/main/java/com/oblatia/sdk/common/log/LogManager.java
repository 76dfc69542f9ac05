/*
 * Installs an AndroidLogImp with the given debug flag as the xlog backend, and passes flush, then
 * close-then-release calls through the xlog Log facade.
 */
package com.oblatia.sdk.common.log;

import android.content.Context;

import com.tencent.mars.xlog.Log;

public class LogManager {

    public static void init(Context context, boolean saveToFile, boolean debug){
        Log.setLogImp(saveToFile?new AndroidLogImp(context,debug):new AndroidLogImp(context,debug));
    }

    public static void flush(){
        Log.appenderFlush(false);
    }

    public static void close(){
        Log.appenderClose();
        Log.release();
    }
}
