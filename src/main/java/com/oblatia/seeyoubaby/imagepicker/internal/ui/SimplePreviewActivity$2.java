/*
 * Back-button listener for the AI-preview layout. onClick wraps the click in an AspectJ join point
 * and passes it, through SimplePreviewBackClickClosure, to AspectJFixAspect.aroundOnClick. As
 * around advice, the aspect decides whether the closure runs goBack, which presses back on the
 * owning activity.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class SimplePreviewActivity$2 implements android.view.View.OnClickListener {

   /**
    * Static join-point descriptor for onClick, filled once by the static initializer before any
    * click can build a join point from it.
    */
   private static org.aspectj.lang.JoinPoint.StaticPart pointcut = null;
   public void onClick(android.view.View v) {

      try {
         // The join point carries this listener as both this and target, plus the clicked view as
         // its argument.
         org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
         AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
         Object[] args = new Object[]{this, v, joinPoint};
         aspect.aroundOnClick((new SimplePreviewBackClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Any Throwable from the aspect, checked or not, is rethrown unchanged instead of
         // wrapped.
         throw rethrow$(throwable);
      }
   }

   private static void ajc$initPointcuts$() {

      org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SimplePreviewActivity.java", SimplePreviewActivity$2.class);
      pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.SimplePreviewActivity$2", "android.view.View", "v", "", "void"), 128);
   }

   static final void goBack(SimplePreviewActivity$2 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {

      listener.activity.onBackPressed();
   }

   static {

      ajc$initPointcuts$();
   }

   /**
    * Rethrows a Throwable without declaring it: T is erased, so the cast does nothing at runtime
    * and checked exceptions escape onClick unwrapped. The declared RuntimeException return lets
    * callers write throw rethrow$(...).
    */
   private static <T extends java.lang.Throwable> RuntimeException rethrow$(Throwable throwable) throws T {

      throw (T) throwable;
   }

   /**
    * Activity this listener acts on; set by the constructor and read by the static goBack body.
    */
   final SimplePreviewActivity activity;

   SimplePreviewActivity$2(SimplePreviewActivity activity) {

      this.activity = activity;
   }
}
