/*
 * Click listener for the mother-tips cover image, passed through AspectJFixAspect around advice
 * like the other card listeners. It keeps the holder and the position it was created with.
 * handleClick tracks an event tagged from=img and opens HomeMotherTipActivity with that position,
 * the article text and the page index. It then records the mother-tips module view.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotherTipsHolder$1 implements View.OnClickListener {
   private static JoinPoint.StaticPart clickJoinPoint = null;
   final MotherTipsHolder holder;
   /**
    * The position is fixed when the listener is made, while the article and page index are read
    * from the holder at click time and so reflect its latest bind.
    */
   final int position;

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("MotherTipsItem.java", MotherTipsHolder$1.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 80);
   }

   MotherTipsHolder$1(MotherTipsHolder holder, int position) {
      this.holder = holder;
      this.position = position;
   }

   static final void handleClick(MotherTipsHolder$1 listener, View view, JoinPoint joinPoint) {
      // The "from" attribute set to "img" separates this path from the card click in
      // MotherTipsHolder.onItemClick, which sends "content".
      EventTracker.trackWithBuilder(listener.holder.context, (new EventTracker.UmEventBuilder("")).addAttribute("from", "img"));
      String momArticle = listener.holder.article.getMom_article();
      HomeMotherTipActivity.start(listener.holder.context, listener.position, momArticle, true, listener.holder.pageIndex);
      PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
   }

   @Override
   public void onClick(View v) {
      try {
         JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
         AspectJFixAspect aspect = AspectJFixAspect.getInstance();
         Object[] state = new Object[]{this, v, joinPoint};
         aspect.aroundOnClick(new MotherTipsClickClosure(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Throwables from the advice, checked ones included, are rethrown unchanged, because
         // onClick cannot declare checked exceptions.
         throw sneakyThrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
