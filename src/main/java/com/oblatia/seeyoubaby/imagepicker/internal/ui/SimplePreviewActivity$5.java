/*
 * Listener for the regular preview back button. onClick wraps each click in an AspectJ join point
 * and passes it to AspectJFixAspect.aroundOnClick via SimplePreviewCloseClickClosure. When that
 * closure runs, goBack calls the activity's onBackPressed, which first hides the toolbars and then
 * goes back.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class SimplePreviewActivity$5 implements android.view.View.OnClickListener {

   /**
    * Join-point descriptor for onClick, created once in the static initializer below before any
    * click.
    */
   private static org.aspectj.lang.JoinPoint.StaticPart pointcut = null;
   public void onClick(android.view.View v) {

      try {
         org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
         AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
         Object[] args = new Object[]{this, v, joinPoint};
         // The state array order (listener, view, join point) must match the casts in
         // SimplePreviewCloseClickClosure.run.
         aspect.aroundOnClick((new SimplePreviewCloseClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   private static void ajc$initPointcuts$() {

      org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SimplePreviewActivity.java", SimplePreviewActivity$5.class);
      pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.SimplePreviewActivity$5", "android.view.View", "v", "", "void"), 239);
   }

   static {

      ajc$initPointcuts$();
   }

   static final void goBack(SimplePreviewActivity$5 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {

      listener.activity.onBackPressed();
   }

   final SimplePreviewActivity activity;

   SimplePreviewActivity$5(SimplePreviewActivity activity) {

      this.activity = activity;
   }

   /**
    * Throws the given Throwable as-is; because T is erased, checked exceptions pass through
    * without being declared or wrapped.
    */
   private static <T extends java.lang.Throwable> RuntimeException rethrow$(Throwable throwable) throws T {

      throw (T) throwable;
   }
}
