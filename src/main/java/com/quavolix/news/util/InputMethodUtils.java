/*
 * Shows, hides and queries the soft keyboard, and hides it when a touch lands outside a given
 * layout. Each of the four keyboard methods builds a JoinPoint from one of the static parts set up
 * in the static initializer. It then wraps the context, the service name and that join point in a
 * matching closure. It gets the InputMethodManager from AspectjUtil's location advice instead of
 * calling getSystemService directly. The closure's run calls one of the package-private
 * getInputMethodService* methods here, which does the actual lookup. A null manager makes these
 * four methods return false or do nothing.
 */
package com.quavolix.news.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InputMethodUtils {
	// 各 getSystemService 调用点的静态连接点，调用经 AspectjUtil 转发
	private static JoinPoint.StaticPart isActiveServiceCall = null;
	private static JoinPoint.StaticPart showServiceCall = null;
	private static JoinPoint.StaticPart hideServiceCall = null;
	private static JoinPoint.StaticPart hideWithFlagsServiceCall = null;

	static {
		// This must run before any keyboard method is called, because Factory.makeJP reads these
		// static parts.
		initJoinPoints();
	}

	private static void initJoinPoints() {
		// All four static parts describe the same Context.getSystemService(String) signature as a
		// method-call, and they differ only in their final position argument.
		Factory factory = new Factory("InputMethodUtils.java", InputMethodUtils.class);
		isActiveServiceCall = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
						"java.lang.Object"), 66);
		showServiceCall = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
						"java.lang.Object"), 79);
		hideServiceCall = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
						"java.lang.Object"), 92);
		hideWithFlagsServiceCall = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
						"java.lang.Object"), 105);
	}

	/**
	 * 用来点击输入法之外的区域时，能自动隐藏输入法
	 * @param activity
	 * @param contentLL (最外层布局)
	 * @param event
	 * @return
	 * @throws Throwable
	 */
	public static boolean hideKeyboardOnTouch(Activity activity, View contentLL, MotionEvent event) throws Throwable {
		View focusView = activity.getCurrentFocus();
		// Only ACTION_DOWN is examined, so a gesture is handled once, at its start. Moves and ups
		// always return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean isTouchOutside = isTouchOutside(contentLL, event);
			if (isTouchOutside) {
				if (focusView != null) {
					InputMethodUtils.hideKeyboardWithFlags(activity, focusView, 2);
				}
				// True is returned for every touch outside the layout, even when no view had focus
				// and nothing was hidden.
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the vertical range is compared. The view's top and bottom are taken in window
	 * coordinates, and the touch counts as inside only when top < y < bottom. With a top of 100
	 * and a height of 500, y 300 is inside, while exactly 100 or 600 counts as outside. A null
	 * view counts as inside.
	 */
	private static boolean isTouchOutside(View view, MotionEvent event) {
		if (view != null) {
			int[] leftTop = { 0, 0 };
			view.getLocationInWindow(leftTop);
			int top = leftTop[1];
			int bottom = top + view.getHeight();
			if (event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Target of GetInputMethodServiceClosure. The join point argument is carried for the aspect
	 * and is not read here.
	 */
	static final Object getInputMethodService(Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}
	
	/**
	 * 判断输入法是否可用。
	 */
	public static boolean isInputMethodActive(Context context, View view) throws Throwable {
		JoinPoint joinPoint = Factory.makeJP(isActiveServiceCall, null, context, Context.INPUT_METHOD_SERVICE);
        // The value that location returns is cast to InputMethodManager. A null result reports the
        // keyboard as inactive instead of calling isActive.
        InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf().location(new GetInputMethodServiceClosure(new Object[]{context, Context.INPUT_METHOD_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
        if (imm == null) {
            return false;
        }
        return imm.isActive(view);
    }
	
	/**
	 * 显示输入法。
	 */
	public static void showKeyboard(Context context, EditText et) throws Throwable {
		JoinPoint joinPoint = Factory.makeJP(showServiceCall, null, context, Context.INPUT_METHOD_SERVICE);
		InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf().location(new ShowInputMethodClosure(new Object[]{context, Context.INPUT_METHOD_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
		if (imm == null) {
			return;
		}
		// SHOW_IMPLICIT marks the request as one the user did not make directly.
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
		
	}

	static final Object getInputMethodServiceForShow(Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}

	/**
	 * 隐藏输入法。
	 * @throws Throwable
	 */
	public static boolean hideKeyboard(Context context, View view) throws Throwable {
		JoinPoint joinPoint = Factory.makeJP(hideServiceCall, null, context, Context.INPUT_METHOD_SERVICE);
		InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf().location(new HideInputMethodClosure(new Object[]{context, Context.INPUT_METHOD_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
		if (imm == null) {
			return false;
		}
		// HIDE_IMPLICIT_ONLY asks the system to hide the keyboard only if the user did not open it
		// explicitly. The token comes from view, so view must be non-null.
		return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	static final Object getInputMethodServiceForHide(Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}

	/**
	 * 按指定标志隐藏输入法
	 * 
	 * @throws Throwable
	 */
	public static boolean hideKeyboardWithFlags(Context context, View view, int flags) throws Throwable {
		JoinPoint joinPoint = Factory.makeJP(hideWithFlagsServiceCall, null, context, Context.INPUT_METHOD_SERVICE);
		InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf().location(new HideInputMethodFlagClosure(new Object[]{context, Context.INPUT_METHOD_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
		if (imm == null) {
			return false;
		}
		// The caller's flags go straight to hideSoftInputFromWindow together with the view's
		// window token. hideKeyboardOnTouch reaches the manager through this method.
		return imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
	}

	static final Object getInputMethodServiceForHideFlag(Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}
}
