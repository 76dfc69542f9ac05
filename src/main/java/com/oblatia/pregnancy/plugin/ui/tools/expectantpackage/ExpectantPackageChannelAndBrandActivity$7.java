/*
 * Click listener for the clear icon that empties the search field, hides the add row and the icon,
 * and closes the soft keyboard. onClick does not clear anything directly: it builds a join point,
 * puts the listener, the view and the join point in an array in onClickImpl's parameter order, and
 * passes a closure over it to AspectJFixAspect's around-click handler.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageChannelAndBrandActivity$7
  implements View.OnClickListener
{
  /**
   * Assigned once in the static initializer and shared by all instances.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ExpectantPackageChannelAndBrandActivity activity;
  
  static
  {
    ajc$preClinit();
  }
  
  ExpectantPackageChannelAndBrandActivity$7(ExpectantPackageChannelAndBrandActivity activity)
  {
    this.activity = activity;
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ExpectantPackageChannelAndBrandActivity.java", ExpectantPackageChannelAndBrandActivity$7.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity$7", "android.view.View", "v", "", "void"), 256);
  }
  
  static final void onClickImpl(ExpectantPackageChannelAndBrandActivity$7 listener, View view, JoinPoint joinPoint)
  {
    // Setting empty text triggers the text watcher, which also restores the full list. The next
    // two lines hide the same views again.
    listener.activity.searchEdit.setText("");
    listener.activity.addLayout.setVisibility(View.GONE);
    listener.activity.clearWordView.setVisibility(View.GONE);
    // Hides the keyboard so the restored full list is not partly covered.
    DensityUtil.hideSoftKeyboard(listener.activity);
  }
  
  @Override
  public void onClick(View v)
  {
    try
    {
      // A join point is built on every click from the shared static part and this click's view.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = this;
      arrayOfObject[1] = v;
      arrayOfObject[2] = joinPoint;
      aspect.aroundOnClick(new ChannelBrandClick7Action(arrayOfObject).linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable thrown)
    {
      // Rethrows anything thrown during the click unwrapped, including checked exceptions.
      throw sneakyThrow(thrown);
    }
  }
  
  // 不声明受检异常直接抛出
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
