/*
 * Bundles the arguments of an EducationAssistantCardFragment$2 item click into an AspectJ
 * around-closure, so advice can later run the real handleItemClick.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CardFragment2ItemClickAdvice extends AroundClosure {
  public CardFragment2ItemClickAdvice(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    // The saved state holds the target, adapter and View at 0 to 2, the boxed position at 3
    // (unboxed by Conversions.intValue) and the JoinPoint at 4.
    EducationAssistantCardFragment$2.handleItemClick(((EducationAssistantCardFragment$2)arrayOfObject[0]), ((BaseQuickAdapter)arrayOfObject[1]), ((View)arrayOfObject[2]), Conversions.intValue(arrayOfObject[3]), (JoinPoint)arrayOfObject[4]);
    return null;
  }
}
