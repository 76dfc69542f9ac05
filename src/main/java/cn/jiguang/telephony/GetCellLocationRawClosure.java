/*
 * Innermost closure of the cell-location read: running it reaches getCellLocation_aroundBody0,
 * where the real TelephonyManager call happens.
 */
package cn.jiguang.telephony;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetCellLocationRawClosure extends AroundClosure {
   public GetCellLocationRawClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] state) {
      Object[] localState = this.state;
      PhoneSignalListener ajc$this_ = (PhoneSignalListener)localState[0];
      TelephonyManager arg1 = (TelephonyManager)localState[1];
      JoinPoint ajc$tjp_0 = (JoinPoint)localState[2];
      // Slot order matches the array built in getCellLocation_aroundBody2: listener, manager, join
      // point.
      return PhoneSignalListener.getCellLocation_aroundBody0(ajc$this_, arg1, ajc$tjp_0);
   }
}
