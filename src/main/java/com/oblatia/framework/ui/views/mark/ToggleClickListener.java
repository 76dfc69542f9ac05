/*
 * Toggles a MarkLayout's mark view from a bound button. Each click is wrapped in a join point and
 * a closure and handed to AspectJFixAspect's around advice, which reaches handleClick through
 * ToggleClickClosure. Hiding happens at once and reports onHide. Showing first hides the soft
 * keyboard, and then a ToggleRunnable posted 50 ms later makes the view visible and reports
 * onShow.
 */
package com.oblatia.framework.ui.views.mark;

import android.os.Handler;
import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.DensityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToggleClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickPart = null;
	final MarkLayout layout;

	static {
		initJoinPoints();
	}

	// 初始化点击回调的切点信息
	private static void initJoinPoints() {
		Factory factory = new Factory("MarkLayout.java", ToggleClickListener.class);
		onClickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.mark.MarkLayout$1", "android.view.View", "view", "",
						"void"), 143);
	}

	ToggleClickListener(MarkLayout layout){

        this.layout=layout;
    }

	static final void handleClick(ToggleClickListener listener, View view, JoinPoint joinPoint) {
		try {
			// Reads the layout's package-private markView, so the layout must have found its views
			// before the button is pressed.
			if (listener.layout.markView.getVisibility() == View.VISIBLE) {
				listener.layout.markView.setVisibility(View.GONE);

				if (listener.layout.visibilityListener != null) {
					listener.layout.visibilityListener.onHide();
				}
			} else {
				if (null != listener.layout.activity && DensityUtil.isSoftInputShowing(listener.layout.activity)) {
					DensityUtil.hideSoftInput(listener.layout.activity);
				}
				// The Handler binds to the calling thread's looper, which for a click is the UI
				// thread, so the runnable runs there.
				new Handler().postDelayed(new ToggleRunnable(listener), 50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, view, joinPoint};
			aspect.aroundOnClick(new ToggleClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// 不经声明地重新抛出切面中的异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// This is the same unchecked rethrow as in MarkLayout, used for failures raised in the
		// aspect.
		throw (T) thrown;
	}
}
