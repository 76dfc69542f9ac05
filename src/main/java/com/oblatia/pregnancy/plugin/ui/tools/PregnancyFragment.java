/*
 * Base fragment that stays registered with EventBus for its lifetime, defers reloads until resume,
 * tracks first visibility, wraps permission requests and clears input method references on
 * teardown. Event handlers only mark lazyLoader pending and set flags, and onResume asks it to
 * fire if pending, so refresh work reaches the onFire hook only when the fragment resumes.
 * Registration happens in onAttach after optional injection and is undone in onDestroy. The static
 * flags sAppIdChecked and hasModeChangedToHomeDataRequest are shared by all instances.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.event.IdentifyModeEvent;
import com.oblatia.app.common.event.MenstrualRefreshEvent;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.pregnancy.plugin.app.ResultCallback;
import com.oblatia.pregnancy.plugin.widget.WeakListenerHolder;
import com.oblatia.sdk.core.NumberUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

public abstract class PregnancyFragment extends VelmefenFragment implements WeakListenerHolder.Callback {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerEventBus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // created must be true before setUserVisibleHint can trigger onFirstVisible.
        created = true;
    }

    @Cost
    @Override
    public void onResume() {
        super.onResume();
        // Events only set the pending mark; this call is where that mark is acted on.
        this.lazyLoader.fireIfPending();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getContext() can be null here, and clearInputMethodViews then returns early.
        clearInputMethodViews(getContext());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void registerEventBus() {
        // Injection comes before EventBus registration, so injected fields exist before any event
        // handler can run.
        if (configSwitch.isSwitchOn(0)) {
            PregnancyToolApp.inject(this);
        }
        EventBus.getDefault().register(this);
    }

    @Cost
    public void onEventMainThread(GenericEventData event) {
        // With the identify check on, a generic event marks a reload only when the user identify
        // is 1; with the check off, every such event does.
        if (CommonConfig.isIdentifyCheckOn()) {
            if (UserManager.getInstance().getUserIdentify(getActivity()) == 1)
                this.lazyLoader.setPending(true);
        } else {
            this.lazyLoader.setPending(true);
        }
    }

    @Cost
    public void onEventMainThread(MenstrualRefreshEvent event) {
        if (CommonConfig.isIdentifyCheckOn()) {
            // Gated on event.id being 1 when the identify check is on. In either case the handler
            // records that an event arrived and sets the static hasModeChangedToHomeDataRequest
            // flag.
            if (event.id == 1)
                this.lazyLoader.setPending(true);
        } else {
            this.lazyLoader.setPending(true);
        }
        this.eventReceived = true;
        hasModeChangedToHomeDataRequest = true;
        // When the platform app id converts to 1 or less, both the static sAppIdChecked and this
        // instance's appIdChecked become true; otherwise both keep their values.
        if (NumberUtils.toInt(UserManager.getInstance().getPlatFormAppId()) <= 1)
            this.sAppIdChecked = appIdChecked = true;
    }

    @Cost
    public void onEventMainThread(IdentifyModeEvent event) {
        if (CommonConfig.isIdentifyCheckOn()) {
            // event.data must be an Integer, or the cast throws. Unlike the other handlers, this
            // one marks nothing pending when the identify check is off.
            if (((Integer) event.data).intValue() == 1)
                this.lazyLoader.setPending(true);
        }
        this.eventReceived = true;
        if (NumberUtils.toInt(UserManager.getInstance().getPlatFormAppId()) <= 1)
            this.sAppIdChecked = appIdChecked = true;
    }


    /**
     * 权限请求方法
     */
    public void requestPermissions(Fragment fragment, String[] permissions,final ResultCallback callback) {
        // Maps the manager's outcome onto ResultCallback: a grant calls onSuccess, and a denial
        // calls onFailure without passing on which permission was denied.
        PermissionManager.getInstance().requestPermissions(fragment, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onSuccess();
            }

            @Override
            public void onDenied(String permission) {
               callback.onFailure();
            }
        });
    }

    public void requestPermissions(Fragment fragment, PermissionEnum permissionEnum,
                                   ResultCallback callback) {
        requestPermissions(fragment, permissionEnum.permission, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so PermissionManager can run the callback given in
        // requestPermissions; the request code is not passed on.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    public static boolean sAppIdChecked;

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void beforeInitView(View view) {
    }

    @Override
    protected void initView(View view) {

    }

    @Cost
    @Override
    public void onFire() {

    }

    protected boolean eventReceived;
    /** Set on a mode change: the home's next built data is for the old mode and is dropped once. */
    public static boolean hasModeChangedToHomeDataRequest;
    protected boolean appIdChecked;
    /**
     * Holds this fragment as its callback; event handlers set it pending and onResume fires it.
     */
    protected WeakListenerHolder lazyLoader = new WeakListenerHolder(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onFirstVisible runs only when the fragment has been created and has not been shown
        // before. If the hint turns true before onCreate, visibleHinted is still set below, so
        // onFirstVisible never runs for that fragment.
        if (this.created && !this.visibleHinted && isVisibleToUser) {
            onFirstVisible();
        }
        if (isVisibleToUser) {
            this.visibleHinted = true;
        }
    }

    /**
     * 第一次可见的时候
     */
    protected void onFirstVisible() {

    }

    /**
     * 是否isVisibleToUser === true
     */
    protected boolean visibleHinted;
    /**
     * 是否onCreated == true
     */
    protected boolean created;

    protected boolean stateFlag;


    /**
     * 清除输入法的一些View对context的持有引用
     *
     * @param context
     */
    protected void clearInputMethodViews(Context context) {
        try {
            // Limited to API 19 through 22; other versions skip the cleanup entirely.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context == null) {
                    return;
                }
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, context, Context.INPUT_METHOD_SERVICE);
                FragmentClosure closure = new FragmentClosure(new Object[]{this, context, Context.INPUT_METHOD_SERVICE, joinPoint});
                // The InputMethodManager comes through AspectjUtil, using a closure around a
                // getSystemService call whose body is handleFragmentCall.
                InputMethodManager inputMethodManager = (InputMethodManager) AspectjUtil.aspectOf().location(closure.linkClosureAndJoinPoint(4112));
                if (inputMethodManager == null) {
                    return;
                }
                String[] arr = {"mCurRootView",
                        "mServedView",
                        "mNextServedView"};
                // Each named field is read by reflection, and a View held for this context is set
                // to null. A View from another context ends the whole method, so later fields go
                // unchecked; null and non-View values are skipped.
                for (int i = 0; i < arr.length; i++) {
                    String param = arr[i];
                    try {
                        Field f = inputMethodManager.getClass().getDeclaredField(param);
                        if (f == null) {
                            return;
                        }
                        f.setAccessible(true);
                        Object obj_get = f.get(inputMethodManager);
                        if (obj_get != null && obj_get instanceof View) {
                            View v_get = (View) obj_get;
                            if (v_get.getContext() == context) {
                                f.set(inputMethodManager, null);
                            } else {
                                return;
                            }
                        }
                    } catch (Throwable t) {
                        // A reflection failure on one field is printed, and the loop moves on to
                        // the next name.
                        t.printStackTrace();
                    }
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final Object handleFragmentCall(PregnancyFragment fragment, Context context, String name, JoinPoint joinPoint) {
                return context.getSystemService(name);
    }

    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
    static {
        // Builds the static part once at class load, before clearInputMethodViews can use it.
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("PregnancyFragment.java", PregnancyFragment.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 208);
    }

    // rethrows checked throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
