/*
 * Click listener for the add row, which confirms the text typed in the search field. onClick does
 * not call the work itself: it builds a join point, puts the listener, the view and the join point
 * in an array in onClickImpl's parameter order, and passes a closure over it to AspectJFixAspect's
 * around-click handler.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageChannelAndBrandActivity$4 implements View.OnClickListener
{
  /**
   * Built once in the static initializer and shared by all instances, so each click reuses the
   * same static part.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExpectantPackageChannelAndBrandActivity activity;
  
  static
  {
    ajc$preClinit();
  }
  
  ExpectantPackageChannelAndBrandActivity$4(ExpectantPackageChannelAndBrandActivity activity)
  {
    this.activity = activity;
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ExpectantPackageChannelAndBrandActivity.java", ExpectantPackageChannelAndBrandActivity$4.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity$4", "android.view.View", "v", "", "void"), 233);
  }
  
  static final void onClickImpl(ExpectantPackageChannelAndBrandActivity$4 listener, View view, JoinPoint joinPoint)
  {
    // Posts the typed name, as an existing entry or as a new one, and closes the page.
    listener.activity.submitInput();
  }
  
  @Override
  public void onClick(View v)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = this;
      arrayOfObject[1] = v;
      arrayOfObject[2] = joinPoint;
      aspect.aroundOnClick(new ChannelBrandClick4Action(arrayOfObject).linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable thrown)
    {
      // Lets any Throwable, checked ones included, leave onClick unwrapped, since the listener
      // signature declares none.
      throw sneakyThrow(thrown);
    }
  }
  
  // 不声明受检异常直接抛出
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
