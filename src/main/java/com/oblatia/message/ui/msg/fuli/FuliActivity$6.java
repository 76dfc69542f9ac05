/*
 * Handles taps on the left bottom button. initBottomViewLogic labels that button from the first
 * configured welfare entry and stores the entry's url in its tag. Clicks pass through
 * AspectJFixAspect.aroundOnClick inside a LeftClickClosure, and the body asks ChatController to
 * open that url as a web page.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FuliActivity$6  implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint(){
		Factory factory = new Factory("FuliActivity.java", FuliActivity$6.class);

		joinPoint = factory.makeSJP(
				"method-execution",
				factory
						.makeMethodSig("1",
								"onClick",
								"com.oblatia.message.ui.msg.fuli.FuliActivity$6",
								"android.view.View",
								"v",
								"",
								"void"),334);
	}

	final FuliActivity activity;
	FuliActivity$6(FuliActivity activity)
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
			aspect.aroundOnClick(new LeftClickClosure(args).linkClosureAndJoinPoint(69648));

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void onClickBody(FuliActivity$6 listener, View view, JoinPoint point)
	{
		try {
			// The tag is set only when the configuration had status true and at least one entry.
			// Any exception from the cast or from opening the page is printed and swallowed, so
			// the tap then does nothing visible.
			ChatController.getInstance().openWebPage((String) listener.activity.leftButton.getTag());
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
