package com.oblatia.pregnancy.music;

import org.aspectj.runtime.internal.AroundClosure;

/** The play page's play and pause button, through PlayPauseClickClosure. */
class PlayPauseClickListener extends PlayPageClickListener {
    PlayPauseClickListener(Runnable action) {
        super(action);
    }

    @Override
    AroundClosure closure(Object[] state) {
        return new PlayPauseClickClosure(state);
    }
}
