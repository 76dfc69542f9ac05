/*
 * Around-advice closure that, when run, unpacks its six-slot state (listener, parent, view, boxed
 * position, boxed id, join point), calls EnvItemClickListener.onItemClickBody with them and
 * returns null.
 */
package com.oblatia.app.common.env;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EnvItemClickClosure extends AroundClosure
{
  public EnvItemClickClosure(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    EnvItemClickListener.onItemClickBody((EnvItemClickListener)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
    return null;
  }
}
