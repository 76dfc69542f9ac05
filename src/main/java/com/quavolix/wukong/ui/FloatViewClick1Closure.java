/*
 * AspectJ around-closure for the first float-view click listener. Its run ignores its argument,
 * unpacks listener, view and join point from the constructor's array, passes them to
 * WuKongFloatView$1.onClickHandler and returns null.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatViewClick1Closure extends AroundClosure {
   public FloatViewClick1Closure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] state) {
      Object[] state2 = this.state;
      WuKongFloatView$1.onClickHandler((WuKongFloatView$1)state2[0], (View)state2[1], (JoinPoint)state2[2]);
      return null;
   }
}
