/*
 * Routes clicks on the activities dialog's back button through the AspectJ aspect's aroundOnClick
 * advice instead of running the body directly. Each click builds a join point from the static part
 * prepared when the class loads. It then packs the listener, view and join point into a closure
 * and hands that closure to aroundOnClick. When the advice proceeds, the closure calls
 * onClickBody, which dismisses the owning dialog.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeActivitiesBackClickListener implements View.OnClickListener {
   static {
      // Static initialisation runs before any instance exists, so onClickJoinPoint is set before
      // the first onClick reads it.
      initJoinPoints();
   }

   private static JoinPoint.StaticPart onClickJoinPoint;
   final HomeActivitiesFragment owner;

   HomeActivitiesBackClickListener(final HomeActivitiesFragment owner) {
      this.owner = owner;
   }

   @SuppressWarnings("unused")
   static final void onClickBody(final HomeActivitiesBackClickListener listener, final View v, final JoinPoint jpw) {
      listener.owner.dismiss();
   }

   private static void initJoinPoints() {
      Factory jpf = new Factory("HomeActivitiesFragment.java", HomeActivitiesBackClickListener.class);
      HomeActivitiesBackClickListener.onClickJoinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.tworefresh.HomeActivitiesFragment$1", "android.view.View", "v", "", "void"), 121);
   }

   @Override
   public void onClick(final View v) {
      try {
         final JoinPoint jpw = Factory.makeJP(onClickJoinPoint, this, this, v);
         AspectJFixAspect aspect = AspectJFixAspect.getInstance();
         Object[] args = new Object[3];
         args[0] = this;
         args[1] = v;
         args[2] = jpw;
         aspect.aroundOnClick(
                 new HomeActivitiesBackClickClosure(args).linkClosureAndJoinPoint(69648)
         );
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // rethrows the advice's checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so any Throwable leaves here unchanged, whether it
      // is checked or not. The RuntimeException return type lets callers write throw rethrow(...)
      // so that the compiler sees the path end.
      throw (T) thrown;
   }
}
