/*
 * Click listener for the set-time button of the antenatal care card, routed through
 * AspectJFixAspect around advice. The static initializer builds the join point static part once
 * per class. onClick makes a join point for each click, packs listener, view and join point into
 * an AntenatalCareClickClosure in that order, and lets the aspect decide whether to proceed.
 * handleClick then opens the holder's date picker and records the prenatal assistant module
 * statistic.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.support.annotation.RequiresApi;
import android.view.View;

import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AntenatalCareHolder$1 implements View.OnClickListener {
   private static JoinPoint.StaticPart clickJoinPoint = null;
   final AntenatalCareHolder holder;

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("AntenatalCareItem.java", AntenatalCareHolder$1.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 70);
   }

   AntenatalCareHolder$1(AntenatalCareHolder holder) {
      this.holder = holder;
   }

   /**
    * Static so the closure can call it with the listener passed in; the screen location is written
    * into a fresh array that nothing reads.
    */
   static final void handleClick(AntenatalCareHolder$1 listener, View view, JoinPoint joinPoint) {
      view.getLocationOnScreen(new int[2]);
      AntenatalCareHolder holder = listener.holder;
      // Passes the holder's careData as of its most recent bind, not a value captured when this
      // listener was made.
      AntenatalCareHolder.callShowDatePicker(holder, holder.careData);
      PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
   }

   @Override
   @RequiresApi(
      api = 17
   )
   public void onClick(View v) {
      try {
         JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
         AspectJFixAspect aspect = AspectJFixAspect.getInstance();
         Object[] state = new Object[]{this, v, joinPoint};
         aspect.aroundOnClick(new AntenatalCareClickClosure(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
