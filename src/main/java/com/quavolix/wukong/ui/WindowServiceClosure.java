/*
 * AspectJ around-closure that looks up a system service when run, by passing the stored manager,
 * context, name and join point to WuKongWindowManager.fetchWindowService. Its slot order must
 * match the array built in detach.
 */
package com.quavolix.wukong.ui;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WindowServiceClosure extends AroundClosure {
   public WindowServiceClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] state) {
      Object[] state2 = this.state;
      return WuKongWindowManager.fetchWindowService((WuKongWindowManager)state2[0], (Context)state2[1], (String)state2[2], (JoinPoint)state2[3]);
   }
}
