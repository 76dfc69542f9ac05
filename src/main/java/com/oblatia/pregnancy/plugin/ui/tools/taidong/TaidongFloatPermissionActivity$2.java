/*
 * Listener for the dialog's cancel choice, routed through AspectJFixAspect's around advice. The
 * static join-point part is created once, when the class loads. Each click builds a closure from
 * the listener, view and a new join point and passes it to the advice. When the closure runs,
 * handleCancelClick dismisses the dialog and finishes the activity without opening settings or
 * changing preferences, so the prompt can appear again.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaidongFloatPermissionActivity$2
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  final TaidongFloatPermissionActivity activity;
  final BaseDialog dialog;

  static
  {
    initJoinPoint();
  }

  TaidongFloatPermissionActivity$2(TaidongFloatPermissionActivity activity, BaseDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  static final void handleCancelClick(TaidongFloatPermissionActivity$2 listener, View view, JoinPoint joinPoint)
  {
    // Dismissed first so the dialog is gone before its owning activity finishes.
    listener.dialog.dismiss();
    listener.activity.finish();
  }

  private static void initJoinPoint()
  {
    Factory factory = new Factory("TaidongFloatPermissionActivity.java", TaidongFloatPermissionActivity$2.class);
    // Records the onClick(View) signature of this class for the advice.
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.taidong.TaidongFloatPermissionActivity$2", "android.view.View", "v", "", "void"), 54);
  }

  public void onClick(View view)
  {
    try
    {
      // State order (listener, view, join point) must match what the closure casts back.
      FloatPermissionSecondClickClosure closure = new FloatPermissionSecondClickClosure(new Object[] { this, view, Factory.makeJP(joinPointStaticPart, this, this, view) });
      AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Any Throwable from the advice is rethrown unchanged, checked or not.
      throw rethrow(throwable);
    }
  }

  // Rethrows whatever the advice throws, unchanged and unwrapped.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
