/*
 * A Toaster that adds its view straight to the WindowManager instead of using a platform Toast.
 * The constructor obtains the window manager through AspectjUtil's around advice, which reaches
 * getWindowService via WindowServiceClosure. It then prepares translucent, untouchable layout
 * params with wrap-content size and a window type chosen by API level. show works only on the main
 * thread: it removes any earlier view, adds the current one and starts a Timer that posts the
 * removal back to the main thread after duration milliseconds.
 */
package com.oblatia.framework.ui.views.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.R;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WindowToast implements Toaster {
	
	private static JoinPoint.StaticPart getSystemServicePart = null;
	private Context context;
	/**
	 * The display time in milliseconds, used directly as the timer delay; it defaults to two
	 * seconds.
	 */
	private int duration = 2000;
	private View view;
	private int gravity;
	private int xOffset;
	private int yOffset;
	private Timer timer;
	private WindowManager windowManager ;
	private WindowManager.LayoutParams layoutParams;
	private Handler handler;

	static {
		initJoinPoints();
	}

	// 初始化getSystemService调用的切点信息
	private static void initJoinPoints() {
		Factory factory = new Factory("QuavolixToast.java", WindowToast.class);
		getSystemServicePart = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
						"java.lang.Object"), 74);
	}
	
	public WindowToast(Context context) {
		this.context = context;
		initWindow();
	}

	@Override
	public void setView(View v) {
		view = v;
	}
	
	@Override
	public void setGravity(int gravity, int xOffset, int yOffset) {
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}
	
	@Override
	public void setText(String s) {
	}

	@Override
	public void setDuration(int d) {
		duration = d;
	}
	
	@Override
	public int getDuration() {
		return duration;
	}

	@Override
	public void show() throws Exception {
		// When called off the main thread, show returns silently and nothing is displayed.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			return;
		}
		displayView();
	}

	static final Object getWindowService(WindowToast toast, Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}
	
	private void initWindow() {
		try {
			// 通过切面得到WindowManager
			Context context = this.context;
			JoinPoint joinPoint = Factory.makeJP(getSystemServicePart, this, context, Context.WINDOW_SERVICE);
			AspectjUtil util = AspectjUtil.aspectOf();
			Object[] state = {this, context, Context.WINDOW_SERVICE, joinPoint};
			windowManager = (WindowManager) util.location(new WindowServiceClosure(state).linkClosureAndJoinPoint(4112));

			// 初始化布局
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.format = PixelFormat.TRANSLUCENT;
			layoutParams.windowAnimations = R.style.Animation_Toast;
	        // Picks the window type by API level: TYPE_APPLICATION_OVERLAY from 8.0, TYPE_PHONE on
	        // 7.x and TYPE_TOAST below that.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
	            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
	        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0&7.1
	            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
	        } else {
	            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
	        }
			// Not focusable and not touchable, so the window takes no input away from the app
			// underneath.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			
			// Bound to the main looper so that the timer thread can post UI work to it.
			handler = new Handler(Looper.getMainLooper());
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	
	private void displayView() throws Exception {
		// Removes a view still showing from an earlier call and cancels its timer, so repeated
		// show calls never add the view twice.
		hideView();
		
		windowManager.addView(view, layoutParams);
		timer = new Timer();
		// The TimerTask runs on the Timer's own thread, so the removal is posted to the main
		// handler; with the default 2000, the view goes away about two seconds after show.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 在非ui线程中要调用ui方法时使用Handler
				handler.post(new Runnable() {
					@Override
					public void run() {
						hideView();
					}
				});
	
			}
		}, duration);
	}

	private void hideView() {
		try{
			// Removes the view only when it is attached, since the window manager rejects removing
			// a view it does not hold.
			if (view.getParent() != null) {
				windowManager.removeView(view);
			}

			// Cancelling also covers a call from the timer's own task, and setting timer to null
			// lets the next displayView start a fresh one.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 不经声明地重新抛出切面中的异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Rethrows failures from the aspect unchecked, the same way as in MarkLayout.
		throw (T) thrown;
	}
	
}
