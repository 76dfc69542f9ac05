/*
 * AspectJ around closure for a click: run ignores its own arguments, takes the receiver, clicked
 * view and join point from the captured state array in that order, calls the click body and
 * returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlbumActivityClickAspect extends AroundClosure
{
  public AlbumActivityClickAspect(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // 调用织入的点击处理方法体
    AlbumActivity$1.onClickAroundBody((AlbumActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
