/*
 * Holds five slots, in this order: a LabelTagItemClickListener, the BaseQuickAdapter, the item
 * View, the boxed position and the JoinPoint. On run it passes them to onItemClickAroundBody with
 * the position turned back into an int.
 */
package com.oblatia.seeyoubaby.circle.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import java.io.IOException;

/** 
 * Around-advice closure that runs the original item click handler body.
 */
public class BabyEditorOnlineRecordItemClickClosure extends AroundClosure {

   public BabyEditorOnlineRecordItemClickClosure(Object[] args) {
      super(args);
   }

   /**
    * IOException is declared, so one raised by the item handler passes out of run to the caller of
    * proceed.
    */
   @Override
   public Object run(Object[] args) throws IOException {
      Object[] state = (Object[])this.state;
      // Conversions.intValue unboxes slot 3, so a stored Integer 4 reaches the handler as position
      // 4.
      BabyEditorOnlineRecordActivity.LabelTagItemClickListener.onItemClickAroundBody((BabyEditorOnlineRecordActivity.LabelTagItemClickListener)state[0], (BaseQuickAdapter)state[1], (android.view.View)state[2], Conversions.intValue(state[3]), (JoinPoint)state[4]);
      return null;
   }
}
