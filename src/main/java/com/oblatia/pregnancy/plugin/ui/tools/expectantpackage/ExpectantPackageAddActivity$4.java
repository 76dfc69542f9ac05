/*
 * Click listener for the add row under the name field; it turns the typed name into either
 * existing goods or a new custom item. As with the other listeners, onClick hands a closure to
 * AspectJFixAspect.aroundOnClick, and the work is in onClickBody. That body logs an event, resets
 * the row's text color and recovers the name from the row's label. It then asks the controller
 * whether shownGoods already holds goods with that name.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExpectantPackageAddActivity$4 implements View.OnClickListener {
  private static JoinPoint.StaticPart clickStaticPart = null;
  final ExpectantPackageAddActivity activity;

  static {
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory;
    clickStaticPart = (factory = new Factory("ExpectantPackageAddActivity.java", ExpectantPackageAddActivity$4.class))
        .makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 147);
  }

  ExpectantPackageAddActivity$4(ExpectantPackageAddActivity activity) {
    this.activity = activity;
  }

  // Original click body, run by the aspect's around advice
  static final void onClickBody(ExpectantPackageAddActivity$4 listener, View view, JoinPoint joinPoint) {
    Map<String, String> map = new HashMap<>();
    map.put("", "");
    EventTracker.trackEventMap(listener.activity, "", map);
    listener.activity.addText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
    // The label is built as the click-to-add prompt followed by the typed text, so removing the
    // prompt gives the name; for example, the prompt plus "bottle" yields "bottle". replace
    // removes every occurrence, so prompt text typed inside the name is dropped too.
    String name = listener.activity.addText.getText().toString()
        .replace(listener.activity.getString(R.string.expectant_package_add_click_add), "");
    // A name made only of spaces counts as empty: a toast is shown and nothing is added.
    if (TextUtils.isEmpty(name.trim())) {
      ToastUtils.showToastById(listener.activity, R.string.expectant_package_name_empty);
      return;
    }
    List<ExpectantPackageGoodsDO> exists = listener.activity.controller.findNewGoodsByName(name, listener.activity.shownGoods);
    // No match means a new item: createGoods builds it, and the bottom dialog sets its type before
    // it is added. Otherwise the matching goods are added as they are.
    if (exists.size() == 0) {
      ExpectantPackageAddActivity activity = listener.activity;
      activity.showBottomConfirmDialog(activity.controller.createGoods(name));
    }else {
      listener.activity.addExpectantPackage(exists);
    }
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      Object[] args = {this, view, joinPoint};
      aspect.aroundOnClick(new ExpectantPackageAddActivity4Closure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
