/*
 * Holds a view reference and the Calls registered through addTask; detachView cancels every
 * non-null registered call, empties the list and sets view to null, so code running after detach,
 * such as a late callback, finds view null.
 */
package com.oblatia.period.base.presenter;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;

/**
 * 子类在使用的时候，请注意释放Call用{@link #releaseTasks()}和 {@link #addTask(Call)}
 *
 */
public abstract class BasePresenter<T> {
    private final String TAG = getClass().getSimpleName();
    protected T view;
    private ArrayList<Call> tasks = new ArrayList<>();

    public BasePresenter(T view) {
        this.view = view;
    }

    protected void addTask(Call call) {
        tasks.add(call);
    }

    public void detachView() {
        releaseTasks();
        this.view = null;
    }

    /**
     * Null entries are skipped, and the list is cleared afterwards so the same calls are not
     * cancelled again on a later release.
     */
    protected void releaseTasks() {
        LogUtil.d("Presenter->" + TAG, "detachView");
        for (Call task : tasks) {
            if (task != null) {
                task.cancel();
            }
        }
        tasks.clear();
    }

}
