package com.oblatia.pregnancy.music;

import org.aspectj.runtime.internal.AroundClosure;

/** The play page's next track button, through NextClickClosure. */
class NextClickListener extends PlayPageClickListener {
    NextClickListener(Runnable action) {
        super(action);
    }

    @Override
    AroundClosure closure(Object[] state) {
        return new NextClickClosure(state);
    }
}
