/*
 * Click listener for the title bar's "跳过" (skip) text. As with the back button, each click becomes
 * an AspectJ join point, is wrapped in a BindingByMsgOtherClickClosure and is passed to
 * AspectJFixAspect.aroundOnClick. The static handleClick marks the activity as skipped and then
 * lets finishWithCallback close it.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BindingByMsgActivity$4 implements android.view.View.OnClickListener {

	/**
	 * Filled once by ajc$preClinit when the class loads and shared by every click, since makeJP
	 * reads it on each onClick.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	 final  com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity activity;

	static
	{
		ajc$preClinit();
	}

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("BindingByMsgActivity.java", com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity$2", "android.view.View", "v", "", "void"), 186);
    }

	 BindingByMsgActivity$4(com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity activity) {
		this.activity = activity;
		}
	 
	 /**
	  * Sets skipped before finishWithCallback runs. When no SMS was sent, this makes the screen
	  * report onSuccess(null) instead of onError(null). If an SMS was sent, the confirm dialog's
	  * OK still reports onError.
	  */
	 static final void handleClick(com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity$4 target, View view, JoinPoint joinpoint)
    {
		target.activity.skipped =true;
		target.activity.finishWithCallback();
    }

    @Override
    public void onClick(View view)
    {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgOtherClickClosure(args).linkClosureAndJoinPoint(69648));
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
