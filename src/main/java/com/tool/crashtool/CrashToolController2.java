/*
 * Swallows chosen crashes in an Android app so it can keep running. init remembers the default
 * uncaught handler, replaces it, and starts a nested main-Looper loop wrapped in try/catch, so
 * both main-thread and background exceptions go through intercept. intercept informs the
 * registered listeners, records the trace in CrashDatabase, and then swallows the exception or
 * passes it on, based on prefix rules, the all-intercept flag and a repeat limit. quit restores
 * the old handler and ends the nested loop.
 */
package com.tool.crashtool;

import android.os.Handler;
import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashToolController2 {
    /**
     * Listeners called with every exception before it is judged. The list is created lazily and
     * holds no duplicates.
     */
    private ArrayList<Thread.UncaughtExceptionHandler> exceptionHandler;
    private boolean isAllIntercept;
    /**
     * Handler that was the default before init. Non-null means the hooks are active; quit clears
     * it so a later init can install them again.
     */
    private Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;
    /**
     * Count at which a repeated trace is swallowed. A value of 0 or below disables the check.
     */
    private int                             maxError   = -1;
    private List<String>                    mInterceptDatas = new ArrayList<>();
    /**
     * Built with the singleton, so ToolUtil2.context needs to be set before getInstance is first
     * called.
     */
    private CrashDatabase                   mCrashDbHelper   = new CrashDatabase();

    private static class Holder {
        static CrashToolController2 instance = new CrashToolController2();
    }

    private CrashToolController2() {}

    public static CrashToolController2 getInstance() {
        return Holder.instance;
    }

    public void init() {
        initCrash();
    }

    public void quit() {
        quit((Throwable) null, (String) null);
    }

    public void setInterceptDatas(List<String> interceptDatas, boolean allIntercept) {
        setInterceptDatas(interceptDatas, allIntercept, -1);
    }

    public void setInterceptDatas(List<String> interceptDatas, boolean allIntercept, int maxErrorCount) {
        isAllIntercept = allIntercept;
        // The new rules replace the old ones. A null or empty list leaves prefix matching with
        // nothing to match.
        mInterceptDatas.clear();
        if (interceptDatas != null && !interceptDatas.isEmpty()) {
            mInterceptDatas.addAll(interceptDatas);
        }

        maxError = maxErrorCount;
    }

    public void addUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        if (handler != null) {
            if (exceptionHandler == null) {
                exceptionHandler = new ArrayList<>();
            }

            if (!exceptionHandler.contains(handler)) {
                exceptionHandler.add(handler);
            }

        }
    }

    public void removeUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        if (handler != null) {
            if (exceptionHandler != null && exceptionHandler.contains(handler)) {
                exceptionHandler.remove(handler);
            }

        }
    }

    private void initCrash() {
        if (sUncaughtExceptionHandler == null) {
            sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Keeps the main looper running after an exception escapes it
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    // Each Looper.loop call processes the main queue until a message throws. The
                    // catch turns that into a report and a fresh loop instead of a dead main
                    // thread. A QuitCrashException returns and hands control back to the outer
                    // looper.
                    do {
                        try {
                            Looper.loop();
                        } catch (Throwable throwable) {
                            if (throwable instanceof QuitCrashException) {
                                return;
                            }

                            // A main-thread exception has no Thread object here, so null is passed
                            // on.
                            CrashToolController2.this.dispatcher(null, throwable);
                            CrashToolController2.this.intercept(throwable, null, true);
                        }
                    } while (true);
                }
            });
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable throwable) {
                    CrashToolController2.this.dispatcher(thread, throwable);
                    CrashToolController2.this.intercept(throwable, thread, false);
                }
            });
        }

    }

    private void dispatcher(Thread thread, Throwable throwable) {
        if (exceptionHandler != null && exceptionHandler.size() > 0) {
            // Walks a copy of the list, so listeners can register or unregister during dispatch.
            Iterator<Thread.UncaughtExceptionHandler> iterator = new ArrayList<>(exceptionHandler).iterator();

            while (iterator.hasNext()) {
                Thread.UncaughtExceptionHandler handler = iterator.next();
                handler.uncaughtException(thread, throwable);
            }
        }

    }

    private void intercept(Throwable throwable, Thread thread, boolean isLoop) {
        String errorSt = this.getStackTrace(throwable, -1);
        // Whitespace is removed from both the trace and each rule before startsWith, so line
        // breaks and tabs never affect a match. A rule that is null or only blanks turns into an
        // empty string and matches any trace.
        String dest = this.replaceBlank(errorSt);
        boolean isIntercept = false;
        Iterator<String> iterator = mInterceptDatas.iterator();

        while (iterator.hasNext()) {
            String interceptData = iterator.next();
            interceptData = this.replaceBlank(interceptData);
            if (dest.startsWith(interceptData)) {
                isIntercept = true;
                break;
            }
        }

        if (isAllIntercept) {
            isIntercept = true;
        }

        // The trace is stored before it is counted, so the count includes this occurrence. With
        // maxCount 2, the second identical crash is swallowed. A database error is printed and
        // does not change the choice already made.
        try {
            mCrashDbHelper.insert(errorSt);
            if (maxError > 0 && mCrashDbHelper.selectCount(errorSt) >= maxError) {
                isIntercept = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isIntercept) {
            // An exception from the nested loop is rethrown through quit once the hooks are
            // removed. One from another thread goes straight to the remembered default handler.
            if (isLoop) {
                this.quit(throwable, errorSt);
            } else {
                sUncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        }

    }

    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // "\s*" can match empty text, which replaceAll leaves unchanged, so the net effect is
            // that all whitespace is deleted: "x\t y" becomes "xy".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            dest = matcher.replaceAll("");
        }

        return dest;
    }

    private String getStackTrace(Throwable throwable, int maxCount) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        String result = writer.toString();
        // Trimming only happens for a positive maxCount, and intercept passes -1, so it stores the
        // whole trace.
        if (maxCount > 0 && result.length() >= maxCount) {
            result = result.substring(0, maxCount);
        }

        printWriter.close();
        return result;
    }

    private void quit(Throwable throwable, String errorSt) {
        if (sUncaughtExceptionHandler != null) {
            // The old handler comes back before any rethrow, so that exception is handled by it
            // and not by this class.
            Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    // Reached by the nested loop, where the QuitCrashException check returns and
                    // leaves the main looper running without the wrapper.
                    throw new QuitCrashException("Quit CrashTool.....");
                }
            });
            sUncaughtExceptionHandler = null;
            if (throwable != null) {
                // The rethrow carries the full trace text as its message and leaves the nested
                // loop's catch block.
                ExceptionUtil2.throwException(throwable, errorSt);
            }
        }

    }
}
