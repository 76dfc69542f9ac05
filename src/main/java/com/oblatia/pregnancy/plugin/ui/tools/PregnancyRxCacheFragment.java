package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;

import com.velmefen.seeyou.reactivex.life.RxLifecycle;
import com.oblatia.period.base.activity.LifecycleProvider;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragment;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragmentDataModel;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

public abstract class PregnancyRxCacheFragment extends CacheFragment<CacheFragmentDataModel> implements LifecycleProvider {
    /**
     * Static subject shared by every instance, so each fragment's events reach all its subscribers. Events
     * are 0 create, 1 resume, 2 pause, 3 stop, 4 destroy.
     */
    public static final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

    /**
     * Per-instance subject carrying only this fragment's events, used by bindUntilEvent.
     */
    private final BehaviorSubject<Integer> instanceLifecycleSubject = BehaviorSubject.create();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Emitted before super, so subscribers see the event before the base class runs.
        lifecycleSubject.onNext(0);
        instanceLifecycleSubject.onNext(0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(1);
        instanceLifecycleSubject.onNext(1);
        super.onResume();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(2);
        instanceLifecycleSubject.onNext(2);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(3);
        instanceLifecycleSubject.onNext(3);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(4);
        instanceLifecycleSubject.onNext(4);
        super.onDestroy();
    }

    @Override
    public ObservableTransformer bindUntilEvent(final Integer lifeEvent) {
        // Ends the stream once lifeEvent is emitted by this instance.
        return RxLifecycle.bindUntilEvent(instanceLifecycleSubject, lifeEvent);
    }
}
