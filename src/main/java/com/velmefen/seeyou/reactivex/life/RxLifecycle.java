package com.velmefen.seeyou.reactivex.life;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Binds a stream to a screen's lifecycle: the stream ends when the lifecycle emits the given event.
 */
public final class RxLifecycle {

    private RxLifecycle() {
    }

    public static <T, R> ObservableTransformer<T, T> bindUntilEvent(final Observable<R> lifecycle, final R event) {
        return upstream -> upstream.takeUntil(lifecycle.filter(event::equals));
    }
}
