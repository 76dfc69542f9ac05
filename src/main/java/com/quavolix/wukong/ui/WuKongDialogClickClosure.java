/*
 * AspectJ around-closure that, when run, passes the stored dialog, clicked view and join point to
 * WuKongDialog.handleClick and returns null. The slot order must match the array built in
 * WuKongDialog.onClick.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WuKongDialogClickClosure extends AroundClosure {
   public WuKongDialogClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] state) {
      Object[] state2 = this.state;
      WuKongDialog.handleClick((WuKongDialog)state2[0], (View)state2[1], (JoinPoint)state2[2]);
      return null;
   }
}
