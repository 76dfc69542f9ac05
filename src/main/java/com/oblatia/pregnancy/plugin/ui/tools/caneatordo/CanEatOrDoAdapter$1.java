/*
 * Binds a click on one can-eat-or-do row to opening that item's detail screen, logging analytics
 * events with the user's identity mode, and, for lists built in tool-dock mode, recording a tip
 * for the CANDO tool. onClick does none of this itself: it builds an AspectJ join point, packs
 * this listener, the view and that join point into a state array, and passes it through
 * AspectJFixAspect.aroundOnClick. handleClick holds the real work and reads the adapter's context
 * and listType together with the row item captured at construction.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class CanEatOrDoAdapter$1
  implements View.OnClickListener
{
  /**
   * Static descriptor of the onClick execution, built once in the static block so every click
   * reuses it instead of rebuilding the signature.
   */
  private static JoinPoint.StaticPart clickStaticPart = null;
  final CanEatOrDoAdapter adapter;
  final CanDoListDO item;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory;
    clickStaticPart = (factory = new Factory("CanDoAdapter.java", CanEatOrDoAdapter$1.class))
      .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "",
          "android.view.View", "", "", "void"), 173);
  }

  /**
   * Captures the adapter and the row's item when getView binds the row, so a recycled row view
   * gets a new listener tied to its current item.
   */
  CanEatOrDoAdapter$1(CanEatOrDoAdapter adapter, CanDoListDO item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  /**
   * Opens the detail screen with the item's id and title, then sends three analytics events whose
   * "mode" value is the user identity.
   */
  static final void handleClick(CanEatOrDoAdapter$1 listener, View view, JoinPoint joinPoint)
  {
    PregnancyToolDock.instance.startCanDoDetailActivity(listener.adapter.context, listener.item.getId(), listener.item.getTitle());
    Map<String, String> map = new HashMap<>();
    map.put("from", "");
    map.put("mode", String.valueOf(UserManager.getInstance().getUserIdentify(PregnancyToolApp.getContext())));
    EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", map);
    EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "").addMode(PregnancyToolApp.getContext()));
    EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
    // 1001 is CanEatOrDoAdapter.MODE_TOOL_DOCK; only adapters built with that list type add a
    // static tip of 1 for the CANDO tool id.
    if (listener.adapter.listType == 1001) {
      PregnancyToolDock.getInstance().addStaticTip(ToolId.CANDO.getToolId(), 1);
    }
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
      AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
      // The order this, view, joinPoint matches how the invoker closures in this package read
      // state[0], state[1] and state[2].
      Object[] state = {this, view, joinPoint};
      aspect.aroundOnClick(new ListClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Rethrows whatever the advice throws, checked or not, without wrapping it; the returned
      // RuntimeException is only there so the throw statement compiles.
      throw sneakyThrow(throwable);
    }
  }

  // 将受检异常原样抛出
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased at run time, so no cast check happens and a checked exception leaves
    // a method that does not declare it.
    throw (T) thrown;
  }
}
