/*
 * Base fragment that forwards its lifecycle callbacks to the ActivityWatcherHub timing watcher
 * whenever one is set. On create it registers itself with UiInterpreter, either inline or through
 * TaskRunner. Skin requests go to the host FrameworkActivity, and the fragment records the time of
 * its first resume.
 */
package com.oblatia.framework.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.skin.SkinSupport;
import com.oblatia.framework.skin.attr.MutableAttr;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.wrapper.fragment.BaseFragment;

import java.util.List;

public abstract class FrameworkFragment extends BaseFragment implements SkinSupport {
    /**
     * Subclasses must set this before onCreate runs, for example in their constructor, to move
     * UiInterpreter registration onto TaskRunner.
     */
    protected boolean initDilutionAtThread=false;
    /**
     * Milliseconds since the epoch, stored as a string, taken at the first onResume.
     */
    protected String mPageTime;

    public FrameworkFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only onCreate notifies the watcher before calling super. Every other callback here
        // notifies it after super.
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onCreate(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if (!initDilutionAtThread) {
            initDilutions();
        } else {
            // With this path registration is asynchronous, so it can finish after onCreate has
            // returned.
            TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    initDilutions();
                    return null;
                }

                @Override
                public void onFinish(Object o) {
                }
            });
        }
    }

    private void initDilutions(){
        // A registration failure is printed and does not stop the fragment from being created.
        try {
            UiInterpreter.getInstance().register(FrameworkFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each subclass supplies the title bar for its screen.
     */
    public abstract TitleBar getTitleBar();

    /**
     * The host activity must be a FrameworkActivity, or this cast and the one in createMutableAttr
     * throw ClassCastException.
     */
    @Override
    public void addRuntimeView(View view, List<MutableAttr> uis) {
        (( FrameworkActivity)this.getActivity()).addRuntimeView(view, uis);
    }

    @Override
    public MutableAttr createMutableAttr(String attrName, int resId) {
        return (( FrameworkActivity)this.getActivity()).createMutableAttr(attrName, resId);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onStop(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onResume(this);
        }
        // Set only while empty, so later resumes keep the first value; a first resume at
        // 1700000000000 ms stores "1700000000000".
        if (TextUtils.isEmpty(mPageTime)) {
            mPageTime = System.currentTimeMillis() + "";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onPause(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onDestory(this);
        }
    }

    public String getPageTime() {
        return mPageTime;
    }
}
