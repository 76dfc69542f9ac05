/*
 * AspectJ around-closure whose run unpacks the stored listener, view and join point, passes them
 * to ImagePreviewClickListener.onClickAdvice and returns null.
 */
package com.oblatia.message.ui.chat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImagePreviewClosure extends AroundClosure {
   public ImagePreviewClosure (Object[] args) {
      super(args);
   }
   
   @Override
   public Object run(Object[] args) {
      Object[] state = (Object[])this.state;
      ImagePreviewClickListener.onClickAdvice((com.oblatia.message.ui.chat.ImagePreviewClickListener) state[0],(android.view.View) state[1], (JoinPoint)state[2]);
      return null;
   }
}
