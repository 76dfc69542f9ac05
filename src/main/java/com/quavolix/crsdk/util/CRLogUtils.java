/*
 * Thin logging front for the SDK: every method forwards to LogUtil because mDebug is always true.
 * Message-first overloads log under the fixed ad_log tag; the rest take the tag from the caller.
 */
package com.quavolix.crsdk.util;

import com.oblatia.sdk.core.LogUtil;

public class CRLogUtils
{


	private static final String ADTAG = "ad_log";
	private static final boolean mDebug = true;

	public static void d(String msg, Object... args)
	{
		if (mDebug)
		{
			LogUtil.debug(ADTAG, msg, args);
		}
	}

	public static void e(String msg, Object... args)
	{
		if (mDebug)
		{
			LogUtil.error(ADTAG, msg, args);
		}
	}

	public static void w(String msg, Object... args)
	{
		if (mDebug)
		{
			LogUtil.warn(ADTAG, msg, args);
		}
	}

	/**
	 * A call with exactly two strings binds here rather than to d(String, Object...), so the first
	 * string becomes the tag. The same holds for e and w.
	 */
	public static void d(String OBJ, String msg)
	{
		if (mDebug)
		{
			LogUtil.debug(OBJ, msg);
		}
	}

	public static void e(String OBJ, String msg)
	{
		if (mDebug)
		{
			LogUtil.error(OBJ, msg);
		}
	}

	public static void w(String OBJ, String msg, Object... args)
	{
		if (mDebug)
		{
			LogUtil.warn(OBJ, msg, args);
		}
	}

	public static void i(String OBJ, String msg)
	{
		if (mDebug)
		{
			LogUtil.info(OBJ, msg);
		}
	}

	public static void i(String msg)
	{
		if (mDebug)
		{
			LogUtil.info(ADTAG, msg);
		}
	}

	public static void w(String tag, String msg)
	{
		if (mDebug)
		{
			LogUtil.warn(tag, msg);
		}
	}

}
