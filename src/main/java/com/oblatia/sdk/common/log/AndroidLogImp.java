/*
 * Receives log calls from the xlog Log facade and forwards each level to android.util.Log only
 * when the enabled flag given at construction is true. Fatal messages are written at error level
 * and also shown as a long Toast posted to the main thread. release clears the context and
 * handler, so fatal calls made after it skip the Toast.
 */
package com.oblatia.sdk.common.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mars.xlog.Log;

public class AndroidLogImp implements Log.LogImp {

    private boolean enabled;
    private Context context;
    private Handler mainHandler;

    public AndroidLogImp(Context context, boolean enabled){
        // A main-looper handler lets logF show a Toast even when it is called from a background
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        this.enabled = enabled;
        this.context = context;
    }

    @Override
    public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if(enabled){
            android.util.Log.v(tag,log);
        }
    }

    @Override
    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if(enabled){
            android.util.Log.i(tag,log);
        }
    }

    @Override
    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if(enabled){
            android.util.Log.d(tag,log);
        }
    }

    @Override
    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if(enabled){
            android.util.Log.w(tag,log);
        }
    }

    @Override
    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        if(enabled){
            android.util.Log.e(tag,log);
        }
    }

    @Override
    public void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, final String msg) {
        if(enabled){
            android.util.Log.e(tag,msg);
            if(mainHandler!=null)
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field into a local once, so a release between post and run,
                        // which nulls the field, is seen and the Toast is skipped.
                        Context ctx = context;
                        if(ctx!=null)
                            Toast.makeText(ctx,msg,Toast.LENGTH_LONG).show();
                    }
                });
        }
    }

    @Override
    public int getLogLevel() {
        // Always reports level 0 regardless of the enabled flag.
        return 0;
    }

    @Override
    public void appenderClose() {

    }

    @Override
    public void appenderFlush(boolean b) {

    }

    @Override
    public void release() {
        // Dropping these references lets the Context be collected; logF checks both for null
        // afterward.
        context = null;
        mainHandler = null;
    }
}
