/*
 * Handles taps on the environment dialog's list by routing them through AspectJFixAspect's around
 * advice. onItemClick builds a JoinPoint from the static part set up at class load, packs its
 * arguments into a closure and hands that closure to the aspect. When the advice proceeds,
 * onItemClickBody switches to the tapped environment and dismisses the dialog.
 */
package com.oblatia.app.common.env;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class EnvItemClickListener
  implements AdapterView.OnItemClickListener
{
  private static JoinPoint.StaticPart onItemClickStaticPart = null;
  final EnvSwitchDialog dialog;

  static
  {
    initStaticParts();
  }

  EnvItemClickListener(EnvSwitchDialog dialog)
  {
    this.dialog = dialog;
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("EnvSwitchDialog.java", EnvItemClickListener.class);
    onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.app.common.env.EnvSwitchDialog$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 53);
  }

  static final void onItemClickBody(EnvItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint)
  {
    // Passes no switch listener, so nothing is notified before the process ends after a changed
    // environment.
    EnvSwitchDialog.switchEnvironment(listener.dialog.context, listener.dialog.environments, position, null);
    listener.dialog.dismiss();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] state = { this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint };
      aspect.aroundAdapterViewOnItemClickListener(new EnvItemClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  // passes any throwable from the advice on unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The unchecked cast to T lets checked throwables escape onItemClick, which declares none. The
    // method never returns normally, so the throw at its call site is never reached.
    throw (T) thrown;
  }
}
