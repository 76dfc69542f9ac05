/*
 * Listener for the preview's next button. onClick wraps the click in an AspectJ join point and
 * passes it to AspectJFixAspect.aroundOnClick via SimplePreviewSubmitClickClosure. When that
 * closure runs, submitSelection records a statistics event and then asks the activity to group its
 * items and open PictureSelectActivity.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class SimplePreviewActivity$6 implements android.view.View.OnClickListener {

   private static org.aspectj.lang.JoinPoint.StaticPart pointcut = null;
   public void onClick(android.view.View v) {

      try {
         org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
         AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
         Object[] args = new Object[]{this, v, joinPoint};
         // The args order (listener, view, join point) is the order
         // SimplePreviewSubmitClickClosure.run casts them back in.
         aspect.aroundOnClick((new SimplePreviewSubmitClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   static final void submitSelection(SimplePreviewActivity$6 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {

      // The event is recorded before returnSelectedItems, so it is logged even if the handoff then
      // fails.
      StatisticsUtil.recordEvent(listener.activity, "pz_yl_xyb");
      listener.activity.returnSelectedItems();
   }

   private static void ajc$initPointcuts$() {

      org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SimplePreviewActivity.java", SimplePreviewActivity$6.class);
      pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.SimplePreviewActivity$6", "android.view.View", "v", "", "void"), 246);
   }

   static {

      ajc$initPointcuts$();
   }

   /**
    * Erased-generic rethrow: the cast to T is unchecked, so any Throwable escapes onClick as-is.
    */
   private static <T extends java.lang.Throwable> RuntimeException rethrow$(Throwable throwable) throws T {

      throw (T) throwable;
   }

   /**
    * Owning activity, passed in by bindViews, used for the statistics context and the handoff.
    */
   final SimplePreviewActivity activity;

   SimplePreviewActivity$6(SimplePreviewActivity activity) {

      this.activity = activity;
   }
}
