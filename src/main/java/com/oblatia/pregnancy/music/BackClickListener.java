/*
 * Passes its action up to PlayPageClickListener and supplies a BackClickClosure as the closure
 * over each call's state.
 */
package com.oblatia.pregnancy.music;

import org.aspectj.runtime.internal.AroundClosure;

/** The play page's back button, through BackClickClosure. */
class BackClickListener extends PlayPageClickListener {
    BackClickListener(Runnable action) {
        super(action);
    }

    @Override
    AroundClosure closure(Object[] state) {
        return new BackClickClosure(state);
    }
}
