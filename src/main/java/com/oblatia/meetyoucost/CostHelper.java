/*
 * Holds process-wide static state: a Context and a debug flag stored by configure, one event
 * listener and one log listener each replaced by its setter, a ready flag that setReady resets,
 * and a shared list of log strings. All fields are public, so any class can also set them
 * directly.
 */
package com.oblatia.meetyoucost;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存监听器、配置和日志列表的静态入口
 */
public class CostHelper {
    public static Context context ;
    /**
     * 日志列表
     */
    public static List<String> stringList = new ArrayList<>();
    public static boolean ready = false ;
    public static boolean debugMode = false ;
    public static EventListener2 eventListener ;
    public static LogListener logListener ;

    public interface EventListener2 {
        /**
         * 事件
         */
        void onEvent(String category, String name, long value);
    }

    public interface LogListener {
        /**
         * 日志
         */
        void onLog(String tag, String title, String message);
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void setEventListener(EventListener2 listener) {
        eventListener = listener;
    }

    /**
     * 无论参数为何，都将 ready 置为 false
     */
    public static void setReady(boolean ready) {
       CostHelper.ready = false;
    }

    public static void configure(Context context, boolean debugMode) {
        CostHelper.debugMode = debugMode ;
        CostHelper.context = context;
    }

    /**
     * Returns the shared list itself, so a caller's additions appear in stringList.
     */
    public static List<String> getStringList() {
        return stringList;
    }

}
