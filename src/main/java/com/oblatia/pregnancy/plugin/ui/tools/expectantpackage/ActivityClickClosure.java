/*
 * Holds the saved state of an intercepted click so AspectJ around advice can later run the click's
 * real body. When the advice proceeds, run unpacks the listener, the view and the join point and
 * passes them to ExpectantPackageActivity$1.onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityClickClosure extends AroundClosure {
  public ActivityClickClosure(Object[] state) {
    super(state);
  }
  
  @Override
public Object run(Object[] args) {
    // The slots are read by position: 0 is the listener, 1 is the clicked View and 2 is the
    // JoinPoint, and their order must match the array the caller builds.
    Object[] state = this.state;
    ExpectantPackageActivity$1.onClickBody(((ExpectantPackageActivity$1)state[0]),((View)state[1]),((JoinPoint)state[2]));
    return null;
  }
}
