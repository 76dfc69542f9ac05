/*
 * Keeps an Android app running past crashes it is told to swallow. init saves the current default
 * uncaught handler, installs its own, and posts a task that reruns the main Looper inside a try
 * block, so exceptions from the main thread and from other threads both reach intercept. Each
 * exception first goes to the registered listeners. It is then logged through CrashDbHelper and
 * swallowed or handed on, depending on prefix rules, the all-intercept flag and a repeat count.
 * quit removes the hooks and ends the nested loop.
 */
package com.tool.crashtool;

import android.os.Handler;
import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashToolController {
    /**
     * Listeners told of every exception before the swallow decision. The list is created on the
     * first add, and duplicates are ignored.
     */
    private      ArrayList<Thread.UncaughtExceptionHandler> exceptionHandler;
    private      boolean                                    isAllIntercept;

    /**
     * Default handler saved by init. While it is non-null the hooks count as installed; quit sets
     * it back to null, which lets init install them again.
     */
    private      Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;
    /**
     * Repeat threshold for swallowing. A value of 0 or below turns the count check off.
     */
    private      int                             maxError   = -1;
    private      List<String>                    mInterceptDatas = new ArrayList<>();
    private      CrashDbHelper                   mCrashDbHelper   = new CrashDbHelper();

    private static class Holder {
        /**
         * Created on the first getInstance call, once, through class initialization. That also
         * builds the database helper, so ToolUtil.context must be set by then.
         */
        static CrashToolController instance = new CrashToolController();
    }

    private CrashToolController() {}

    public static CrashToolController getInstance() {
        return Holder.instance;
    }

    public void init() {
        initCrash();
    }

    public void quit() {
        quit(null, null);
    }

    public void setInterceptDatas(List<String> interceptDatas, boolean isAllIntercept) {
        setInterceptDatas(interceptDatas, isAllIntercept, -1);
    }

    public void setInterceptDatas(List<String> interceptDatas, boolean isAllIntercept, int maxError) {
        this.isAllIntercept = isAllIntercept;
        // Replaces the rules rather than adding to them. A null or empty list leaves no prefix
        // rules.
        mInterceptDatas.clear();
        if (interceptDatas != null && !interceptDatas.isEmpty()) {
            mInterceptDatas.addAll(interceptDatas);
        }
        this.maxError = maxError;
    }

    public void addUncaughtExceptionHandler(final Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        if (uncaughtExceptionHandler == null) {
            return;
        }
        if (exceptionHandler == null) {
            exceptionHandler = new ArrayList<>();
        }
        if (!exceptionHandler.contains(uncaughtExceptionHandler)) {
            exceptionHandler.add(uncaughtExceptionHandler);
        }
    }

    public void removeUncaughtExceptionHandler(final Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        if (uncaughtExceptionHandler == null) {
            return;
        }
        if (exceptionHandler != null && exceptionHandler.contains(uncaughtExceptionHandler)) {
            exceptionHandler.remove(uncaughtExceptionHandler);
        }
    }

    private void initCrash() {
        if (sUncaughtExceptionHandler == null) {
            sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            //线程循环
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Each Looper.loop call runs the main queue until a message throws. Catching
                    // the exception and looping again keeps the main thread alive. Returning on
                    // QuitCrashException ends this task, and the main looper's own loop carries
                    // on.
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable e) {
                            if (e instanceof QuitCrashException) {
                                return;
                            }
                            // Main-thread exceptions come with no Thread object, so listeners and
                            // intercept get null here.
                            dispatcher(null, e);
                            //处理
                            intercept(e, null, true);
                        }
                    }
                }
            });
            //UncaughtExceptionHandler
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    dispatcher(t, e);
                    //处理
                    intercept(e, t, false);
                }
            });
        }
    }

    private void dispatcher(Thread t, Throwable e) {
        if (exceptionHandler != null && exceptionHandler.size() > 0) {
            // Iterates over a copy, so a listener may add or remove listeners while it is being
            // called.
            for (Thread.UncaughtExceptionHandler handler : new ArrayList<>(exceptionHandler)) {
                handler.uncaughtException(t, e);
            }
        }
    }

    private void intercept(Throwable e, Thread t, boolean isLoop) {
        //去掉换行符
        String errorSt = getStackTrace(e, -1);
        // Rules and trace are both stripped of whitespace, so a rule matches when it is a prefix
        // of the trace, ignoring line breaks and indentation. For example,
        // "java.lang.NullPointerException" matches a trace that starts
        // "java.lang.NullPointerException\n\tat ...". A null or all-blank rule becomes empty and
        // matches every trace.
        String dest = replaceBlank(errorSt);
        boolean isIntercept = false;
        for (String temp : mInterceptDatas) {
            temp = replaceBlank(temp);
            if (dest.startsWith(temp)) {
                isIntercept = true;
                break;
            }
        }
        if (isAllIntercept) {
            isIntercept = true;
        }

        // Every exception is logged, swallowed or not, and the count includes this new row. With
        // maxError 3, the third identical trace is swallowed. If the database fails, the error is
        // printed and the decision made so far stands.
        try {
            //数据库
            mCrashDbHelper.insert(errorSt);
            if (maxError > 0 && mCrashDbHelper.selectCount(errorSt) >= maxError) {
                isIntercept = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        if (!isIntercept) {
            // A main-loop exception is rethrown through quit after the hooks come off. An
            // exception from any other thread goes to the saved default handler.
            if (isLoop) {
                quit(e, errorSt);
            } else {
                sUncaughtExceptionHandler.uncaughtException(t, e);
            }
        }
    }

    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // "\s*" also matches empty runs, but replacing those changes nothing, so the effect is
            // to delete every whitespace character: "a b\n c" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    private String getStackTrace(Throwable throwable, int maxCount) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        throwable.printStackTrace(printWriter);
        String result = info.toString();
        // A maxCount of 0 or below keeps the whole trace, and intercept passes -1.
        if (maxCount > 0 && result.length() >= maxCount) {
            result = result.substring(0, maxCount);
        }
        printWriter.close();
        return result;
    }

    private void quit(Throwable e, String errorSt) {
        if (sUncaughtExceptionHandler != null) {
            // The saved handler is put back before anything is rethrown, so the rethrown exception
            // reaches it and not this class.
            Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // When the nested loop reaches this task, the QuitCrashException check makes
                    // it return, and the main looper goes on without the catch around it.
                    throw new QuitCrashException("Quit CrashTool.....");
                }
            });
            sUncaughtExceptionHandler = null;
            if (e != null) {
                // Throws a new exception whose message is the full trace text. Called from the
                // nested loop's catch block, it escapes that loop.
                ExceptionUtil.throwException(e, errorSt);
            }
        }
    }

}
