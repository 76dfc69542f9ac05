/*
 * Handles taps on the title bar's left button by sending each one through AspectJFixAspect instead
 * of acting directly. The static join-point description is built once, when the class loads. Each
 * onClick packs the listener, view and a fresh join point into a FinishClickClosure and passes it
 * to aroundOnClick. If that closure is run, onClickBody finishes the owning activity.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class FuliActivity$1  implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint(){
		Factory factory = new Factory("FuliActivity.java", FuliActivity$1.class);

		joinPoint = factory.makeSJP(
				"method-execution",
				factory
						.makeMethodSig("1",
								"onClick",
								"com.oblatia.message.ui.msg.fuli.FuliActivity$1",
								"android.view.View",
								"v",
								"",
								"void"), 111);
	}

	final FuliActivity activity;
	FuliActivity$1(FuliActivity activity)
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
				aspect.aroundOnClick(new FinishClickClosure(args).linkClosureAndJoinPoint(69648));

			} catch (Throwable thrown) {
				throw rethrow(thrown);
			}
	}

	static final void onClickBody(FuliActivity$1 listener, View view, JoinPoint point)
	{
		listener.activity.finish();
	}

	// passes the checked throwable on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to an unchecked type parameter lets a checked throwable leave onClick, which
		// declares none. The RuntimeException return type only lets callers write "throw
		// rethrow(...)".
		throw (T) thrown;
	}
}
