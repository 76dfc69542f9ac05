/*
 * Runs the enclosing fragment's forward action, handleClickForward, through AspectJFixAspect's
 * around advice rather than calling it directly. The join-point description is built once, when
 * the class initializes. Each click wraps the listener, the view and a new join point in
 * WebViewFragment$6$AjcClosure1 and passes it to aroundOnClick. The real body in
 * onClick_aroundBody0 runs only when that closure is run.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFragment$6
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  final WebViewFragment webViewFragment;

  static
  {
    ajc$preClinit();
  }

  WebViewFragment$6(WebViewFragment fragment)
  {
    this.webViewFragment = fragment;
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("WebViewFragment.java", WebViewFragment$6.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$6", "android.view.View", "view", "", "void"), 926);
  }

  static final void onClick_aroundBody0(WebViewFragment$6 listener, View view, JoinPoint joinPoint)
  {
    listener.webViewFragment.handleClickForward();
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      // A new join point is made for each click, with this listener as both this and target and
      // the view as its only argument.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      aspect.aroundOnClick(new WebViewFragment$6$AjcClosure1(args).linkClosureAndJoinPoint(69648));
      return;
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // Lets any Throwable from the advice, checked or not, leave onClick unwrapped.
    throw (T) thrown;
  }
}
