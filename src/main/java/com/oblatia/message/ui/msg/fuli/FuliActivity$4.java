/*
 * Handles taps on the loading view, which FuliActivity shows while its list is empty. Each tap
 * goes through AspectJFixAspect.aroundOnClick inside a ReloadClickClosure, and its body requests
 * the first page again.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FuliActivity$4  implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint(){
		Factory factory = new Factory("FuliActivity.java", FuliActivity$4.class);

		joinPoint = factory.makeSJP(
				"method-execution",
				factory
						.makeMethodSig("1",
								"onClick",
								"com.oblatia.message.ui.msg.fuli.FuliActivity$4",
								"android.view.View",
								"v",
								"",
								"void"), 315);
	}

	final FuliActivity activity;
	FuliActivity$4(FuliActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v){
		JoinPoint currentJoinPoint;
		try {
			currentJoinPoint = Factory.makeJP(joinPoint, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect
					.getInstance();
			Object[] args = new Object[3];
			args[0] = this;
			args[1] = v;
			args[2] = currentJoinPoint;
			aspect.aroundOnClick(new ReloadClickClosure(args).linkClosureAndJoinPoint(69648));

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void onClickBody(FuliActivity$4 listener, View view, JoinPoint point)
	{
		// Passing true lets loadFirstData reset the loading view first: a status screen while no
		// items are held, or hidden when rows exist. Only then does it request the same type's
		// data again.
		listener.activity.loadFirstData(true);
	}

	// passes the checked throwable on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
