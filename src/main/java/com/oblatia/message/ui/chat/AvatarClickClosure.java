/*
 * AspectJ around-closure whose run unpacks the stored listener, view and join point, passes them
 * to AvatarClickListener.onClickAdvice and returns null.
 */
package com.oblatia.message.ui.chat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AvatarClickClosure extends AroundClosure {
   public AvatarClickClosure (Object[] args) {
      super(args);
   }
   
   @Override
   public Object run(Object[] args) {
      Object[] state = (Object[])this.state;
      AvatarClickListener.onClickAdvice((com.oblatia.message.ui.chat.AvatarClickListener) state[0],(android.view.View) state[1], (JoinPoint)state[2]);
      return null;
   }
}
