/*
 * Next-button listener for the AI-preview layout. onClick builds an AspectJ join point and hands
 * it to AspectJFixAspect.aroundOnClick inside SimplePreviewResultClickClosure, whose run calls
 * openFutureLooksResult. That body closes the preview and opens the "/tools/futureLooks/result"
 * route through UiInterpreter. It passes the first preview item's file path and the sex extra.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;

class SimplePreviewActivity$3 implements android.view.View.OnClickListener {

   private static org.aspectj.lang.JoinPoint.StaticPart pointcut = null;
   public void onClick(android.view.View v) {

      try {
         org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
         AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
         Object[] args = new Object[]{this, v, joinPoint};
         aspect.aroundOnClick((new SimplePreviewResultClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   /**
    * Requires SimplePreviewActivity.items to hold at least one element; with an empty list, get(0)
    * throws.
    */
   static final void openFutureLooksResult(SimplePreviewActivity$3 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {

      // finish is called before the route opens, so the preview leaves the back stack. Its intent
      // is still readable below.
      listener.activity.finish();

      // 跳转
      HashMap<String, Object> hashMap = new HashMap<>();
      hashMap.put("path", SimplePreviewActivity.items.get(0).filepath);
      // The extra is read as an int with default 1 and sent as its decimal string, so a missing
      // extra yields "1".
      hashMap.put("sex", String.valueOf(listener.activity.getIntent().getIntExtra(SimplePreviewActivity.EXTRA_IS_FROM_AI_SEX, 1)));
      UiInterpreter.getInstance().open("oblatia", "/tools/futureLooks/result", hashMap);
   }

   private static void ajc$initPointcuts$() {

      org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SimplePreviewActivity.java", SimplePreviewActivity$3.class);
      pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.SimplePreviewActivity$3", "android.view.View", "v", "", "void"), 135);
   }

   private static <T extends java.lang.Throwable> RuntimeException rethrow$(Throwable throwable) throws T {

      // Erased cast: any Throwable, including checked ones, leaves onClick unwrapped.
      throw (T) throwable;
   }

   /**
    * Owning activity captured at construction; used for finish, its intent and as the navigation
    * context source.
    */
   final SimplePreviewActivity activity;

   SimplePreviewActivity$3(SimplePreviewActivity activity) {

      this.activity = activity;
   }

   static {

      ajc$initPointcuts$();
   }
}
