/*
 * Unpacks the state array built in MyCityActivity$2.onItemClick (listener, parent, view, boxed
 * position, boxed id, join point) and runs the click body with it. The array order must stay the
 * same in both places.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure
{
  public ItemClickClosure(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    MyCityActivity$2.onItemClick_aroundBody0((MyCityActivity$2)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
    return null;
  }
}
