/*
 * Bundles the arguments of a PictureBookMoreClickListener click into an AspectJ around-closure, so
 * advice can later run the real handleClick.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureBookMoreClickAdvice extends AroundClosure {
  public PictureBookMoreClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    PictureBookMoreClickListener.handleClick(((PictureBookMoreClickListener)arrayOfObject[0]), ((View)arrayOfObject[1]), (JoinPoint)arrayOfObject[2]);
    // Null is returned because the wrapped handler yields no value, and the argument passed to run
    // is not read.
    return null;
  }
}
