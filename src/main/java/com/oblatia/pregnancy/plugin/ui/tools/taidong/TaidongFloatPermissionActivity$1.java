/*
 * Listener for the dialog's "open" choice that runs its body through AspectJFixAspect's around
 * advice. The static join-point part is built once, when the class loads. Each click wraps the
 * listener, view and a new join point in a closure for the advice. When the closure runs,
 * handleOpenClick starts the overlay settings screen, dismisses the dialog and finishes the host
 * activity, in that order.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaidongFloatPermissionActivity$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  final TaidongFloatPermissionActivity activity;
  final BaseDialog dialog;

  static
  {
    initJoinPoint();
  }

  TaidongFloatPermissionActivity$1(TaidongFloatPermissionActivity activity, BaseDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  static final void handleOpenClick(TaidongFloatPermissionActivity$1 listener, View view, JoinPoint joinPoint)
  {
    // Starts the settings screen while the activity is still alive, before finish.
    listener.activity.openSetting();
    // Dismissed before finish so the dialog does not outlive its activity.
    listener.dialog.dismiss();
    listener.activity.finish();
  }

  private static void initJoinPoint()
  {
    Factory factory = new Factory("TaidongFloatPermissionActivity.java", TaidongFloatPermissionActivity$1.class);
    // Describes onClick(View) of this class, so the advice sees the intercepted method's
    // signature.
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.taidong.TaidongFloatPermissionActivity$1", "android.view.View", "v", "", "void"), 46);
  }

  public void onClick(View view)
  {
    try
    {
      // The state order (listener, view, join point) has to match the order the closure casts it
      // back in.
      FloatPermissionFirstClickClosure closure = new FloatPermissionFirstClickClosure(new Object[] { this, view, Factory.makeJP(joinPointStaticPart, this, this, view) });
      AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Throwables from the advice, checked ones included, propagate unwrapped.
      throw rethrow(throwable);
    }
  }

  // Rethrows whatever the advice throws, unchanged and unwrapped.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
