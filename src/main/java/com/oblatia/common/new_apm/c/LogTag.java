/*
 * Holds the one log tag string shared by the APM classes' LogUtil calls.
 */
package com.oblatia.common.new_apm.c;

/**
 * <br/>
 * 日志标签定义
 */
public class LogTag {

    public final static String TAG = "ApmTag";

}
