/*
 * Click listener for the fragment's loading view. onClick builds an AspectJ join point and hands
 * it, with the listener and the view, to AspectJFixAspect.aroundOnClick inside a
 * FragmentClickClosure. onClickAdvice holds the click behaviour: it reloads data only when a
 * network is available.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageFragment$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPoint = null;
  final ExpectantPackageFragment fragment;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory;
    joinPoint = (factory = new Factory("ExpectantPackageFragment.java", ExpectantPackageFragment$1.class))
        .makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageFragment$1",
                "android.view.View", "v", "", "void"), 80);
  }

  ExpectantPackageFragment$1(ExpectantPackageFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * With no network the click does nothing, so the loading view keeps its no-network or no-data
   * state.
   */
  static final void onClickAdvice(ExpectantPackageFragment$1 listener, View v, JoinPoint joinPoint) {
    if (NetworkUtils.isNetworkAvailable(listener.fragment.getActivity())) {
      listener.fragment.loadData();
    }
  }

  @Override
  public void onClick(View v) {
    try {
      JoinPoint localJoinPoint = Factory.makeJP(joinPoint, this, this, v);
      AspectJFixAspect aspect = AspectJFixAspect.getInstance();
      // The array holds the same three values onClickAdvice takes, in the same order.
      Object[] arrayOfObject = {this, v, localJoinPoint};
      aspect.aroundOnClick(new FragmentClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * The unchecked cast lets any Throwable, checked ones included, leave onClick unwrapped. The
   * declared return type only lets callers write "throw rethrow(...)".
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
