/*
 * Wraps a click's saved arguments so AspectJ around advice can run the click handling later: run
 * unpacks the state array and calls CRCommunityBlockTabIconView.handleClick.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRCommunityBlockTabIconView$OnClickClosure extends AroundClosure {
   public CRCommunityBlockTabIconView$OnClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot order must match the array built in onClick: this view, the clicked View, then the
      // join point.
      CRCommunityBlockTabIconView.handleClick((CRCommunityBlockTabIconView)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
