/*
 * Runs a held-back item click handler for the hot topic list when around advice proceeds: the
 * constructor stores the captured call state and run unpacks it into the static
 * onItemClick_aroundBody0 of ExpectantPackageDetailHotTopicFragment$2.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ExpectantPackageDetailHotTopicItemClickClosure extends AroundClosure {
    public ExpectantPackageDetailHotTopicItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 3 and 4 hold boxed values, so Conversions turns them back into the int position
        // and the long id.
        ExpectantPackageDetailHotTopicFragment$2.onItemClick_aroundBody0((ExpectantPackageDetailHotTopicFragment$2) state[0],
                (AdapterView) state[1],
                (View) state[2],
                Conversions.intValue(state[3]),
                Conversions.longValue(state[4]),
                (JoinPoint) state[5]);
        // Returns null because the wrapped handler yields no value.
        return null;
    }
}
