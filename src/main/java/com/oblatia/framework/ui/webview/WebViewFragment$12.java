/*
 * Closes the host activity when a WebViewFragment control is tapped. The tap goes to
 * AspectJFixAspect's aroundOnClick inside a WebViewFragment$12$AjcClosure1 that holds this
 * listener, the view and a join point. finish happens when that advice invokes the closure.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFragment$12
  implements View.OnClickListener
{
  /**
   * Static part of the onClick join point. It is built once when the class loads and reused for
   * each click.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;
  final WebViewFragment fragment;

  static
  {
    ajc$preClinit();
  }
  
  WebViewFragment$12(WebViewFragment fragment)
  {
    this.fragment = fragment;
  }

  static final void onClick_aroundBody0(WebViewFragment$12 listener, View view, JoinPoint joinPoint)
  {
    listener.fragment.getActivity().finish();
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      // This order fixes the casts in the closure's run: listener first, then view, then join
      // point.
      Object[] state = { this, view, joinPoint };
      aspect.aroundOnClick(new WebViewFragment$12$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable thrown)
    {
      // Lets any throwable from the advice or the body escape unchanged.
      throw rethrow(thrown);
    }
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("WebViewFragment.java", WebViewFragment$12.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$12", "android.view.View", "view", "", "void"), 1377);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
