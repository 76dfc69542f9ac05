/*
 * Abstract base for dialog fragments shown as frameless full-window dialogs with a light status
 * bar. Subclasses supply getLayoutId. The layout is inflated through the skin manager, and a
 * ViewHelper follows the create, view, post-create, save, resume and pause steps. Lifecycle steps
 * are also passed to the activity watcher hub's timing watcher when one exists. The fragment is
 * registered on EventBus from view creation until view destruction. Resume or reappearance starts
 * a clock that pause, hiding or losing visibility turns into an A/B visible-time report when A/B
 * testing is enabled.
 */
package com.oblatia.seeyoubaby.common.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.ViewHelper;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.config.FlagArray;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.attr.MutableAttr;
import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.framework.ui.abtest.ui.UiABTest;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.model.CalendarEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public abstract class BabyDialogFragment<WalletType extends FragmentWallet> extends AppCompatDialogFragment {

    protected ViewGroup rootView;
    protected FlagArray pageConfig;
    protected String pageId;
    /**
     * Bound to this fragment at construction; onCreate, onCreateView, onActivityCreated,
     * onSaveInstanceState, onResume and onPause forward to it.
     */
    private ViewHelper<WalletType> viewHelper = new ViewHelper<>(this);
    /**
     * Gates postAbTestData; while false, no report is built or posted.
     */
    private boolean abTestEnabled = false;
    /**
     * When true the report is named after abTest.time_key instead of the fixed name "time".
     */
    private boolean useTimeKey = false;
    private UiABTest abTest;
    private ABTestBean.ABTestAlias abTestAlias = null;
    /**
     * Wall-clock millis of the last resume or reappearance; postAbTestData measures elapsed
     * seconds from it.
     */
    private long startTime = 0;

    /**
     * 是否延迟注入依赖（为true时在后台任务中注入）
     */
    protected boolean injectLater = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewHelper.onPostCreate();
        // Changes the dialog window's attributes in place so the module's dialog animation style
        // is used; runs after super so the dialog already exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BbjDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the skin manager's inflater instead of the supplied one, with a null parent, so the
        // root gets no layout params from a container; ViewHelper then binds to this root.
        rootView = (ViewGroup) SkinManager2.getInstance(getActivity()).getLayoutInflater().inflate(getLayoutId(), null);
        viewHelper.initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onStart(this);
        }

        Window window = getDialog().getWindow();
        // Clears the fullscreen flag that the theme chosen in onCreate sets, so the status bar
        // shows above the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = window.getDecorView();
        //Android L以上改变状态栏背景颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.bbj_status_bar));
        }
        // From API 23, the light-status-bar flag gives dark icons, the window draws the bar
        // background and translucency is removed, so the colour set above is what shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ORs into the current visibility bits so other system UI flags are kept.
            int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(flags);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists and unregistered in onDestroyView, so events arrive only
        // while the view hierarchy is alive.
        EventBus.getDefault().register(this);
    }

    /**
     * Empty default that gives EventBus a subscriber method to find when registering; subclasses
     * override it to handle CalendarEvent on the main thread.
     */
    public void onEventMainThread(CalendarEvent event) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The watcher sees creation before ViewHelper restores state and before super.onCreate.
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onCreate(this, savedInstanceState);
        }
        viewHelper.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // setStyle has effect only because it runs before the dialog is created; it gives a
        // frameless window with a fullscreen no-title theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Subclasses must set injectLater before calling super.onCreate. When it is true,
        // UiInterpreter registration runs in a TaskRunner background task and can finish after
        // onCreateView.
        if (!injectLater) {
            injectDependencies();
        } else {
            TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    injectDependencies();
                    return null;
                }

                @Override
                public void onFinish(Object o) {

                }
            });
        }
    }

    /**
     * Registration errors are printed and swallowed so a failed injection never aborts creation.
     */
    private void injectDependencies() {
        try {
            UiInterpreter.getInstance().register(this);// 注册当前实例
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // pageConfig is rebuilt on every attach, before onCreate; subclasses change it by
        // overriding createPageConfig.
        createPageConfig();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        viewHelper.onSave(outState);
    }

    protected void createPageConfig() {
        pageConfig = new FlagArray(8);
    }

    protected abstract int getLayoutId();

    /**
     * Both skin helpers delegate to the host, which must be a FrameworkActivity or the cast throws
     * ClassCastException.
     */
    public void addRuntimeView(View view, List<MutableAttr> attrs) {
        ((FrameworkActivity) getActivity()).addRuntimeView(view, attrs);
    }


    public MutableAttr createMutableAttr(String key, int resId) {
        return ((FrameworkActivity) getActivity()).createMutableAttr(key, resId);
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
        getContext();
        String activityName = getActivity().getClass().getSimpleName();
        String fragmentName = getClass().getSimpleName();
        // Stores this fragment's simple class name under the host activity's simple class name in
        // the stack watcher map, before super.onResume.
        ActivityStackWatcher.fragmentMap.put(activityName, fragmentName);
        super.onResume();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onResume(this);
        }

        // pageId comes from the current millis on the first resume, unless a subclass set it, and
        // is kept on later resumes.
        if (TextUtils.isEmpty(pageId)) {
            pageId = String.valueOf(System.currentTimeMillis());
        }
        viewHelper.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onPause(this);
        }
        viewHelper.onPause();
        postAbTestData();
    }

    /**
     * Posts visible time in whole seconds with action code 2; for example, startTime 1000000 and
     * now 1063500 give 63500 / 1000 = "63". pageName goes in first, the test's params can
     * overwrite it, and any "abtest" key is dropped. abTest must be non-null whenever
     * abTestEnabled is true.
     */
    private void postAbTestData() {
        if (abTestEnabled) {
            ABTestPostBean bean = new ABTestPostBean();
            bean.experiment = abTestAlias;
            bean.action = 2;
            bean.name = useTimeKey ? abTest.time_key : "time";
            bean.value = (System.currentTimeMillis() - startTime) / 1000 + "";
            HashMap<String, Object> params = new HashMap<>();
            params.put("pageName", getClass().getSimpleName());
            if (abTest.params != null) {
                params.putAll(abTest.params);
            }
            params.remove("abtest");
            bean.params = params;
            ABTestManager.getInstance(getContext()).postABTestData(bean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onDestory(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding posts the elapsed time and showing restarts the clock, matching pause and resume.
        if (hidden) {
            postAbTestData();
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from super rather than the argument; gaining visibility restarts the
        // clock and losing it posts the elapsed time.
        if (getUserVisibleHint()) {
            startTime = System.currentTimeMillis();
        } else {
            postAbTestData();
        }
    }

    public String getPageId() {
        return pageId;
    }
}
