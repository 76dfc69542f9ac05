/*
 * Holds an item click's state so AspectJ around advice can run the real handler. run unpacks the
 * listener, the parent, the view, the position, the id and the join point and calls
 * ExpectantPackageDetailHotTopicFragment$3.onItemClick_aroundBody0.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HotTopicItemClickClosure extends AroundClosure {
	
  public HotTopicItemClickClosure(Object[] state) {
    super(state);
  }
  
  @Override
public Object run(Object[] args) {
    Object[] state = this.state;
    // Position and id are stored boxed and are turned back into int and long with Conversions.
    ExpectantPackageDetailHotTopicFragment$3.onItemClick_aroundBody0(((ExpectantPackageDetailHotTopicFragment$3)state[0]),((AdapterView)state[1]),((View)state[2]),Conversions.intValue(state[3]),Conversions.longValue(state[4]),((JoinPoint)state[5]));
    return null;
  }
}
