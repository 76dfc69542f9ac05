/*
 * Click listener for the clear button next to the name field. It is routed through
 * AspectJFixAspect in the same way as the activity's other click listeners: onClick builds a join
 * point from the static descriptor and passes a closure to aroundOnClick, which leads to
 * onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageAddActivity$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart clickStaticPart = null;
  final ExpectantPackageAddActivity activity;

  static {
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory;
    clickStaticPart = (factory = new Factory("ExpectantPackageAddActivity.java", ExpectantPackageAddActivity$2.class))
        .makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 103);
  }

  ExpectantPackageAddActivity$2(ExpectantPackageAddActivity activity) {
    this.activity = activity;
  }

  // Original click body, run by the aspect's around advice
  static final void onClickBody(ExpectantPackageAddActivity$2 listener, View view, JoinPoint joinPoint) {
    // Setting empty text fires the activity's TextWatcher, which hides the add row and the clear
    // button and refills the shown list from allGoods; the next line also hides the add row
    // directly.
    listener.activity.nameInput.setText("");
    listener.activity.addLayout.setVisibility(View.GONE);
    DensityUtil.hideSoftKeyboard(listener.activity);
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] args = {this, view, joinPoint};
      aspect.aroundOnClick(new ExpectantPackageAddActivity2Closure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Rethrows the caught Throwable as it is, so checked exceptions raised through the advice leave
   * onClick without being wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
