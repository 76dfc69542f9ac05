/*
 * Opens or hides the soft keyboard after a delay, getting the input method service through an
 * AspectJ around-advice chain. The static initializer builds a join-point description of the
 * Context.getSystemService(String) call once, before any instance exists. Each run wraps this
 * task, the owner's context, the service name and a fresh JoinPoint in a SystemServiceClosure. The
 * closure is handed to the aspect, and the closure calls back into getSystemServiceAdvice, which
 * makes the real getSystemService call.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BindingController$1 implements Runnable {
	 /**
	  * Assigned once in the static initializer and read by every run to build a fresh JoinPoint.
	  */
	 private static JoinPoint.StaticPart joinPoint;
	 static{
	  preClinit();
	 }
	 
	 private static void preClinit(){
		 Factory aspectFactory = new Factory("BindingController.java", BindingController$1.class);
	  joinPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 56);
	 }
	static final Object getSystemServiceAdvice(BindingController$1 this_, Context context, String str, JoinPoint callJoinPoint){
	  return context.getSystemService(str);
	  }
	 
	     final  BindingController owner;

	     BindingController$1(BindingController owner) {
	       this.owner = owner;
	     }

	     
	     @Override
	     public void run() {
		try {
			// The aspect's location method receives the closure and returns an object, which is
			// cast to InputMethodManager.
			InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf().location(new SystemServiceClosure(new Object[]{this,owner.context,"input_method",Factory.makeJP(joinPoint, this, owner.context, "input_method")}).linkClosureAndJoinPoint(4112));
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
		}

	// 将advice抛出的受检异常原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	 }
