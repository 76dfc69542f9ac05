package com.oblatia.pregnancy.music;

import org.aspectj.runtime.internal.AroundClosure;

/** The play page's play list button, through PlaylistClickClosure. */
class PlaylistClickListener extends PlayPageClickListener {
    PlaylistClickListener(Runnable action) {
        super(action);
    }

    @Override
    AroundClosure closure(Object[] state) {
        return new PlaylistClickClosure(state);
    }
}
