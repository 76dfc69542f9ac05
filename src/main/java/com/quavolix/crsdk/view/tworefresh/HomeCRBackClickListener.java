/*
 * Sends clicks on the web fragment's own back button through the AspectJ aspect's aroundOnClick
 * advice. Each click makes a join point from the static part that is set up when the class loads.
 * The listener, view and join point travel to aroundOnClick in a closure, and proceeding there
 * reaches onClickBody.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeCRBackClickListener implements View.OnClickListener {
   static {
      // Static initialisation runs before any instance is built, so onClickJoinPoint is ready
      // before the first click.
      initJoinPoints();
   }

   private static JoinPoint.StaticPart onClickJoinPoint;
   final HomeCRWebViewFragment owner;

   HomeCRBackClickListener(final HomeCRWebViewFragment owner) {
      this.owner = owner;
   }

   @SuppressWarnings("unused")
   static final void onClickBody(final HomeCRBackClickListener listener, final View v, final JoinPoint jpw) {
   }

   private static void initJoinPoints() {
      Factory jpf = new Factory("HomeCRWebViewFragment.java", HomeCRBackClickListener.class);
      HomeCRBackClickListener.onClickJoinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.tworefresh.HomeCRWebViewFragment$1", "android.view.View", "v", "", "void"), 76);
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
                 new HomeCRBackClickClosure(args).linkClosureAndJoinPoint(69648)
         );
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // rethrows the advice's checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The erased cast lets any Throwable pass unchanged without a throws clause; the
      // RuntimeException return type lets the caller write throw rethrow(...).
      throw (T) thrown;
   }
}
