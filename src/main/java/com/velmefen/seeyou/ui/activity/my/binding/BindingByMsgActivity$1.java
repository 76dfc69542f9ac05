/*
 * Back-button click listener for the binding screen's title bar. Each click builds an AspectJ join
 * point for onClick and passes it to AspectJFixAspect.aroundOnClick, wrapped in a
 * BindingByMsgClickClosure. The click logic itself sits in the static handleClick, which only
 * calls finishWithCallback on the activity.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BindingByMsgActivity$1 implements android.view.View.OnClickListener {

	/**
	 * Built once by ajc$preClinit when the class loads. Every onClick reuses it, so it is set
	 * before any click can arrive.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final  com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity activity;

	static
	{
		ajc$preClinit();
	}

	private static void ajc$preClinit()
	{
		Factory factory = new Factory("BindingByMsgActivity.java", com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity$1.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity$1", "android.view.View", "v", "", "void"), 161);
	}

	BindingByMsgActivity$1(com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity activity) {
		this.activity = activity;
	}

	/**
	 * Takes the listener, view and join point in the same order as the args array built in
	 * onClick. Only the listener's activity is used.
	 */
	static final void handleClick(com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity$1 target, View view, JoinPoint joinpoint)
	{
		target.activity.finishWithCallback();
	}

	@Override
	public void onClick(View view)
	{
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] args = {this, view, joinPoint};
			aspect.aroundOnClick(new com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable from the advice without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
