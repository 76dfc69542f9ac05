/*
 * Replays an intercepted BaseQuickAdapter item click for AspectJ around advice by calling
 * handleItemClick with the adapter, view and position captured in state.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BabyListFragmentIItemClickAdvice extends AroundClosure
{
  public BabyListFragmentIItemClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // The position is stored boxed in slot 3; Conversions.intValue unboxes it back to an int
    // before the call.
    BabyListFragment.ItemClickListener.handleItemClick((BabyListFragment.ItemClickListener)arrayOfObject[0], (BaseQuickAdapter)arrayOfObject[1], (View)arrayOfObject[2], Conversions.intValue(arrayOfObject[3]), (JoinPoint)arrayOfObject[4]);
    return null;
  }
}
