/*
 * Fragment that publishes its lifecycle as integers: onCreate emits 0, onResume 1, onPause 2,
 * onStop 3 and onDestroy 4, each before the superclass handler runs. Every event goes both to a
 * static subject shared by all instances and to one owned by this instance; bindUntilEvent uses
 * only the latter.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;

import com.velmefen.seeyou.reactivex.life.RxLifecycle;
import com.oblatia.period.base.activity.LifecycleProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

public class PregnancyRxFragment extends PregnancyFragment implements LifecycleProvider {
    /**
     * Static BehaviorSubject, so a new subscriber first receives the latest event from whichever
     * instance emitted last.
     */
    public static final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

    private final BehaviorSubject<Integer> instanceLifecycleSubject = BehaviorSubject.create();


    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        // Completes when this instance emits lifeEvent.
        return RxLifecycle.bindUntilEvent(instanceLifecycleSubject, lifeEvent);
    }
}
