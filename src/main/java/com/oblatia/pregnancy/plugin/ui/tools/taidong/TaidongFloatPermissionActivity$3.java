/*
 * Listener for the dialog's "don't remind again" choice, routed through AspectJFixAspect's around
 * advice. The static join-point part is built once, when the class loads. Each click wraps the
 * listener, view and a new join point in a closure for the advice. When the closure runs,
 * handleCancelFutureClick dismisses the dialog, sets the preference that turns off future
 * float-permission warnings, and finishes the activity, without opening settings.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaidongFloatPermissionActivity$3
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  final TaidongFloatPermissionActivity activity;
  final BaseDialog dialog;

  static
  {
    initJoinPoint();
  }

  TaidongFloatPermissionActivity$3(TaidongFloatPermissionActivity activity, BaseDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  static final void handleCancelFutureClick(TaidongFloatPermissionActivity$3 listener, View view, JoinPoint joinPoint)
  {
    listener.dialog.dismiss();
    // Persists the choice through the shared preferences singleton, so it lasts beyond this
    // activity.
    PregnancyToolsPrefs.getInstance().markNoNeedWarnFloatPermission();
    // Finishing comes last, after the preference is set.
    listener.activity.finish();
  }

  private static void initJoinPoint()
  {
    Factory factory = new Factory("TaidongFloatPermissionActivity.java", TaidongFloatPermissionActivity$3.class);
    // Records the onClick(View) signature of this class for the advice.
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.taidong.TaidongFloatPermissionActivity$3", "android.view.View", "v", "", "void"), 61);
  }

  public void onClick(View view)
  {
    try
    {
      // State order (listener, view, join point) must match the closure's casts.
      FloatPermissionThirdClickClosure closure = new FloatPermissionThirdClickClosure(new Object[] { this, view, Factory.makeJP(joinPointStaticPart, this, this, view) });
      AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Throwables from the advice propagate unwrapped, checked ones included.
      throw rethrow(throwable);
    }
  }

  // Rethrows whatever the advice throws, unchanged and unwrapped.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
