/*
 * Handles taps on the prompt dialog's check row by sending them through
 * AspectJFixAspect.aroundOnClick instead of toggling directly. onClick builds a join point from
 * the static part prepared once in the class initializer. It packs this listener, the view and
 * that join point into a CheckClickClosure and passes it to the aspect. When the aspect proceeds,
 * the closure calls toggleCheck, which flips the owning dialog's checked flag, notifies its
 * Callback2 and swaps the icon background.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.view.View;

import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// on clicking check icon
class CheckClickListener implements View.OnClickListener
{
	private static JoinPoint.StaticPart staticPart = null;
	final PromptAlertDialog outer;

	static
	{
		initStaticPart();
	}

	private static void initStaticPart()
	{
		Factory aspectFactory = new Factory("PromptAlertDialog.java", CheckClickListener.class);
		staticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.dialog.PromptAlertDialog$1", "android.view.View", "v", "", "void"), 79);
	}

	CheckClickListener(PromptAlertDialog promptAlertDialog)
	{
		this.outer = promptAlertDialog;
	}

	final static void toggleCheck(CheckClickListener clickListener, View v, JoinPoint joinPoint)
	{
		PromptAlertDialog dialog = clickListener.outer;
		// The flag flips before the callback, so onCheckChanged and the icon background both get
		// the new value.
		dialog.checked = !dialog.checked;
		if(clickListener.outer.listener != null)
		{
			clickListener.outer.listener.onCheckChanged(clickListener.outer.checked);
		}
		clickListener.outer.promptIcon.setBackgroundResource(clickListener.outer.checked ? R.drawable.icon_prompt_checked_bg : R.drawable.icon_prompt_uncheck_bg);
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
			AspectJFixAspect spectJFixAspect = AspectJFixAspect.getInstance();
			Object[] closureState = {this, v, joinPoint};
			spectJFixAspect.aroundOnClick(new CheckClickClosure(closureState).linkClosureAndJoinPoint(69648));
		}
		catch(Throwable throwable)
		{
			throw rethrow(throwable);
		}
	}

	/**
	 * Throws any Throwable, checked or not, without wrapping it; the RuntimeException return type
	 * only lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T
	{
		throw (T)thr;
	}
}
