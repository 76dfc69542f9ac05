/*
 * An AspectJ around closure whose run ignores its arguments, passes state entries 0 to 2, cast to
 * ExpectantPackageTopicFragment$4, View and JoinPoint, to loadTopicsAction, then returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicFragmentFourClickInvoker extends AroundClosure {
   public TopicFragmentFourClickInvoker(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ExpectantPackageTopicFragment$4.loadTopicsAction((ExpectantPackageTopicFragment$4)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
