/*
 * Bundles a listener, a SignalStrength and a join point so that
 * AspectJFixAspect.aroundSignalStrengthsChanged can carry on to
 * onSignalStrengthsChanged_aroundBody8, where the recording happens.
 */
package cn.jiguang.telephony;

import android.telephony.SignalStrength;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SignalStrengthsClosure extends AroundClosure {
   public SignalStrengthsClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] state) {
      Object[] localState = this.state;
      PhoneSignalListener ajc$this_ = (PhoneSignalListener)localState[0];
      SignalStrength arg1 = (SignalStrength)localState[1];
      JoinPoint ajc$tjp_4 = (JoinPoint)localState[2];
      // Slot order matches the array built in onSignalStrengthsChanged; the body is void, so run
      // returns null.
      PhoneSignalListener.onSignalStrengthsChanged_aroundBody8(ajc$this_, arg1, ajc$tjp_4);
      return null;
   }
}
