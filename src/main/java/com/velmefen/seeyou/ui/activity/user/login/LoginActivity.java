/*
 * Hosts the login screen. onCreate either forwards to a guide page and finishes, or it initializes
 * SSO, merges the launch intent's extras into the shared static loginConfig, prepares
 * SocialService, places a login fragment in the frame container and sets up the title bar. Callers
 * launch it through getIntent or an enterActivity overload, which store the config and callback in
 * static fields that this activity reads throughout and onDestroy resets. Exits go through
 * handleLoginExit and the overridden finish. Static helpers request runtime and overlay
 * permissions and run a Runnable once the overlay step is settled.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.statistics.EventTracker;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cmic.sso.b.a_2;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.helper.AccountFeatureSwitch;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.velmefen.seeyou.account.util.LoginAbTestReporter;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.navigation.RouteRequest;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

public class LoginActivity extends AccountBaseActivity {

    /**
     * Stays -1 when the intent lacks http_logic_code; a value of 7 makes a back press leave the
     * screen open, as finishActivity shows.
     */
    private int httpLogicCode = -1;

    private String pendingTag = "";
    private boolean showTitleAction;

    /**
     * Process-wide: getIntent writes both before launch, the activity reads them while open, and
     * onDestroy nulls the listener and replaces the config, so only one login flow's settings
     * exist at a time.
     */
    public static LoginCallback loginListener;
    public static LoginConfig loginConfig;

    private static final String TAG = "LoginActivity";

    private Activity activity;
    /**
     * onBackPressed passes this value, and finishActivity compares against it to tell a back press
     * apart from other exits.
     */
    private int backResultCode = Activity.RESULT_CANCELED;
    private int defaultResultCode = Activity.RESULT_OK;
    private boolean closeWebWhenNoLogin = false;// 当返回时是否关闭webview

    /**
     * Static parts for the SocialService.prepare call in onCreate and the getSystemService call in
     * hasOverlayPermissionForAndoridN; makeJP reads them, so ajc$preClinit must fill them first.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    // 默认登录配置
    static {
        // Runs at class load, so getLoginConfig returns a default instance even before any
        // getIntent call.
        ajc$preClinit();
        loginConfig = new LoginConfig();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LoginActivity.java", LoginActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 118);
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 585);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any Throwable, checked or not, leaves through rethrow$ unchanged.
        try {
            super.onCreate(savedInstanceState);
            // 已有联合登录信息时直接跳转引导页
            if (LoginActivity.loginConfig.autoLogin && LoginActivity.loginConfig.requireLogin
                    && UnionLoginController.getInstance().getLastLogin() != null) {
                // Both early exits return before initSdk and handleIntentExtras, so this intent's
                // extras are never merged into loginConfig on those paths.
                startTestCGuide();
                finish();
                return;
            }
            // The second shortcut needs login to be required, one-key login to be ready and a_2.e
            // to be set; otherwise the normal screen is built.
            if (loginConfig.requireLogin && SsoManager.isOneKeyLoginReady(this) && a_2.e) {
                startActivity(new Intent(this, LoginGuideActivity.class));
                finish();
                return;
            }
            SsoManager.getInstance().initSdk();
            // Must come before showLoginFragment and setupTitleBar, because it copies extras into
            // loginConfig and can clear closeOnFinish.
            handleIntentExtras();
            //如果没有自定义动画
            if (!loginConfig.skipAnim) {
                overrideAnimation(R.anim.activity_bottom_in, R.anim.activity_animation_none);
            }
            activity = this;
            // 经切面调用SocialService.prepare
            SocialService socialService = SocialService.getInstance();
            // The join point names socialService as target and this as argument; the closure goes
            // to AspectjUtil's handleSDKInit advice, while callPrepare holds the plain prepare
            // call.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, socialService, this);
            Object[] args = {this, socialService, this, joinPoint};
            AspectjUtil.aspectOf().handleSDKInit(new LoginActivityThirdPartyCall(args).linkClosureAndJoinPoint(4112));
            // Statistics are only switched on when this launch requires login.
            LoginAbTestReporter.statisticsEnabled = loginConfig.requireLogin;//统计
            showLoginFragment();
            setupTitleBar();
            getParentView().setBackgroundDrawable(null); // 清除背景
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns whatever SocialService.prepare returns for the given activity.
     */
    static final SocialService callPrepare(LoginActivity target, SocialService service, Activity activity,
            JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    /**
     * 打开TestCGuide引导页
     */
    private void startTestCGuide() {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("isToIdentifyUi", isToIdentifyUi());
        // A null loginConfig yields false instead of failing.
        params.put("isBottomTopAnim", loginConfig != null && loginConfig.bottomTopAnim);
        UiInterpreter.getInstance().open("oblatia:///TestCGuide", params, (RouteRequest) null);
    }

    /**
     * 根据配置选择登录Fragment
     */
    private void showLoginFragment() {
        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fmanager.beginTransaction();
        PeriodBaseFragment current;
        // Example: with requireLogin false, skipAnim false, canOneKeyLogin true and a_2.e true,
        // the else branch shows LoginTestDAFragment; if any one of these flips,
        // LoginTestCAFragment is shown.
        if (loginConfig.requireLogin || loginConfig.skipAnim || !SsoManager.canOneKeyLogin((Context)this) ||
                !a_2.e) {
            current = new LoginTestCAFragment();
        } else {
            current = new LoginTestDAFragment();
        }
        fTransaction.replace(R.id.frameContainer,current);
        // commitAllowingStateLoss does not throw once state is saved, at the cost that the
        // replacement may be lost if the activity is restored.
        fTransaction.commitAllowingStateLoss();
    }


    /**
     * 直接切换到短信登录界面
     */
    public void toSmsLoginFragment() {
        // When the feature switch is off, the call does nothing and the current fragment stays.
        if(AccountFeatureSwitch.getInstance().isSupported()) {
            FragmentManager fmanager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fmanager.beginTransaction();
            fTransaction.replace(R.id.frameContainer,new LoginTestCAFragment());
            fTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here means a later launch that skips getIntent starts with defaults and no
        // callback.
        loginListener = null;
        LoginActivity.clearLoginConfig();
    }

    public static Intent getNotifyIntent(Context context) {
        // Because getIntent stores the callback, this also clears any pending loginListener.
        return getIntent(context, new LoginConfig(), null);
    }

    public static Intent getIntent(Context context, @NonNull LoginConfig config, LoginCallback callback) {
        // The Intent carries no config; the config lives only in these statics, so a second
        // getIntent call before the activity reads them replaces the first caller's settings.
        LoginActivity.loginListener = callback;
        LoginActivity.loginConfig = config;
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets non-Activity contexts start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        return intent;
    }

    private void handleIntentExtras() {
        Intent mIntent = getIntent();
        if (mIntent == null) {
            return;
        }
        httpLogicCode = mIntent.getIntExtra("http_logic_code", -1);
        // Overwriting the extra means a later read of this same Intent sees -1 rather than the
        // original code.
        mIntent.putExtra("http_logic_code", -1);
        bUseCustomAnimation = loginConfig.bottomTopAnim;
        loginConfig.extras.putAll(mIntent.getExtras());
        LogUtil.i(TAG, "intent :"+mIntent.getExtras().toString());
        boolean closePage = mIntent.hasExtra("closepage");
        boolean isFromWebView = mIntent.hasExtra("isFromWebView");
        // Either extra on its own is enough to keep the page from closing on finish.
        if(closePage || isFromWebView){
            loginConfig.closeOnFinish = false;
        }
        if (mIntent.hasExtra("close_web_when_no_login")) {
            // Only an int value of exactly 1 turns this on; a missing or different value leaves it
            // false.
            closeWebWhenNoLogin = mIntent.getExtras().getInt("close_web_when_no_login", 0) == 1;
        }
    }

    /**
     * 打开登录页
     */
    @Deprecated
    public static void enterActivity(Context context, boolean isResultCode, LoginCallback callback) {
        // Unlike the other overloads, this one builds its config through the LoginConfig(boolean)
        // constructor.
        LoginConfig config = new LoginConfig(isResultCode);
        context.startActivity(LoginActivity.getIntent(context, config, callback));
    }

    /**
     * 打开登录页
     */
    @Deprecated
    public static void enterActivity(Context context, boolean closeOnFinish, LoginCallback callback, boolean bUseCustomAnimation) {
        LoginConfig config = new LoginConfig();
        config.closeOnFinish = closeOnFinish;
        config.bottomTopAnim = bUseCustomAnimation;
        context.startActivity(LoginActivity.getIntent(context, config, callback));
    }

    /**
     * 打开登录页
     */
    public static void enterActivity(Context context) {
        context.startActivity(LoginActivity.getIntent(context, new LoginConfig(), null));
    }

    public static void enterActivity(Context context, @NonNull LoginConfig config) {
        context.startActivity(LoginActivity.getIntent(context, config, null));
    }

    /**
     * All enterActivity overloads route through getIntent, so each one replaces the static config
     * and listener; overloads without a callback store null.
     */
    public static void enterActivity(Context context, @NonNull LoginConfig config, LoginCallback callback) {
        context.startActivity(LoginActivity.getIntent(context, config, callback));
    }
    public static void enterActivity(Context context, @NonNull LoginCallback callback) {
        context.startActivity(LoginActivity.getIntent(context, new LoginConfig(), callback));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_login;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {

        String readStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
        String writeStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // onGranted repeats onCreate's union-login check and jumps to TestCGuide and finishes if
        // it now holds; a denial leaves the screen as it is.
        requestPermissions(this, new String[]{readStorage, writeStorage}, new PermissionCallback() {

            @Override
            public void onGranted() {
                //重新检测配置
                if (LoginActivity.loginConfig.autoLogin && LoginActivity.loginConfig.requireLogin
                        && null != UnionLoginController.getInstance().getLastLogin()) {
                    startTestCGuide();
                    finish();
                }
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so SocialService receives results from activities it started.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED marks this exit as a back press for finishActivity.
        finishActivity(backResultCode);
    }
    @Override
    public void finishActivity(int resultCode) {
        // Example: launched with http_logic_code 7, a back press passes RESULT_CANCELED, isRegist
        // becomes true and the method returns without closing; with any other code the exit
        // proceeds.
        boolean isRegist = ((httpLogicCode == 7) && (resultCode == backResultCode));
        if (isRegist) {
            return;
        }

        // The caller's onCancel runs before the keyboard is hidden and the identify jump is
        // considered; then finish is called directly, because handleLoginExit is told not to
        // finish.
        LoginCallback listener = LoginActivity.loginListener;
        if (listener != null) {
            listener.onCancel();
        }
        DensityUtil.hideKeyboard(this);

        handleLoginExit(false, isToIdentifyUi());

        finish();
    }

    /** 跳转到识别手机号界面 */
    final void gotoIdentify() {
        UiInterpreter.getInstance().open("oblatia:///identify");
    }

    private void setupTitleBar() {

        // The title bar is cleared and its bottom line hidden before the switch-dependent setup
        // below.
        titleBarCommon.setTitle("");

        titleBarCommon.getBottomLine().setVisibility(View.GONE);
        // Must run before the showTitleAction read further down, since that field is only set
        // here.
        computeShowTitleAction();
        if (AccountFeatureSwitch.getInstance().isSupported()) {
            if (!loginConfig.showCloseIcon) {
                // The close drawable replaces the left icon only when the config does not ask for
                // the close icon.
                titleBarCommon.getIvLeft().setImageResource(R.drawable.login_top_close);
            }
            titleBarCommon.getTvRight().setVisibility(View.VISIBLE);
            titleBarCommon.getTvRight().setText("遇到问题");
            titleBarCommon.setRightTextViewListener(new LoginActivity$2(this));

            if (showTitleAction) {
                titleBarCommon.setLeftButtonListener(new LoginActivity$3(this));
            }
        } else {
            if (loginConfig.requireLogin) {
                // With login required and no last union login, the left button is hidden.
                if(UnionLoginController.getInstance().getLastLogin() == null) {
                    titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
                }
                titleBarCommon.getTvRight().setVisibility(View.VISIBLE);
                titleBarCommon.getTvRight().setText("暂不登录");
                titleBarCommon.setRightTextViewListener(new LoginActivity$4(this));
            }
            // Runs after the requireLogin block, so when both flags hold this text and listener
            // are applied last.
            if(loginConfig.showIgnore) {
                titleBarCommon.getTvRight().setVisibility(View.VISIBLE);
                titleBarCommon.getTvRight().setText("暂不登录");
                titleBarCommon.setRightTextViewListener(new LoginActivity$5(this));
            }
        }
    }

    private boolean computeShowTitleAction() {
         // Assigns showTitleAction as a side effect, so callers of isToIdentifyUi also refresh
         // that field.
         return (showTitleAction = loginConfig.requireLogin || loginConfig.showIgnore);
    }

    final boolean isToIdentifyUi() {
        // Example: requireLogin true and showCloseIcon false gives true; requireLogin and
        // showIgnore both false gives false whatever showCloseIcon is.
        if (computeShowTitleAction()) {
            if ((null != loginConfig && !loginConfig.showCloseIcon)) {
                return true;
            }
        }
        return false;
    }

    void handleLoginExit(boolean shouldFinish, boolean isToIdentifyUi) {
        // The identify jump needs both the feature switch and the caller's flag; finishing is
        // decided separately by shouldFinish.
        if(AccountFeatureSwitch.getInstance().isSupported() && isToIdentifyUi) {
            EventTracker.onEventLog("2", "dly_zbdl");
            gotoIdentify();
        }
        if (shouldFinish) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        DensityUtil.hideKeyboard(this);
    }

    @Override
    public void finish() {
        super.finish();
        // When closeWebWhenNoLogin is set and the user is still logged out, the page beneath may
        // be closed as well.
        if (closeWebWhenNoLogin && !UserController.getInstance().isLoggedIn(this)) {
            // Only the activity reported at position 1 by the session watcher is checked, and it
            // is closed only when it is a WebViewActivity.
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getActivityAt(1);
            if (activity instanceof WebViewActivity) {
                activity.finish();
            }
        }
        // Set after super.finish so the transition applies to this exit.
        overrideAnimation(R.anim.activity_animation_none, R.anim.activity_bottom_out);
    }

    private void overrideAnimation(int animIn, int animOut) {
        overridePendingTransition(animIn, animOut);
    }

    public static LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public static void clearLoginConfig() {
        loginConfig = new LoginConfig();
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Adds login_value "1" to the map built by the parent class before returning it.
        HashMap<String, Object> extra = super.buildGaExtra();
        extra.put("login_value", "1");
        return extra;
    }

    public void onEventMainThread(LoginEvent e){
        // Only events with type 16 close the screen; other types are ignored.
        if(e.type == 16) {
            finish();
        }
    }

    public static void requestAppPermissions(final VelmefenActivity activity, @Nullable Runnable callback) {
        // Passes true for isRequest.
        requestAppPermissions(activity, true, callback);
    }

    /**
     * 动态权限申请
     */
    public static void requestAppPermissions(final VelmefenActivity activity, boolean isRequest, @Nullable Runnable callback) {
        final Context context = activity.getApplicationContext();
        String[] permissions;
        // Channel "201" also asks for READ_PHONE_NUMBERS; other channels request the three other
        // permissions.
        if ("201".equals(ChannelUtil.getChannelCode(context))) {
            // 201渠道额外申请读取电话号码权限
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_NUMBERS,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
            };
        }

        // 申请应用权限
        activity.requestPermissions(activity, permissions, isRequest,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 已登录时清除之前的登录信息
                        if(UserController.getInstance().isLoggedIn(context)) {
                            // On a grant, if the user is already logged in, the current
                            // union-login file is cleared first.
                            UnionLoginController.getInstance().clearCurrentLoginFile();
                        }
                        showOverlayPermissionDialog(activity, callback);
                    }

                    @Override
                    public void onDenied(String permission) {
                        showOverlayPermissionDialog(activity, callback);
                    }
                });

    }

    /**
     * 显示弹框，权限申请后，会触发Runnable类型的callback
     */
    private static void showOverlayPermissionDialog(Activity activity, @Nullable Runnable callback) {
        try {
            Context context = activity.getApplicationContext();
            // If an overlay can already be shown, the callback runs at once and no dialog appears.
            if (ToastUtils.canShowOverlay() || hasOverlayPermissionForAndoridN(context)) {
                if (callback != null) {
                    callback.run();
                }
                return;
            }

            String message = "如果您开启悬浮窗权限，悦记能更好地为您提供提醒和建议";
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, null, message);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setButtonOkText("去开启");
            // OK opens settings and defers the callback; cancel runs it right away.
            confirmDialog.setOnClickListener(new OverlayPermissionCallback(activity, callback));
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.run();
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.N)
    public static boolean hasOverlayPermissionForAndoridN(Context context) {
        try {
            // From O onward the app-op mode is checked; from N up to before O,
            // Settings.canDrawOverlays decides; below N the answer is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // 经切面调用Context.getSystemService
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, null, context, Context.APP_OPS_SERVICE);
                // The AppOpsManager is obtained through AspectjUtil's location advice;
                // callGetSystemService holds the plain getSystemService call.
                AppOpsManager ops = (AppOpsManager) AspectjUtil.aspectOf().location(
                        new LoginActivityContextStringCall(new Object[]{context,Context.APP_OPS_SERVICE,joinPoint}).
                                linkClosureAndJoinPoint(16));

                if (ops == null) return false;
                int mode = ops.checkOpNoThrow(ops.OPSTR_SYSTEM_ALERT_WINDOW,
                        Process.myUid(), context.getPackageName());
                // Only MODE_ALLOWED counts; other modes give false.
                return mode == AppOpsManager.MODE_ALLOWED ? true : false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Settings.canDrawOverlays(context);
            }
            return false;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    static final Object callGetSystemService(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * T is inferred as RuntimeException at the call sites and the cast is erased, so the original
     * Throwable is thrown as is; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 悬浮窗权限弹框的回调
     */
    private static class OverlayPermissionCallback implements
            Application.ActivityLifecycleCallbacks,
            ConfirmDialog.ConfirmDialogListener  {
        private Runnable callback;
        private Activity activity;

        private OverlayPermissionCallback(Activity activity, Runnable callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Unregisters before running the callback, so later lifecycle events no longer reach
            // this listener.
            if (this.activity == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                runCallback();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * 当前activity重新开始时，执行回调并把这个监听器移除
         */
        @Override
        public void onActivityStarted(Activity activity) {
            // Returning from the settings page starts the activity again; since the listener is
            // removed right after, the callback runs only once.
            if (this.activity == activity) {
                runCallback();
                this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }



        /**
         * 打开应用详情设置页
         */
        @Override
        public void onOk() {
            // With no activity to return to, the callback runs immediately.
            if (activity == null) {
                runCallback();
                return;
            }

            // Registered before startActivity so the restart after settings is observed.
            activity.getApplication().registerActivityLifecycleCallbacks(this);

            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);

            activity.startActivity(intent);
        }

        private void runCallback() {
            if (callback != null) {
                callback.run();
            }
        }

        /**
         * 取消浮窗权限申请
         */
        @Override
        public void onCancle() {
            // Runs the callback without opening settings.
            runCallback();
        }
    }


}
