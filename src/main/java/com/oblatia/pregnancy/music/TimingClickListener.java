package com.oblatia.pregnancy.music;

import org.aspectj.runtime.internal.AroundClosure;

/** The play page's sleep timer button, through TimingClickClosure. */
class TimingClickListener extends PlayPageClickListener {
    TimingClickListener(Runnable action) {
        super(action);
    }

    @Override
    AroundClosure closure(Object[] state) {
        return new TimingClickClosure(state);
    }
}
