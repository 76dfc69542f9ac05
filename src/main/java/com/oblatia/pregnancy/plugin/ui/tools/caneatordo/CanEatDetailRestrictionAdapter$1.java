/*
 * Click listener for a restriction row's title that hands the row's restriction to the adapter's
 * food-click listener. onClick does not run that body directly: it packs itself, the clicked view
 * and a join point into an array, wraps the array in FoodClickClosure and passes it to
 * AspectJFixAspect's around advice, which reaches onClickBody through the closure's run.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatDetailRestrictionAdapter$1 implements View.OnClickListener {
  /**
   * Built once in the static initializer, so every click reuses the same static join-point
   * description.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final CanEatDetailRestrictionAdapter adapter;
  final CanEatDetailRestrictionDO restriction;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("CanEatDetailFoodXiangkeAdapter.java", CanEatDetailRestrictionAdapter$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatDetailFoodXiangkeAdapter$1", "android.view.View", "v", "", "void"), 69);
  }

  CanEatDetailRestrictionAdapter$1(CanEatDetailRestrictionAdapter canEatDetailRestrictionAdapter, CanEatDetailRestrictionDO canEatDetailRestrictionDO) {
    this.adapter = canEatDetailRestrictionAdapter;
    this.restriction = canEatDetailRestrictionDO;
  }

  /**
   * Reads the adapter's listener at click time; if it is null the click does nothing. The
   * joinPoint argument is not used here.
   */
  static final void onClickBody(CanEatDetailRestrictionAdapter$1 clickListener, View view, JoinPoint joinPoint) {
    if (clickListener.adapter.listener != null) {
      clickListener.adapter.listener.onFoodClick(clickListener.restriction);
    }
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      // The order listener, view, join point must match the indexes FoodClickClosure.run casts
      // from.
      Object[] state = {this, view, joinPoint};
      // The click body runs through the aspect's around advice via the closure.
      aspect.aroundOnClick(new FoodClickClosure(state).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
