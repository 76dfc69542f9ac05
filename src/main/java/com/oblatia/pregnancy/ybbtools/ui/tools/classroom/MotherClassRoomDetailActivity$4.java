/*
 * Handles taps on the detail page's loading view, which acts as a retry control, with each tap
 * routed through an AspectJ around advice. The class initializer builds one static join-point
 * description for onClick. Every onClick then packs this listener, the view and a fresh join point
 * into a closure and hands it to the aspect singleton's aroundOnClick. onClickBody holds the real
 * work: it calls loadContent on the activity held in the activity field.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotherClassRoomDetailActivity$4 implements android.view.View.OnClickListener {
   private static JoinPoint.StaticPart joinPointStaticPart = null;
   final MotherClassRoomDetailActivity activity;

   static {
      initJoinPoints();
   }

   MotherClassRoomDetailActivity$4(MotherClassRoomDetailActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("MotherClassRoomDetailActivity.java", MotherClassRoomDetailActivity$4.class);
      joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 190);
   }

   static final void onClickBody(MotherClassRoomDetailActivity$4 listener, View view, JoinPoint joinPoint) {
      listener.activity.loadContent();
   }

   public void onClick(View view) {
      try {
         // A new join point is made on each tap so that it carries this call's view as its
         // argument.
         JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
         AspectJFixAspect aspect = AspectJFixAspect.getInstance();
         Object[] args = new Object[]{this, view, joinPoint};
         aspect.aroundOnClick(new OnReloadClickClosure(args).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // rethrows checked exceptions from the around advice without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
