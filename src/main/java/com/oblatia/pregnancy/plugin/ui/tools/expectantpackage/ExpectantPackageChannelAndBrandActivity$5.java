/*
 * Click listener for the cancel text that closes the page without posting a selection. onClick
 * does not close it directly: it builds a join point, puts the listener, the view and the join
 * point in an array in onClickImpl's parameter order, and passes a closure over them to
 * AspectJFixAspect's around-click handler.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageChannelAndBrandActivity$5 implements View.OnClickListener
{
  /**
   * Filled once in the static initializer, so every click builds its join point from the same
   * static part.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExpectantPackageChannelAndBrandActivity activity;
  
  static
  {
    ajc$preClinit();
  }
  
  ExpectantPackageChannelAndBrandActivity$5(ExpectantPackageChannelAndBrandActivity activity)
  {
    this.activity = activity;
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ExpectantPackageChannelAndBrandActivity.java", ExpectantPackageChannelAndBrandActivity$5.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity$5", "android.view.View", "v", "", "void"), 239);
  }
  
  static final void onClickImpl(ExpectantPackageChannelAndBrandActivity$5 listener, View view, JoinPoint joinPoint)
  {
    // Nothing is posted on this path, so whoever listens for PackageBrandEvent gets no result.
    listener.activity.finish();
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
      aspect.aroundOnClick(new ChannelBrandClick5Action(arrayOfObject).linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable thrown)
    {
      // The original exception reaches the caller unchanged, even a checked one that onClick could
      // not declare.
      throw sneakyThrow(thrown);
    }
  }
  
  // 不声明受检异常直接抛出
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
