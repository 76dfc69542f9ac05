/*
 * AspectJ around closure for clicks in MusicStoryDetailActivity$4: run ignores its own arguments,
 * casts state entries 0, 1 and 2 to the receiver, clicked view and join point, calls the click
 * body and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicStoryDetailActivityAspect4 extends AroundClosure
{
  public MusicStoryDetailActivityAspect4(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // 调用织入的点击处理方法体
    MusicStoryDetailActivity$4.onClickAroundBody((MusicStoryDetailActivity$4) state[0], (View) state[1],
        (JoinPoint) state[2]);
    return null;
  }
}
