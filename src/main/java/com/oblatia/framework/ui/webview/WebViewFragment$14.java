/*
 * Handles the WebViewFragment reload control. Like the other listeners, it sends the tap through
 * AspectJFixAspect's aroundOnClick inside a WebViewFragment$14$AjcClosure1. The body reads the
 * disalbeReloadOpt switch from DoorConfig, stores it on the fragment, and then either reloads the
 * WebView's current page or starts initLogic again from mUrl.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFragment$14
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  final WebViewFragment fragment;

  static
  {
    ajc$preClinit();
  }
  
  WebViewFragment$14(WebViewFragment fragment)
  {
    this.fragment = fragment;
  }

  static final void onClick_aroundBody0(WebViewFragment$14 listener, View view, JoinPoint joinPoint)
  {
    try
    {
      // The switch is read again on every tap, so a change takes effect at the next click without
      // rebuilding the fragment.
      listener.fragment.disalbeReloadOpt = DoorConfig.getStatus(AppContext.getContext(), "disalbeReloadOpt");
      // With the switch on, the WebView's own reload is skipped and loading restarts from mUrl.
      if (listener.fragment.disalbeReloadOpt)
      {
        listener.fragment.initLogic(listener.fragment.mUrl);
      }
      else if (listener.fragment.mWebView.getUrl() != null && listener.fragment.mWebView.getUrl().startsWith("http"))
      {
        // Runs when the switch is off and the current URL starts with "http", which also covers
        // "https". A null URL or any other scheme falls through to initLogic with mUrl.
        listener.fragment.mWebView.reload();
      }
      else
      {
        listener.fragment.initLogic(listener.fragment.mUrl);
      }
    }
    catch (Exception exception)
    {
      // Any exception during this choice is printed and swallowed, so the page stays as it was and
      // the click returns normally.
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
      aspect.aroundOnClick(new WebViewFragment$14$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("WebViewFragment.java", WebViewFragment$14.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$14", "android.view.View", "arg0", "", "void"), 1397);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
