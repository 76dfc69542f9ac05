/*
 * AspectJ around-closure for an item click: run ignores its argument and calls
 * TipSearchResultContainerActivity$3.handleItemClick. It passes the listener, adapter view and
 * item view from state indexes 0 to 2, the position and id unboxed by Conversions from indexes 3
 * and 4, and the join point from index 5, then returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TipSearchResultItemClickClosure3
  extends AroundClosure
{
  public TipSearchResultItemClickClosure3(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    TipSearchResultContainerActivity$3.handleItemClick((TipSearchResultContainerActivity$3)arrayOfObject[0], (AdapterView)arrayOfObject[1], (View)arrayOfObject[2], Conversions.intValue(arrayOfObject[3]), Conversions.longValue(arrayOfObject[4]), (JoinPoint)arrayOfObject[5]);
    return null;
  }
}
