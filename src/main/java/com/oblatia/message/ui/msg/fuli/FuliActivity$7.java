/*
 * Handles taps on the right bottom button, which is visible only when two or more welfare entries
 * are configured. Clicks pass through AspectJFixAspect.aroundOnClick inside a RightClickClosure,
 * and the body opens the url held in the button's tag through ChatController.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FuliActivity$7  implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint(){
		Factory factory = new Factory("FuliActivity.java", FuliActivity$7.class);

		joinPoint = factory.makeSJP(
				"method-execution",
				factory
						.makeMethodSig("1",
								"onClick",
								"com.oblatia.message.ui.msg.fuli.FuliActivity$7",
								"android.view.View",
								"v",
								"",
								"void"),345);
	}

	final FuliActivity activity;
	FuliActivity$7(FuliActivity activity)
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
			aspect.aroundOnClick(new RightClickClosure(args).linkClosureAndJoinPoint(69648));

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void onClickBody(FuliActivity$7 listener, View view, JoinPoint point)
	{
		try {
			// Later entries each overwrite the right button, so with three entries this opens the
			// third entry's url. Cast or open failures are printed and swallowed.
			ChatController.getInstance().openWebPage((String) listener.activity.rightButton.getTag());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// passes the checked throwable on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
