package com.oblatia.pregnancy.music;

import org.aspectj.runtime.internal.AroundClosure;

/** The play page's previous track button, through PreviousClickClosure. */
class PreviousClickListener extends PlayPageClickListener {
    PreviousClickListener(Runnable action) {
        super(action);
    }

    @Override
    AroundClosure closure(Object[] state) {
        return new PreviousClickClosure(state);
    }
}
