package com.oblatia.pregnancy.music;

import org.aspectj.runtime.internal.AroundClosure;

/** The play page's feedback button (a story's report), through StoryClickClosure. */
class StoryClickListener extends PlayPageClickListener {
    StoryClickListener(Runnable action) {
        super(action);
    }

    @Override
    AroundClosure closure(Object[] state) {
        return new StoryClickClosure(state);
    }
}
