/*
 * Bundles the arguments of a TelephonyManager.listen call so that advice given this closure can
 * carry on to listen_aroundBody6, which routes the call through AspectjUtil.
 */
package cn.jiguang.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ListenClosure extends AroundClosure {
   public ListenClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] state) {
      Object[] localState = this.state;
      PhoneSignalListener ajc$this_ = (PhoneSignalListener)localState[0];
      TelephonyManager arg1 = (TelephonyManager)localState[1];
      PhoneStateListener arg2 = (PhoneStateListener)localState[2];
      // The event mask travels boxed in slot 3 and is unboxed here; the call is void, so run
      // returns null.
      int arg3 = Conversions.intValue(localState[3]);
      JoinPoint ajc$tjp_3 = (JoinPoint)localState[4];
      PhoneSignalListener.listen_aroundBody6(ajc$this_, arg1, arg2, arg3, ajc$tjp_3);
      return null;
   }
}
