/*
 * Handles taps on a tool in one section's grid. onItemClick packs its arguments and a join point
 * into an ItemClickClosure and hands it to AspectJFixAspect's around advice. The closure's run
 * calls handleItemClick, which clears the tool's new mark, opens the tool, records tracking events
 * and reports which section module was shown. The list, grid adapter and model are the ones bound
 * for a single row by HomeToolsRecyclerAdapter.bindView.
 */
package com.oblatia.pregnancy.plugin.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class HomeToolsRecyclerAdapter$1 implements AdapterView.OnItemClickListener {

   /**
    * Static description of onItemClick, built once in the static initializer and combined with
    * each call's arguments in makeJP.
    */
   private static JoinPoint.StaticPart joinPoint = null;

   final HomeToolsRecyclerAdapter adapter;
   final List list;
   final ToolGridAdapter gridAdapter;
   final HomeToolsModel finalMode;

   HomeToolsRecyclerAdapter$1(HomeToolsRecyclerAdapter adapter, List list, ToolGridAdapter gridAdapter, HomeToolsModel finalMode) {
      this.adapter = adapter;
      this.list = list;
      this.gridAdapter = gridAdapter;
      this.finalMode = finalMode;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
      try {
         JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(pos), Conversions.longObject(id)});
         // The slot order here (listener, parent, view, pos, id, join point) is the order
         // ItemClickClosure.run reads back, so the two must change together.
         Object[] args = new Object[]{this, parent, view, Conversions.intObject(pos), Conversions.longObject(id), currentJoinPoint};
         AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener((new ItemClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Rethrows whatever the advice or the closure throws, unchanged, including checked
         // exceptions that onItemClick cannot declare.
         throw sneakyThrow(thrown);
      }
   }

   static final void handleItemClick(HomeToolsRecyclerAdapter$1 listener, AdapterView parent, View view, int pos, long id, JoinPoint point) {
      // pos indexes the same list the grid adapter displays, so position 0 is the first tool of
      // this section.
      HomeToolDO htdo = (HomeToolDO)listener.list.get(pos);
      // 如果新标记
      if (htdo.getIs_new()) {
         // 更改为旧
         htdo.setIs_new(false);
         // 更新旧标记
         listener.adapter.mHomeToolsFragmentController.updateToolNewStatus(htdo);
         // Redraws the grid so the new bubble disappears at once, because ToolGridAdapter shows or
         // hides it from getIs_new.
         listener.gridAdapter.notifyDataSetChanged();
      }
      HomeToolsRecyclerAdapter.callOpenTool(listener.adapter, htdo);
      EventTracker.trackWithBuilder(listener.adapter.context, (new EventTracker.UmEventBuilder("gjxq")).addMode(listener.adapter.context).addAttribute("from", "工具页面").addAttribute("toolName", htdo.getTitle()));
      PregnancyToolDock.getInstance().addStaticTip(String.valueOf(htdo.getAlias()), 2);
      // Modes 1, 2 and 3 select the pregnancy, prepare and mother tool modules; any other mode
      // reports nothing.
      switch(listener.finalMode.getMode()) {
         case 1:
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_TOOLS_PREGNANCY);
            return;
         case 2:
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_TOOLS_PREPARE);
            return;
         case 3:
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_TOOLS_MOTHER);
         default:
      }
   }

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("HomeToolsRecyclerAdapter.java", HomeToolsRecyclerAdapter$1.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.plugin.ui.main.HomeToolsRecyclerAdapter$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:pos:id", "", "void"), 99);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
