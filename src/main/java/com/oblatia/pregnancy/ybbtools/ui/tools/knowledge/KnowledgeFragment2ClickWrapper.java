/*
 * Lets click advice continue into KnowledgeFragment$2.onClickAroundBody by replaying the arguments
 * captured when the closure was built.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original click handler body.
public class KnowledgeFragment2ClickWrapper extends AroundClosure {

    public KnowledgeFragment2ClickWrapper(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramArray) {
        // Reads the captured state and ignores paramArray. Slot 0 is the listener, 1 the clicked
        // view and 2 the join point.
        Object[] state = this.state;
        KnowledgeFragment$2.onClickAroundBody((KnowledgeFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
