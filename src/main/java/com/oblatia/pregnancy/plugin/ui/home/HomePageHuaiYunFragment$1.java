/*
 * A click listener for the fragment's back-to-today view, routed through an around advice. onClick
 * wraps the listener and the view in a join point and hands a closure over them to
 * AspectJFixAspect.aroundOnClick. onClickAdvice holds the work done for a click: it sends a
 * tracking event, resets tabPosition to selectedIndex and posts the fragment's
 * pageSelectedRunnable, which moves the pager and the tab strip to that position.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomePageHuaiYunFragment$1 implements View.OnClickListener {
   final HomePageHuaiYunFragment fragment;
   /**
    * Static join point describing onClick, created once when the class is initialised.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   static {
      ajc$preClinit();
   }

   HomePageHuaiYunFragment$1(HomePageHuaiYunFragment fragment) {
      this.fragment = fragment;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("HomePageHuaiYunFragment.java", HomePageHuaiYunFragment$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 179);
   }

   static final void onClickAdvice(HomePageHuaiYunFragment$1 listener, View view, JoinPoint joinPoint) {
      EventTracker.trackWithBuilder(listener.fragment.getActivity(), (new EventTracker.UmEventBuilder("")).addMode(listener.fragment.getActivity()));
      HomePageHuaiYunFragment fragment = listener.fragment;
      // Jumps back to the index read from the current_pos argument.
      fragment.tabPosition = fragment.selectedIndex;
      listener.fragment.mainHandler.post(listener.fragment.pageSelectedRunnable);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         AspectJFixAspect.getInstance().aroundOnClick((new HomePageHuaiYun1ClickAdvice(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Throwables from the advice chain are rethrown unchecked, because onClick declares no
         // exceptions.
         throw sneakyThrow(throwable);
      }

   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
