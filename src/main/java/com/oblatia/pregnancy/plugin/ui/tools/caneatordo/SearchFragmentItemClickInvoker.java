/*
 * AroundClosure that forwards a list item click to CanEatOrDoSearchFragment$3.onItemClickAdvice,
 * taking six state slots. The position in slot 3 and the id in slot 4 are stored boxed and are
 * unboxed to int and long with Conversions before the call.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchFragmentItemClickInvoker
  extends AroundClosure
{
  public SearchFragmentItemClickInvoker(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    CanEatOrDoSearchFragment$3.onItemClickAdvice((CanEatOrDoSearchFragment$3)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
    return null;
  }
}
