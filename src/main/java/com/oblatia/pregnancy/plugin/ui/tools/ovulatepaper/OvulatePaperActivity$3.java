/*
 * Handles taps on the title text, which OvulatePaperActivity only wires up in debug mode.
 * onClickAdvice forwards the tap to the activity's injected controller through onTitleClick with
 * false. onClick wraps the call in an AspectJ join point and a closure passed to
 * AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OvulatePaperActivity$3 implements View.OnClickListener
{

	OvulatePaperActivity$3(OvulatePaperActivity ovulatePaperActivity)
	{
		activity = ovulatePaperActivity;
	}

	static final void onClickAdvice(OvulatePaperActivity$3 listener, View view, JoinPoint joinpoint)
	{
		// Reads the controller at click time, so it uses whatever instance injection left in the
		// activity's field.
		listener.activity.controller.onTitleClick(listener.activity, false);
	}

	@Override
	public void onClick(View view)
	{
		try {
			JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect.getInstance().aroundOnClick((new ThirdActivityClickClosure(new Object[] {
			        this, view, joinpoint
			    })).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// rethrows checked throwables from the around advice without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	final OvulatePaperActivity activity;
	private static JoinPoint.StaticPart ajc$tjp_0;

	static 
	{
		ajc$preClinit();
	}

	private static void ajc$preClinit()
	{
		Factory factory = new Factory("OvulatePaperActivity.java", OvulatePaperActivity$3.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 174);
	}
}
