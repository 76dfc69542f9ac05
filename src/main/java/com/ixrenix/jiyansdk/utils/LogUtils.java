/*
 * Static logging helper that forwards messages to Android's Log at five levels, each gated by the
 * public isDeBug switch, which starts false so nothing is written until a caller sets it true. The
 * mode-based log overloads put a formatted timestamp in front of the message and pick a level from
 * the constants, and the Throwable overload first turns the stack trace into text.
 */
package com.ixrenix.jiyansdk.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 
 *
 * 调试类
 *   
 */
public final class LogUtils {
	/**调试模式*/
	public static boolean isDeBug = false;
	/** 错误日志 */
	public static final int ERROR = 1;
	/** 警告日志 */
	public static final int WARN = 2;
	/** 信息日志 */
	public static final int INFO = 3;
	/** 调试日志 */
	public static final int DEBUG = 4;
	/** 详细调试日志 */
	public static final int VERBOSE = 5;
	/**
	 * Gives year-month-day hour:minute:second.millis with a trailing space, so the message that
	 * follows starts after a gap.
	 */
	private final static String INFORMAT = "yyyy-MM-dd HH:mm:ss.SSS ";
	private final static String LOGNAME = "log.txt";
	private final static String DIRPATH = "/log";
	private LogUtils() {
		// Throwing here also blocks creating an instance through reflection, so the class is only
		// used through its static members.
		throw new UnsupportedOperationException("u can't instantiate me...");
	}
	
	/**
	 * 根据模式打印日志
	 */
	public static void log(String tag, String msg, int mode) {
		// The timestamp is built even when isDeBug is false, because the gate sits in each level
		// method.
		msg = getCurrentTime() + msg;
		// A mode outside 1 to 5 matches no case, so the message is dropped without any error.
		switch (mode) {
		case ERROR:
			e(tag, msg);
			break;
		case WARN:
			w(tag, msg);
			break;
		case INFO:
			i(tag, msg);
			break;
		case DEBUG:
			d(tag, msg);
			break;
		case VERBOSE:
			v(tag, msg);
			break;
		}
	}
	
	public static void log(String tag, Throwable e, int mode) {
		log(tag, exToString(e), mode);
	}
	
	
	/**  
	 * 详细信息模式  
	 */
	public static void v(String tag, String msg) {
		if(isDeBug)
			Log.v(tag, msg);
	}
	
	/**  
	 * 调试信息模式  
	 */
	public static void d(String tag, String msg) {
		if(isDeBug)
			Log.d(tag, msg);
	}
	
	/**  
	 * 信息信息模式  
	 */
	public static void i(String tag, String msg) {
		if(isDeBug)
			Log.i(tag, msg);
	}
	
	/**  
	 * 警告信息模式  
	 */
	public static void w(String tag, String msg) {
		if(isDeBug)
			Log.w(tag, msg);
	}

	/**  
	 * 错误信息模式
	 */
	public static void e(String tag, String msg) {
		if(isDeBug)
		Log.e(tag, msg);
	}
	
	/**   
	 * 将异常信息转成字符串
	 *   
	 * @return String   
	 */   
	private static String exToString(Throwable e) {
		String s = null;
		// Collects the printStackTrace output, including any cause chain, into one string; e must
		// not be null or this throws NullPointerException.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.close();
		s = sw.toString();
		return s;
	}  
	
	/**   
	 * 获取时间
	 *  
	 * @return String   
	 */   
	private synchronized static String getCurrentTime() {
		Date now = new Date();
		// A new formatter is made on each call rather than shared between threads, and the method
		// is also synchronized on the class.
		SimpleDateFormat m = new SimpleDateFormat(INFORMAT, Locale.CHINA);
		return m.format(now);
	}


}
