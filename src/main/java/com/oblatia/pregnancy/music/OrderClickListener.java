package com.oblatia.pregnancy.music;

import org.aspectj.runtime.internal.AroundClosure;

/** The play page's play mode button, through OrderClickClosure. */
class OrderClickListener extends PlayPageClickListener {
    OrderClickListener(Runnable action) {
        super(action);
    }

    @Override
    AroundClosure closure(Object[] state) {
        return new OrderClickClosure(state);
    }
}
