/*
 * Opens WebViewFragment's more-actions menu on a tap. onClick passes the work to
 * AspectJFixAspect's aroundOnClick inside a WebViewFragment$4$AjcClosure1. When that advice
 * invokes the closure, the body builds a DesktopShortcutHelper over the fragment's mores list,
 * with a WebViewFragment$4$1 callback that handles the chosen index.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import com.oblatia.framework.ui.helper.DesktopShortcutHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebViewFragment$4
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  final WebViewFragment fragment;
  /**
   * Fixed at construction. It is also read by WebViewFragment$4$1 to tell whether a picked index
   * is the shortcut entry.
   */
  final boolean isAddShortcutMenu;
  /**
   * Target of the desktop shortcut that WebViewFragment$4$1 creates when that entry is picked.
   */
  final String shortCutUri;

  static
  {
    ajc$preClinit();
  }
  
  WebViewFragment$4(WebViewFragment fragment, boolean isAddShortcutMenu, String shortCutUri)
  {
    this.fragment = fragment;
    this.isAddShortcutMenu = isAddShortcutMenu;
    this.shortCutUri = shortCutUri;
  }

  static final void onClick_aroundBody0(WebViewFragment$4 listener, View view, JoinPoint joinPoint)
  {
    // The menu's extra items come from mores, and isAddShortcutMenu decides whether the
    // shortcut entry is shown after them.
    new DesktopShortcutHelper(listener.fragment.getActivity(), new WebViewFragment$4$1(listener), listener.fragment.webViewToolParams.mores)
        .show(listener.isAddShortcutMenu);
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      // A new join point is made on each click and carries this listener and the tapped view.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] state = { this, view, joinPoint };
      aspect.aroundOnClick(new WebViewFragment$4$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable thrown)
    {
      // Any throwable from the advice or the menu code leaves onClick unchanged.
      throw rethrow(thrown);
    }
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("WebViewFragment.java", WebViewFragment$4.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment$4", "android.view.View", "v", "", "void"), 800);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
