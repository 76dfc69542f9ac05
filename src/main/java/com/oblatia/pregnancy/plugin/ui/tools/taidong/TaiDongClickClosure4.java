package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaiDongClickClosure4
  extends AroundClosure
{
  public TaiDongClickClosure4(Object[] args)
  {
    super(args);
  }

  // Runs the original click body on behalf of the around advice.
  public Object run(Object[] args)
  {
    // Holds the listener, the view and the join point, in that order.
    Object[] state = this.state;
    TaiDongActivity$4.handleClick((TaiDongActivity$4)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
