/*
 * Bundles a PhoneSignalListener, a TelephonyManager and a join point so that advice given this
 * closure can carry on to getCellLocation_aroundBody2.
 */
package cn.jiguang.telephony;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetCellLocationClosure extends AroundClosure {
   public GetCellLocationClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] state) {
      // Reads the array passed to the constructor; the state argument of run is ignored.
      Object[] localState = this.state;
      PhoneSignalListener ajc$this_ = (PhoneSignalListener)localState[0];
      TelephonyManager arg1 = (TelephonyManager)localState[1];
      JoinPoint ajc$tjp_1 = (JoinPoint)localState[2];
      return PhoneSignalListener.getCellLocation_aroundBody2(ajc$this_, arg1, ajc$tjp_1);
   }
}
