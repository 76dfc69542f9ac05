/*
 * Takes a SetValueClickListener, a clicked View and a JoinPoint, held in a three-slot state array,
 * and passes them to BabyEditorOnlineRecordActivity.SetValueClickListener.onClickAroundBody.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** 
 * Around-advice closure that runs the original click handler body.
 */
public class BabyEditorOnlineRecordClickClosure extends AroundClosure {

   /**
    * The array becomes this.state, and run reads it back by position, so callers must fill it in
    * the same order.
    */
   public BabyEditorOnlineRecordClickClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = (Object[])this.state;
      BabyEditorOnlineRecordActivity.SetValueClickListener.onClickAroundBody((BabyEditorOnlineRecordActivity.SetValueClickListener)state[0], (android.view.View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
