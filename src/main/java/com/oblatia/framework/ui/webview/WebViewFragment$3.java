/*
 * Tells the loaded page that the back control was tapped, by dispatching the onBackButtonDidTapped
 * event through the OblaTiaJSBridgeUtil instance on the fragment's mWebView. The tap first goes to
 * AspectJFixAspect's aroundOnClick as a WebViewFragment$3$AjcClosure1 holding this listener, the
 * view and a join point. The dispatch happens when that advice invokes the closure.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFragment$3
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  final WebViewFragment fragment;

  static
  {
    ajc$preClinit();
  }
  
  WebViewFragment$3(WebViewFragment fragment)
  {
    this.fragment = fragment;
  }

  static final void onClick_aroundBody0(WebViewFragment$3 listener, View view, JoinPoint joinPoint)
  {
    try
    {
      // The event carries no data, so null is passed as its payload.
      OblaTiaJSBridgeUtil.getInstance().dispatchListener(listener.fragment.mWebView, "onBackButtonDidTapped", null);
    }
    catch (Exception exception)
    {
      // A failed dispatch is printed and dropped, so the click handler still returns normally.
      exception.printStackTrace();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] state = { this, view, joinPoint };
      aspect.aroundOnClick(new WebViewFragment$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("WebViewFragment.java", WebViewFragment$3.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$3", "android.view.View", "v", "", "void"), 780);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
