/*
 * Holds a click's listener, view and join point so the advice can run the real body. When the
 * advice proceeds, run passes them to ExpectantPackageFragment$1.onClickAdvice.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentClickClosure extends AroundClosure {
	
  public FragmentClickClosure(Object[] state) {
    super(state);
  }
  
  @Override
public Object run(Object[] args) {
    Object[] state = this.state;
    ExpectantPackageFragment$1.onClickAdvice(((ExpectantPackageFragment$1)state[0]),((View)state[1]),((JoinPoint )state[2]));
    return null;
  }
}
