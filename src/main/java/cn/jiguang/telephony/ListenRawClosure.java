/*
 * Innermost closure of the listen call: running it reaches listen_aroundBody4, which calls
 * TelephonyManager.listen with the unboxed listener and event mask.
 */
package cn.jiguang.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ListenRawClosure extends AroundClosure {
   public ListenRawClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] state) {
      Object[] localState = this.state;
      PhoneSignalListener ajc$this_ = (PhoneSignalListener)localState[0];
      TelephonyManager arg1 = (TelephonyManager)localState[1];
      PhoneStateListener arg2 = (PhoneStateListener)localState[2];
      // Slot order matches the array built in listen_aroundBody6, with the int event mask boxed in
      // slot 3.
      int arg3 = Conversions.intValue(localState[3]);
      JoinPoint ajc$tjp_2 = (JoinPoint)localState[4];
      PhoneSignalListener.listen_aroundBody4(ajc$this_, arg1, arg2, arg3, ajc$tjp_2);
      return null;
   }
}
