/*
 * Deprecated abstract base for bottom-sheet dialog fragments that open fully expanded at nearly
 * the full display height. It repeats the lifecycle handling of BabyDialogFragment: skin-aware
 * inflation of getLayoutId, ViewHelper forwarding, timing-watcher calls, EventBus registration,
 * optional background injection and A/B visible-time reports. In onStart it sizes the sheet
 * container to the display height minus heightOffset and skips the collapsed state. It also asks
 * for the expanded state again whenever dragging starts. The display size comes from a
 * getSystemService call routed through AspectJ advice, with FullSheetServiceInvoker calling back
 * into lookupSystemService.
 */
package com.oblatia.seeyoubaby.common.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.ViewHelper;
import com.oblatia.app.aspectj.AspectjUtil;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public abstract class BaseFullBottomSheetFragment<WalletType extends FragmentWallet> extends BottomSheetDialogFragment {

    private static final String TAG = "BaseFullBottomSheetFragment";
    /**
     * Built once in the static initializer and reused for every join point that computeSheetHeight
     * creates.
     */
    private static JoinPoint.StaticPart getSystemServicePart = null;
    protected ViewGroup rootView;
    protected FlagArray pageConfig;
    protected String pageId;
    /**
     * 是否延迟注入依赖（为true时在后台任务中注入）
     */
    protected boolean injectLater = false;
    /**
     * Assigned only in onStart and only when the sheet container is found; until then
     * getBottomSheetBehavior returns null.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private UiABTest abTest;
    /**
     * Pixels subtracted from the display height when sizing the sheet; it is read only in onStart,
     * so a change applies from the next start.
     */
    private int heightOffset = 0;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Each transition into dragging immediately requests the expanded state again.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
    private ViewHelper<WalletType> viewHelper = new ViewHelper<>(this);
    private boolean abTestEnabled = false;
    private boolean useTimeKey = false;
    private ABTestBean.ABTestAlias abTestAlias = null;
    private long startTime = 0;

    static {
        initStaticParts();
    }

    // 为getSystemService调用创建切面连接点
    private static void initStaticParts() {
        // The signature names Context as declaring type, one String parameter and an Object
        // return; Factory.makeJP later pairs this static part with concrete values.
        Factory factory;
        getSystemServicePart = (factory = new Factory("BaseFullBottomSheetFragment.java", BaseFullBottomSheetFragment.class))
                .makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 157);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the superclass dialog is returned, since the styled BottomSheetDialog
        // needs one; otherwise the sheet uses the module's transparent bottom-sheet style.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BbjTransparentBottomSheetStyle);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // From API 23, dark status-bar icons are requested and translucency is cleared, while
        // existing system UI bits are kept by OR-ing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getDialog().getWindow();
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(flags);
        }
        // The container is found by the design library's sheet id through the dialog's AppCompat
        // delegate; the cast assumes onCreateDialog produced a BottomSheetDialog.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate()
                .findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // The computed value replaces the container height; for example, a 2160-pixel display
            // height with heightOffset 200 gives 1960.
            int height = computeSheetHeight();
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = height;
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Skipping the collapsed state and setting expanded makes the sheet open at its full
            // set height instead of a peek height.
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the guarded unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Empty default so EventBus finds a subscriber method on register; subclasses override it for
     * CalendarEvent.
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

    /**
     * Falls back to 1920 when there is no context, or when no WindowManager comes back; in that
     * case heightOffset is not subtracted. Otherwise it uses the height from Display.getSize minus
     * heightOffset.
     */
    private int computeSheetHeight() {
        try {
            int contentH = 1920;
            if (getContext() != null) {
                Context context = getContext();
                // getSystemService经由切面调用
                JoinPoint joinPoint = Factory.makeJP(getSystemServicePart, this, context, Context.WINDOW_SERVICE);
                AspectjUtil aspect = AspectjUtil.aspectOf();
                Object[] state = {this, context, Context.WINDOW_SERVICE, joinPoint};
                WindowManager wm = (WindowManager) aspect.location(new FullSheetServiceInvoker(state).linkClosureAndJoinPoint(4112));
                Point size = new Point();
                if (wm != null) {
                    wm.getDefaultDisplay().getSize(size);
                    contentH = size.y - getHeightOffset();
                }
            }
            return contentH;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Run by FullSheetServiceInvoker with the values stored in its state array; only context and
     * name feed the lookup.
     */
    static final Object lookupSystemService(BaseFullBottomSheetFragment fragment, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    public int getHeightOffset() {
        return heightOffset;
    }

    public void setHeightOffset(int heightOffset) {
        this.heightOffset = heightOffset;
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onCreate(this, savedInstanceState);
        }
        viewHelper.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // injectLater must be set before super.onCreate. When it is true, UiInterpreter
        // registration runs on a TaskRunner task and can complete after creation.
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
        createPageConfig();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewHelper.onPostCreate();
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
        // Records this fragment's simple class name under the host activity's simple class name
        // before super.onResume.
        ActivityStackWatcher.fragmentMap.put(activityName, fragmentName);
        super.onResume();
        if (ActivityWatcherHub.getInstance().getTimingWatcher() != null) {
            ActivityWatcherHub.getInstance().getTimingWatcher().onResume(this);
        }

        // Generated once from the current millis and kept on later resumes unless a subclass set
        // it.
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
     * Posts elapsed whole seconds with action code 2, for example 125400 ms gives "125". pageName
     * goes first and test params can overwrite it, then any "abtest" key is removed. abTest must
     * be non-null while abTestEnabled is true.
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
        if (hidden) {
            postAbTestData();
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from super; becoming visible restarts the clock and becoming
        // invisible posts the time.
        if (getUserVisibleHint()) {
            startTime = System.currentTimeMillis();
        } else {
            postAbTestData();
        }
    }

    public String getPageId() {
        return pageId;
    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
