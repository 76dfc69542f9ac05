/*
 * Click listener for CollectButton. Its onClick builds an AspectJ join point for the call and
 * passes it, together with this listener and the clicked view, to AspectJFixAspect.aroundOnClick;
 * handleClick holds the toggle itself.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CollectButton$1 implements View.OnClickListener {
	final  CollectButton outer;
	CollectButton$1(CollectButton collectButton) {
		outer = collectButton;
	}
	private static JoinPoint.StaticPart joinPoint;
	static {
		// The static join-point part is created once when the class loads, and every click reuses
		// it.
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory asp = new Factory("CollectButton.java", CollectButton$1.class);
		joinPoint = asp.makeSJP("method-execution",
				asp.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.CollectButton$1",
						"android.view.View", "v", "", "void"), 55);
	}
	@Override
	public void onClick(View v) {
		try {
			JoinPoint c1 = Factory.makeJP(joinPoint, this, this, v);
			AspectJFixAspect tempfix = AspectJFixAspect.getInstance();
			Object[] args = new Object[]{this, v,c1};
			tempfix.aroundOnClick(new CollectButtonJoinPoint(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
            // The unchecked generic cast lets any Throwable, checked ones included, leave onClick
            // without being wrapped.
            throw rethrow(throwable);
        }
	}

	@SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	static final void handleClick(CollectButton$1 listener,  View v, JoinPoint c1){
		// 仅当拦截器存在且同意切换时才切换收藏状态
		if (listener.outer.interceptor != null
				&& listener.outer.interceptor.onBeforeToggle(!listener.outer.collected)) {
			// setCollected runs first so the state and icon visibility are final before
			// animateSwitch starts the crossfade.
			listener.outer.setCollected(!listener.outer.collected);
			listener.outer.animateSwitch(listener.outer.collected);
		}

	}
}
