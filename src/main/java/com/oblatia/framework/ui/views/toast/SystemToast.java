/*
 * A Toaster backed by a platform Toast built on the application context. Each setView call cancels
 * the current toast and builds a new one. The new toast's internal handler, found by reflection
 * through the mTN and mHandler fields, is wrapped by SafeHandler, so a BadTokenException during
 * display is logged instead of thrown. Because setView replaces the toast, gravity and duration
 * must be set after it; values set earlier are lost with the old toast.
 */
package com.oblatia.framework.ui.views.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.helper.ToastUtils;

import java.lang.reflect.Field;

/**
 * 系统吐丝
 * 
 * 
 */
public class SystemToast implements Toaster {

	private Toast toast;
	private View view;
	private Context context;

	public SystemToast(Context context) {
		this.context = context.getApplicationContext();
		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
		}
	}
	
	public Toast getToast() {
		return toast;
	}

	@Override
	public void setView(View v) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		// installSafeHandler assigns the new toast, so the setView call below acts on it.
		installSafeHandler();
		view = v;
		toast.setView(v);
	}
	
	// 重新创建Toast，并替换其内部Handler以捕获BadTokenException
	private void installSafeHandler() {
		toast = new Toast(context);
		
		// When the hook is disabled, the new toast keeps its own handler.
		if (ToastUtils.isHandlerHookDisabled()) {
			return;
		}
		
		// Any failure in this reflective lookup is swallowed below, and the new toast then keeps
		// its original handler.
		try {
			Field fieldTN = Toast.class.getDeclaredField("mTN");
			fieldTN.setAccessible(true);
			Object tnObj = fieldTN.get(toast);

			Field fieldHandler = fieldTN.getType().getDeclaredField("mHandler");
			fieldHandler.setAccessible(true);
			Handler originHandler = (Handler) fieldHandler.get(tnObj);
			Handler safeHandler = new SafeHandler(originHandler);

			fieldHandler.set(tnObj, safeHandler);
		} catch (Exception e) {

		}
	}

	@Override
	public void setText(String s) {
		// The text goes into the view's tvToast child; with no view set, or no such child, nothing
		// happens.
		if (view != null) {
			TextView tvToast = (TextView) view.findViewById(R.id.tvToast);
			if (tvToast != null) {
				tvToast.setText(s);
			}
		}
	}

	@Override
	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	@Override
	public void setDuration(int d) {
		toast.setDuration(d);
	}

	@Override
	public int getDuration() {
		return toast.getDuration();
	}

	@Override
	public void show() {
		toast.show();
	}
	
	private static final class SafeHandler extends Handler {
		private Handler target;
		
		private SafeHandler(Handler target) {
			this.target = target;
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			try {
				target.dispatchMessage(msg);
			} catch (WindowManager.BadTokenException e) {
				Log.w(SystemToast.class.getSimpleName(), e.getMessage());
			}
		}
	}
}
