/*
 * Handles taps on the title bar's right button. Like the other listeners here, each click builds a
 * join point from the static part prepared at class load. It then packs the listener, view and
 * join point into a YoumaClickClosure and hands it to AspectJFixAspect.aroundOnClick. When that
 * closure runs, onClickBody opens YoumaDetailActivity.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class FuliActivity$2  implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint(){
		Factory factory = new Factory("FuliActivity.java", FuliActivity$2.class);

		joinPoint = factory.makeSJP(
				"method-execution",
				factory
						.makeMethodSig("1",
								"onClick",
								"com.oblatia.message.ui.msg.fuli.FuliActivity$2",
								"android.view.View",
								"v",
								"",
								"void"), 120);
	}

	final FuliActivity activity;
	FuliActivity$2(FuliActivity activity)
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
			aspect.aroundOnClick(new YoumaClickClosure(args).linkClosureAndJoinPoint(69648));

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void onClickBody(FuliActivity$2 listener, View view, JoinPoint point)
	{
		// Uses the application context rather than the activity. Type and title are the values
		// FuliActivity read from its launching intent, so null or 0 there passes through as is.
		YoumaDetailActivity.enterActivity(listener.activity.getApplicationContext(), listener.activity.type, listener.activity.title);
	}

	// passes the checked throwable on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
