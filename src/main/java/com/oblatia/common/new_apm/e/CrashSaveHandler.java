/*
 * On an uncaught exception, writes one crash row through the DAO. Its path is "apm_crash", and its
 * attributes hold a JSON object with the current page and the stack trace cut to 1000 characters.
 * The insert runs synchronously on the crashing thread. Failures at each step are printed and
 * swallowed, so recording never throws back out of the handler.
 */
package com.oblatia.common.new_apm.e;

import android.content.Context;

import com.oblatia.common.new_apm.db.ApmBean2;
import com.oblatia.common.new_apm.db.ApmDbManager;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.core.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class CrashSaveHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Used only to reach the database singleton; if that already exists, this context plays no
     * part.
     */
    private Context context;
    private static final String TAG = "CrashSaveHandler";

    public CrashSaveHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only records the crash; nothing here rethrows it, forwards it to another handler, or
        // ends the process.
        saveCrash(t, e);
    }

    private void saveCrash(Thread t, Throwable e) {
        try {
            String callstack = stackTraceToString(e, 1000);
            try {
                // Only path and attributes are set; timestamp, uid and the text fields keep
                // whatever ApmBean2 starts with.
                ApmBean2 item = new ApmBean2();
                item.path = "apm_crash";

                JSONObject json = new JSONObject();

                // A failed page lookup only drops the page key, and the callstack is still saved.
                // The "" + prefix turns a null page into the text "null".
                try {
                    json.put("page", "" + ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentPage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                json.put("callstack", callstack);
                item.attributes = json.toString();

                ApmDbManager.getInstance(context).getDao().insert(item);
                LogUtil.d("ApmTag", "插入数据成功：" + item.path);
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                    LogUtil.d("ApmTag", "插入数据失败：" + ex);
                } catch (Exception logError) {
                    logError.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private String stackTraceToString(Throwable throwable, int maxLength) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printer = new PrintWriter(writer);
            throwable.printStackTrace(printer);
            String result = writer.toString();
            // For example, a 2500-character trace keeps only its first 1000 characters. A
            // maxLength of 0 or less disables the cap.
            if (maxLength > 0 && result.length() >= maxLength) {
                result = result.substring(0, maxLength);
            }
            printer.close();
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when building the trace fails, in which case the stored callstack is an
        // empty string.
        return "";
    }
}
