/*
 * Wraps each page's layout in a shared frame with a title bar, and manages the status bar,
 * transitions, autofill and the wallet helper's lifecycle. onCreate builds the frame in a fixed
 * order; the setContentView overloads then place the page's own view below the header inside
 * baseLayout, unless the custom-layout flag was set first. Lifecycle callbacks forward to the
 * ViewHelper unless ignoreWallet returns true, post UI A/B test dwell time on pause, and show or
 * hide the back-to-app button according to the static isShowBackAppTv flag. Permission requests
 * store their dialog text and listener in fields that onRequestPermissionsResult reads when the
 * system answers.
 */
package com.oblatia.framework.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.wallet.library.core.ActivityWallet;
import com.quavolix.crsdk.wallet.library.core.BaseWallet;
import com.quavolix.crsdk.wallet.library.core.ViewHelper;
import com.quavolix.crsdk.wallet.library.core.Wallet;
import com.quavolix.wukong.FunnelDataManager;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.base.TitleBar;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.config.FlagArray;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.GlobalSwitch;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.framework.ui.abtest.ui.UiABTest;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.helper.GrayModeManager;
import com.oblatia.framework.ui.helper.PageParamUtil;
import com.oblatia.framework.ui.helper.PermissionDialog;
import com.oblatia.framework.ui.helper.PermissionGaReporter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UiABTestHelper;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.touchstatics.TouchStaticsManager;
import com.oblatia.framework.ui.views.FloatViewUtil;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WalletType ties the ViewHelper to a wallet type; the Wallet methods are answered from the helper
 * (getWallet) and from uniqueId (getUniqueId).
 */
public class VelmefenActivity<WalletType extends ActivityWallet> extends FrameworkActivity implements Wallet {

    protected static final String TAG = "VelmefenActivity";

    /**
     * Per-instance key made of the simple class name plus a random double, for example
     * "HomeActivity0.7315...", so two instances of the same page get different ids.
     */
    protected final String uniqueId = this.getClass().getSimpleName() + Math.random();

    public Context context;
    protected LinearLayout head_layout;// 头部区域
    protected RelativeLayout baseLayout;
    @Deprecated
    private View mLine;// 标题栏下的线
    protected FlagArray configSwitch;// 配置开关
    /**
     * Filled by getResources on its first call and returned as is afterwards, so the
     * default-configuration reset there happens only on that first call.
     */
    private Resources mRes;
    private View mRootView;

    public TitleBarCommon titleBarCommon;// TitleBar

    /**
     * Read in onCreate by specialAnimation and again in finish; a subclass must set it before
     * onCreate runs, for example in a field initializer, for both transition overrides to be
     * skipped.
     */
    protected boolean bUseCustomAnimation = false;// 是否使用自定义动画
    /**
     * When true, initStatusBar skips StatusBarManager both in onCreate and after each skin update;
     * it must be set before onCreate to affect the first call.
     */
    protected boolean mNoSetStatusColor = false;
    /**
     * When set, onKeyDown and dispatchKeyEvent first offer key events to this view's onKeyDown and
     * stop there if it returns true.
     */
    protected View mInterceptView = null;
    public boolean mForbidenGaPage = false;
    private TextView mUiTv;

    //-----------wallet
    private ViewHelper<WalletType> helper = new ViewHelper<>(this);
    private boolean hasABTestExpKey = false;// 是否有定义实验key
    private boolean hasABTestTimeKey = false;// 是否有自定义上报停留时长key
    private UiABTest mUiABTest;
    private ABTestBean.ABTestAlias mUiABTestAlias = null;//UI的ABTest
    /**
     * Wall-clock time of the latest onResume; postUIABtestTime subtracts it from
     * System.currentTimeMillis on pause to get the dwell time.
     */
    private long mUIOnResumeLastTime = 0L;//UIOnResume 时间
    private long createTimeStamp = 0L;// onCreate 时间
    /**
     * Elapsed-realtime of the first onResume only; later resumes leave it unchanged, and 0 means
     * the page has not resumed yet.
     */
    private long resumeTimeStamp = 0L;// onResume  第一次的时间
    /**
     * Guards onPageRenderFinished so the page-performance event is sent at most once per instance.
     */
    private boolean hasPostRenderFinish = false;

    /**
     * Read once at the end of onCreate; the default true excludes the whole window from autofill.
     */
    private boolean disableAutoFill = true;

    public boolean isCustomLayout() {
        return mIsCustomLayout;
    }

    public void setInterceptView(View mInterceptView) {
        this.mInterceptView = mInterceptView;
    }

    /**
     * Inflated on first need by showBackAppLayout and reused on later resumes; package-private so
     * BackAppClickListener can hide it.
     */
    View mBackAppView;

    /**
     * Set while the app was opened from the partner app, so each page shows the button back to it
     * until that button is used.
     */
    public static boolean isShowBackAppTv = false;

    /**
     * 主要是用来在调用{@link #setContentView(int)}前调用
     */
    public void setCustomLayout(boolean customLayout) {
        // Read by initBaseView inside onCreate and by each setContentView(int) call, so it must be
        // set before this class's onCreate runs for the base layout and title bar to be skipped;
        // with it set, baseLayout and titleBarCommon stay null.
        mIsCustomLayout = customLayout;
    }

    public void setDisableAutoFill(boolean disableAutoFill) {
        // Only takes effect if called before the end of this class's onCreate, where the flag is
        // read.
        this.disableAutoFill = disableAutoFill;
    }

    /**
     * 自定义布局开关
     */
    private boolean mIsCustomLayout;

    @Override
    public TitleBar getTitleBar() {
        return titleBarCommon;
    }

    public String getActivityTitle() {
        // Returns an empty string when no title bar was built, as with a custom layout.
        return titleBarCommon != null ?
                titleBarCommon.getSubtitle()
                : "";
    }

    @Override
    public BaseWallet<Activity> getWallet() {
        // Delegates to the ViewHelper; ignoreWallet does not gate this call.
        return helper.getWallet();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the "create" value in onPageRenderFinished covers the
        // whole creation, including the framework's own setup.
        createTimeStamp = SystemClock.elapsedRealtime();
        LogUtil.d(TAG, "Cost VelmefenActivity111");
        FunnelDataManager.getInstance().onPageCreate(getClass().getSimpleName());
        LogUtil.d(TAG, "Cost VelmefenActivity222");
        super.onCreate(savedInstanceState);
        // Wallet state is restored right after the framework's onCreate and before any views are
        // built; skipped when ignoreWallet returns true.
        initWalletCreate(savedInstanceState);
        LogUtil.d(TAG, "Cost VelmefenActivity333");
        context = this;
        // The steps below run in a fixed order: transition and config first, then initBaseView
        // before initTitleBar because setTitlebarAction needs titleBarCommon, and the status bar
        // after the base view is set.
        specialAnimation();
        initConfig();
        LogUtil.d(TAG, "Cost VelmefenActivity444");
        initLayoutInflater();
        LogUtil.d(TAG, "Cost VelmefenActivity555");
        initBaseView();
        initTitleBar();
        initStatusBar();
        FloatViewUtil.getInstance().init(this);
        LogUtil.d(TAG, "Cost VelmefenActivity666");
        initUiABTest();
        // Runs last, so a flag set through setDisableAutoFill before this onCreate, or in a
        // subclass constructor, is already in place.
        disableAutoFill();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void disableAutoFill() {
        try {
            // setImportantForAutofill exists only from API 26, so older devices skip this; any
            // exception is printed and ignored so onCreate still completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //禁用自动填充功能
                if (disableAutoFill){
                    getWindow().getDecorView().setImportantForAutofill(View
                            .IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Cost
    private void initWalletCreate(Bundle savedInstanceState) {
        if (ignoreWallet())
            return;
        helper.onCreate(savedInstanceState);
    }

    public void onEventMainThread(SkinUpdateEvent event) {
        // Handler for skin change events: lets the subclass react first, then reapplies the status
        // bar so its colour follows the new skin unless mNoSetStatusColor is set.
        onSkinUpdate();
        initStatusBar();
    }

    @Cost
    private void initStatusBar() {
        try {
            long start = System.currentTimeMillis();
            if (!mNoSetStatusColor) {
                StatusBarManager.getInstance().apply(this);
            }
            LogUtil.i(TAG, "initStatusBar 耗时：" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支持子类重写皮膚更換監聽
     */
    protected void onSkinUpdate() {

    }

    @Cost
    private void initUiABTest() {
        // The page's UI test config comes from UiABTestHelper; the experiment key decides whether
        // dwell time is posted on pause, and the time key only renames the posted metric.
        mUiABTest = UiABTestHelper.fetchUiABTest(this);
        hasABTestExpKey = (mUiABTest != null && !TextUtils.isEmpty(mUiABTest.exp_key));
        hasABTestTimeKey = (mUiABTest != null && !TextUtils.isEmpty(mUiABTest.time_key));
        // The alias is looked up only when an experiment key exists; otherwise mUiABTestAlias
        // stays null and postUIABtestTime does nothing.
        if (hasABTestExpKey && null != mUiABTest)
            mUiABTestAlias = ABTestManager2.getAlias(this, mUiABTest.exp_key);

    }

    /**
     * Subclasses return true to skip the ViewHelper calls made from onCreate, setContentView(int),
     * onResume, onPause, onSaveInstanceState and onDestroy.
     */
    protected boolean ignoreWallet() {
        return false;
    }

    /**
     * 绘制头部
     */
    @Cost
    private void initBaseView() {
        long start = System.currentTimeMillis();
        // With a custom layout nothing is built here, leaving baseLayout, titleBarCommon and
        // head_layout null; setContentView then inflates the page directly.
        if (!isCustomLayout()) {//如果非自定义
            // 标准头部为头，其它布局为children
            LogUtil.d(TAG, "Cost initBaseView 111");
            mRootView = getLayoutInflater().inflate(R.layout.base_layout, null);
            LogUtil.d(TAG, "Cost initBaseView 222");
            // The base layout becomes the real content view; page layouts are later added into
            // baseLayout rather than replacing it.
            super.setContentView(mRootView);
            LogUtil.d(TAG, "Cost initBaseView 333");
            baseLayout = (RelativeLayout) mRootView.findViewById(R.id.base_layout);
            titleBarCommon = (TitleBarCommon) mRootView.findViewById(R.id.head_layout);
            LogUtil.d(TAG, "Cost initBaseView 444");
            // The title bar's layout resource comes from the current skin and is set before
            // onInitFinished is called.
            titleBarCommon.setLayoutResource(SkinManager2.getInstance(getApplicationContext()).getTitleBarLayout());
            LogUtil.d(TAG, "Cost initBaseView 555");
            titleBarCommon.onInitFinished();
            LogUtil.d(TAG, "Cost initBaseView 666");
            mLine = findViewById(R.id.line);
            head_layout = (LinearLayout) findViewById(R.id.head_common_layout);
            // Debug aid driven by a static flag on VelmefenFragment: a label with this page's
            // simple class name is shown aligned to the parent's left; any exception while setting
            // it up is printed and ignored.
            if (VelmefenFragment.isShowUiTitle) {
                try {
                    mUiTv = (TextView) findViewById(R.id.ui_name);
                    LogUtil.d(TAG, "Cost initBaseView 777");
                    mUiTv.setVisibility(View.VISIBLE);
                    mUiTv.setBackgroundColor(getResources().getColor(R.color.rcharview_circle_line_purple));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mUiTv.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mUiTv.setText(this.getClass().getSimpleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.d(TAG, "Cost initBaseView 999");
        LogUtil.i(TAG, "initBaseView 耗时：" + (System.currentTimeMillis() - start));
    }

    @Deprecated
    protected void setLineVisible(int visible) {
        // mLine is only found when the base layout was built, so this does nothing for custom
        // layouts.
        if (mLine != null) mLine.setVisibility(visible);
    }

    /**
     * 初始化子界面基础配置
     */
    @Cost
    protected void initConfig() {
        long start = System.currentTimeMillis();
        configSwitch = new FlagArray(8);
        LogUtil.i(TAG, "initConfig 耗时：" + (System.currentTimeMillis() - start));
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from the intercept view consumes the key so the activity's normal handling
        // never sees it.
        if (mInterceptView != null && mInterceptView.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key event, down or up, is passed to the intercept view's onKeyDown before normal
        // dispatch.
        if (mInterceptView != null && mInterceptView.onKeyDown(event.getKeyCode(), event))
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public Resources getResources() {
        // Built once; when GlobalSwitch is enabled the configuration is reset to defaults, which
        // among other things sets fontScale to 1, so this page's text does not follow the system
        // font size.
        if (mRes == null) {
            mRes = super.getResources();
            if (GlobalSwitch.isEnabled()) {
                Configuration config = new Configuration();
                config.setToDefaults();
                mRes.updateConfiguration(config, mRes.getDisplayMetrics());
            }
        }
        return mRes;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (GlobalSwitch.isEnabled()
                && newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Cost
    protected void initTitleBar() {
        long start = System.currentTimeMillis();
        setTitlebarAction();
        LogUtil.i(TAG, "initTitleBar 耗时：" + (System.currentTimeMillis() - start));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Each touch is first reported to TouchStaticsManager and clears the BI agent's
            // current attributes; if anything throws, the error is logged and false is returned,
            // so the event counts as unhandled.
            TouchStaticsManager.getInstance().onActivityTouch(this, ev);
            QuavolixBiAgent.clearAll();// 点击事项时清空BI统计中的当前属性
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtil.e(TAG, "dispatchTouchEvent error :" + e.getStackTrace());
        }
        return false;
    }

    @Cost
    private void specialAnimation() {
        long start = System.currentTimeMillis();
        // Overrides the opening transition unless the subclass opted out; the LT26i model and API
        // levels up to DONUT keep the default.
        if (!bUseCustomAnimation) {
            if (!android.os.Build.MODEL.equals("LT26i")
                    && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
                overridePendingTransition(R.anim.activity_new_in,
                        R.anim.activity_old_out);
            }
        }
        LogUtil.i(TAG, "specialAnimation 耗时：" + (System.currentTimeMillis() - start));
    }

    @Override
    protected void onSaveInstanceState(@android.support.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wallet state is written after the framework saves its own, into the same bundle that
        // onCreate later hands to helper.onCreate.
        onWalletSaveInstanceState(outState);
    }

    private void onWalletSaveInstanceState(Bundle outState) {
        if (ignoreWallet())
            return;
        helper.onSave(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // The closing transition is overridden after super.finish so it applies to this exit; it
        // mirrors the opening one from specialAnimation.
        if (!bUseCustomAnimation) {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
                overridePendingTransition(R.anim.activity_old_in,
                        R.anim.activity_new_out);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The default path inflates without a parent, so the root's own layout_width and
        // layout_height are dropped and addChildView's match-parent params below the header are
        // used instead.
        if (!isCustomLayout()) {
            LogUtil.d(TAG, "Cost setContentView 111");
            LayoutInflater mInflater = this.getLayoutInflater();
            LogUtil.d(TAG, "Cost setContentView 111xxx");
            View view = mInflater.inflate(layoutResID, null);
            LogUtil.d(TAG, "Cost setContentView 222");
            addChildView(view);
            LogUtil.d(TAG, "Cost setContentView 333");
        } else {
            // A custom layout replaces the whole content view; no base frame or title bar exists
            // to host it.
            LogUtil.d(TAG, "Cost setContentView 444");
            LayoutInflater mInflater = this.getLayoutInflater();
            View view = mInflater.inflate(layoutResID, null);
            LogUtil.d(TAG, "Cost setContentView 555");
            super.setContentView(view);
            LogUtil.d(TAG, "Cost setContentView 666");
        }
        // Runs on both paths once the new content is in place; skipped when ignoreWallet returns
        // true.
        initADWalletView();
    }

    @Cost
    private void initADWalletView() {
        if (ignoreWallet())
            return;
        helper.initView();
    }

    @Override
    public void setContentView(View view) {
        // Unlike setContentView(int), this overload and the one taking LayoutParams only go
        // through addChildView and never call helper.initView.
        addChildView(view);
    }

    private void addChildView(View view) {
        // Adds nothing when baseLayout is null, which is the case with a custom layout.
        if (baseLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Each child is placed below head_common_layout and fills the rest; calling this twice
            // stacks both views in baseLayout.
            params.addRule(RelativeLayout.BELOW,
                    R.id.head_common_layout);
            if (view != null)
                baseLayout.addView(view, params);
            // Keeps the debug class-name label above content added after it.
            if (mUiTv != null)
                mUiTv.bringToFront();
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The supplied params are ignored; the view gets the same below-header match-parent
        // params.
        addChildView(view);
    }


    public RelativeLayout getParentView() {
        return baseLayout;
    }

    /**
     * 设置TitleBar中的事件
     */
    protected void setTitlebarAction() {
        // Does nothing without a title bar, so custom layouts get neither the debug long press nor
        // the back handler.
        if (titleBarCommon != null) {
            // 长按标题栏提示当前前台页面的类名
            if (ConfigManager.getInstance(this).isDebug()) {
                // Debug builds only: a long press toasts the simple class name of the foreground
                // watcher tracked by ActivityWatcherHub.
                titleBarCommon.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        LogUtil.i("3D显示", "触发3D显示开关");
                        ToastUtils.showToast(getApplicationContext(),
                                ActivityWatcherHub.getInstance().getSessionWatcher().getForegroundWatcher()
                                        .getClass().getSimpleName());

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

            }
            if (titleBarCommon.getBottomView() != null) {
                // A tap on the title bar's bottom view behaves like the back key.
                titleBarCommon.getBottomView().setOnClickListener(new BackClickListener(this));
            }
        }
    }

    @Override
    protected void onResume() {
        // Only the first resume is recorded, so the "show" time in onPageRenderFinished measures
        // from the page's first appearance.
        if (resumeTimeStamp == 0L) {
            resumeTimeStamp = SystemClock.elapsedRealtime();
        }
        super.onResume();
        FloatViewUtil.getInstance().onActivityChanged(this);
        initWallertResume();
        // Reset on each resume and paired with postUIABtestTime in onPause, so each visible
        // stretch is posted separately.
        mUIOnResumeLastTime = System.currentTimeMillis();
        // The flag is static, so once set, each page shows the button on resume until
        // BackAppClickListener clears it.
        if (isShowBackAppTv) {
            showBackAppLayout();
        }
    }

    @Cost
    private void initWallertResume() {
        if (ignoreWallet())
            return;
        helper.onResume();

    }

    @Cost
    private void initWallertPause() {
        if (ignoreWallet())
            return;
        helper.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Permission results are re-read on restart, since they may have been changed in the
        // system settings while the page was stopped.
        PermissionGaReporter.getInstance().updatePermissionResults();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatViewUtil.getInstance().onActivityHidden(this);
        initWallertPause();
        // Dwell time is posted on each pause, covering the span since the matching onResume.
        postUIABtestTime();
        // Hidden with a delay; the static flag is left alone so the next resumed page shows the
        // button again.
        hideBackAppView();
    }

    @Cost
    private void postUIABtestTime() {
        // Runs only when the page has an experiment key, which also means mUiABTest is non-null
        // below.
        if (hasABTestExpKey) {
            ABTestPostBean abTestPostBean = new ABTestPostBean();
            abTestPostBean.experiment = mUiABTestAlias;
            abTestPostBean.action = 2;
            // The metric name is the custom time key when one is defined, otherwise "time".
            abTestPostBean.name = hasABTestTimeKey ? mUiABTest.time_key : "time";
            // Whole seconds since the last resume, by integer division: resumed at 10,000 ms and
            // paused at 22,750 ms gives "12".
            abTestPostBean.value = (System.currentTimeMillis() - mUIOnResumeLastTime) / 1000 + "";
            HashMap<String, Object> params = buildGaExtra();//生成GA数据
            params.put("pageName", this.getClass().getSimpleName());
            // Experiment params are merged after pageName and may overwrite GA keys; any "abtest"
            // entry is then dropped from the final map.
            if (null != mUiABTest.params) params.putAll(mUiABTest.params);
            params.remove("abtest");
            abTestPostBean.params = params;
            ABTestManager.getInstance(this).postABTestData(abTestPostBean);
        }
    }


    @Override
    protected void onDestroy() {
        // Cleared before the framework teardown, so OK or Cancel from a permission dialog still
        // open at that point calls no listener and dispatches nothing.
        dialogClickListener = null;
        super.onDestroy();
        onWalletDestory();
    }

    private void onWalletDestory() {
        if (ignoreWallet())
            return;

        // The helper's views are torn down on each destroy, but helper.onDestroy runs only when
        // the activity is really finishing, not when it is destroyed to be recreated, such as
        // after a configuration change.
        helper.onDestroyView();
        if (isFinishing()) {
            helper.onDestroy();
        }
    }

    /**
     * 生成GA上传数据
     */
    public HashMap<String, Object> buildGaExtra() {
        return PageParamUtil.parsePageParams(this);
    }

    /**
     * Set by the requestPermissions overloads and read by onRequestPermissionsResult, which builds
     * its dialogs from the most recent request's values.
     */
    private ConfirmDialog.ConfirmDialogListener dialogClickListener;
    private String permissionDialogTitle;
    private String getPermissionDialogContent;

    @Deprecated
    public void requestPermissions(String permissionName, String[] permission, PermissionCallback permissionCallback, ConfirmDialog.ConfirmDialogListener dialogClickListener) {
        // Deprecated overloads default the title to an empty string and always pass true for the
        // settings dialog.
        requestPermissions("", permissionName, permission, true, permissionCallback, dialogClickListener);
    }

    @Deprecated
    public void requestPermissions(String title, String permissionName, String[] permission, PermissionCallback permissionCallback, ConfirmDialog.ConfirmDialogListener dialogClickListener) {
        requestPermissions(title, permissionName, permission, true, permissionCallback, dialogClickListener);
    }

    /**
     * 执行动态权限申请,支持同时申请多个权限
     *
     * @param permissionDialogTitle      权限申请标题
     * @param getPermissionDialogContent 权限申请提示文字(选填)
     * @param permissions                需要申请的权限
     * @param isShowAppDialog            是否显示跳转到应用设置的弹框
     * @param permissionCallback         回调，未被授权的权限名称字符串在此中返回
     * @param dialogClickListener        设置权限申请弹框父级弹框的取消、确定按钮监听
     */
    public void requestPermissions(String permissionDialogTitle, String getPermissionDialogContent, String[] permissions, boolean isShowAppDialog, PermissionCallback permissionCallback, ConfirmDialog.ConfirmDialogListener dialogClickListener) {
        // Title, content and listener are kept for the dialogs onRequestPermissionsResult may
        // show; a newer request overwrites them.
        this.dialogClickListener = dialogClickListener;
        this.permissionDialogTitle = permissionDialogTitle;
        this.getPermissionDialogContent = getPermissionDialogContent;
        // isShowAppDialog goes to PermissionDialog here; the field checked in
        // onRequestPermissionsResult is only set by the four-argument requestPermissions.
        PermissionDialog.requestPermissionsWithDialog(
                this,
                permissionDialogTitle,
                getPermissionDialogContent,
                permissions,
                isShowAppDialog,
                permissionCallback,
                this.dialogClickListener
        );
    }


    /**
     * 执行动态权限申请,支持同时申请多个权限
     *
     * @param permissionDialogTitle      权限申请标题
     * @param getPermissionDialogContent 权限申请提示文字(选填)
     * @param permissions                需要申请的权限
     * @param isShowAppDialog            是否显示跳转到应用设置的弹框
     * @param permissionCallback         回调，未被授权的权限名称字符串在此中返回
     * @param dialogClickListener        设置权限申请弹框父级弹框的取消、确定按钮监听
     */
    public void requestPermissionsWithOld(String permissionDialogTitle, String getPermissionDialogContent, String[] permissions, boolean isShowAppDialog, PermissionCallback permissionCallback, ConfirmDialog.ConfirmDialogListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
        this.permissionDialogTitle = permissionDialogTitle;
        this.getPermissionDialogContent = getPermissionDialogContent;
        // Stores the same dialog text as requestPermissions, but sends the request through the
        // framework's own requestPermissions via the four-argument overload.
        requestPermissions(this, permissions, isShowAppDialog, permissionCallback);
    }

    /**
     * 执行动态权限申请,可同时申请多个权限
     *
     * @param permissions                需要使用到的权限
     * @param dialogClickListener        设置无相关权限的弹框的取消、确定按钮监听
     */
    @Deprecated
    public void requestPermissions(String[] permissions, PermissionCallback permissionCallback, ConfirmDialog.ConfirmDialogListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
        // Leaves the stored title and content from any earlier request in place.
        requestPermissions(this, permissions, true, permissionCallback);
    }

    /**
     * 申请权限
     *
     * @param isShowAppDialog 是否显示跳转到应用设置的弹框
     */
    public void requestPermissions(final Activity activity, final String[] permissions, boolean isShowAppDialog, PermissionCallback permissionCallback) {
        // Stored for the next onRequestPermissionsResult, which resets it to false afterwards.
        this.isShowAppDialog = isShowAppDialog;
        // The wrapper only forwards each result to the caller's callback, and does nothing for a
        // null callback.
        super.requestPermissions(activity, permissions, new PermissionCallback() {

            @Override
            public void onGranted() {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }

            }

            @Override
            public void onDenied(String permission) {
                if (permissionCallback != null) {
                    permissionCallback.onDenied(permission);
                }

            }
        });
    }

    /**
     * When true, onRequestPermissionsResult collects permanently denied permissions and may open
     * the app-settings dialog.
     */
    private boolean isShowAppDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Becomes true when a dialog helper reports that it showed a rationale dialog; it decides
        // at the end whether results are dispatched now or after the user's choice.
        boolean isShowRationalDialog = false;
        // shouldShowRequestPermissionRationale exists from API 23; older versions go straight to
        // reporting and dispatch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCount = permissions.length;
            ArrayList<String> deniedArray = new ArrayList<>();
            for (int i = 0; i < permissionCount; i++) {
                String permission = permissions[i];
                /**
                 * 第一次请求权限：{@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)} 返回为 false
                 *  1.1 ：一次拒绝 {@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)} 返回为 true
                 *  1.2 ：不在提示  {@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)} 返回为 false
                 * 第一次请求权限  + 不在提示后：{@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)} 返回为 false
                 */
                if (isShowAppDialog && !shouldShowRequestPermissionRationale(permission)) {// 始终拒绝权限后
                    // Only denied permissions whose rationale is false are collected, and only
                    // when isShowAppDialog was set; for example CAMERA denied with "don't ask
                    // again" is added, while CAMERA denied once is not.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {// 无权限
                        deniedArray.add(permission);
                    }
                }
            }
            // Unless PermissionDialog.takeSkipFlag() returns true, any collected denial opens the
            // app-settings dialog; the list is cleared first, so the rationale dialogs below then
            // receive an empty list.
            if (!PermissionDialog.takeSkipFlag() && deniedArray.size() > 0) {// 不跳过从 Setting 返回后的提示
                deniedArray.clear();
                PermissionDialog.openAppSettings(this, dialogClickListener);
            }

            // setCustomPermissionDialog chooses the dialog: its custom texts, or the title and
            // content stored by the last request.
            if (mCustomDialog) {
                isShowRationalDialog = PermissionDialog.showCustomPermissionDialog(
                        this,
                        deniedArray,
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onOk() {
                                // With a listener present, results are dispatched only after OK or
                                // Cancel, matching the final check that skips the immediate
                                // dispatch in that case.
                                if (dialogClickListener != null) {
                                    dialogClickListener.onOk();
                                    PermissionManager.getInstance().dispatchResult(permissions, grantResults);
                                }
                            }

                            @Override
                            public void onCancle() {
                                if (dialogClickListener != null) {
                                    dialogClickListener.onCancle();
                                    PermissionManager.getInstance().dispatchResult(permissions, grantResults);
                                    // In both dialog variants only the Cancel path also refreshes
                                    // permission reporting.
                                    PermissionGaReporter.getInstance().updatePermissionResults();
                                }
                            }
                        },
                        mCustomTitle,
                        mCustomContent,
                        mCustomOkButtonText,
                        mCustomCancleButtonText);
            } else {
                isShowRationalDialog = PermissionDialog.showPermissionDialogWithTitleAndCallback(
                        this,
                        permissionDialogTitle,
                        getPermissionDialogContent,
                        deniedArray,
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onOk() {
                                if (dialogClickListener != null) {
                                    dialogClickListener.onOk();
                                    PermissionManager.getInstance().dispatchResult(permissions, grantResults);
                                }
                            }

                            @Override
                            public void onCancle() {
                                if (dialogClickListener != null) {
                                    dialogClickListener.onCancle();
                                    PermissionManager.getInstance().dispatchResult(permissions, grantResults);
                                    PermissionGaReporter.getInstance().updatePermissionResults();
                                }
                            }
                        });
            }


            // Tells an optional subclass listener whether a rationale dialog was shown.
            if (mExposurePermissionDialogListener != null) {
                mExposurePermissionDialogListener.onExposureResult(isShowRationalDialog);
            }
        }

        // Reported on each API level; below API 23 isShowRationalDialog is still false here.
        PermissionGaReporter.getInstance().onPermissionResults(permissions, grantResults, isShowRationalDialog);

        // Cleared so the next result does not reuse this request's choice.
        isShowAppDialog = false;

        // Results are dispatched here unless a dialog was shown and a listener exists; in that
        // case the dialog's OK or Cancel dispatches them instead.
        if (!isShowRationalDialog || dialogClickListener == null) {//没有弹窗出现或无弹框监听时直接分发权限结果
            PermissionManager.getInstance().dispatchResult(permissions, grantResults);
        }
    }


    private ExposurePermissionDialogListener mExposurePermissionDialogListener = null;

    protected void setExposurePermissionDialogListener(ExposurePermissionDialogListener exposurePermissionDialogListener) {
        mExposurePermissionDialogListener = exposurePermissionDialogListener;
    }


    /**
     * Set by setCustomPermissionDialog; when true, the custom texts replace the stored title and
     * content in the rationale dialog.
     */
    private boolean mCustomDialog = false;
    private String mCustomTitle = "";
    private String mCustomContent = "";

    private String mCustomOkButtonText = "";
    private String mCustomCancleButtonText = "";

    protected void setCustomPermissionDialog(boolean customDialog, String title, String content, String okButtonText, String cancleText) {
        mCustomDialog = customDialog;
        mCustomTitle = title;
        mCustomContent = content;
        mCustomCancleButtonText = cancleText;
        mCustomOkButtonText = okButtonText;

    }


    /**
     * Non-static inner class, so instances are created from within an activity instance, for
     * example as an anonymous subclass there.
     */
    public abstract class ExposurePermissionDialogListener {
        public abstract void onExposureResult(boolean isExposure);
    }


    private void showBackAppLayout() {
        // The first call inflates the button into the window's android.R.id.content frame over the
        // page, at the bottom with a dp_value_120 bottom margin; later calls only show it again
        // and raise it above content added since.
        if (mBackAppView == null) {
            FrameLayout layout =
                    (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            mBackAppView = LayoutInflater.from(this).inflate(R.layout.layout_back_app, null);
            mBackAppView.setOnClickListener(new BackAppClickListener(this));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_value_120);
            layout.addView(mBackAppView, layoutParams);
            mBackAppView.bringToFront();
            mBackAppView.setVisibility(View.VISIBLE);
        } else {
            mBackAppView.bringToFront();
            mBackAppView.setVisibility(View.VISIBLE);
        }
    }

    private void hideBackAppView() {
        // Skipped if the button was never created or is already hidden; hiding goes through the
        // view's postDelayed with a 200 ms delay.
        if (mBackAppView != null && mBackAppView.getVisibility() == View.VISIBLE) {
            mBackAppView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mBackAppView.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * 页面整体内容完全渲染完毕
     */
    public void onPageRenderFinished() {
        // Subclasses call this when their content is fully drawn; only the first call per instance
        // reports.
        if (hasPostRenderFinish) {
            return;
        }
        long curStamp = SystemClock.elapsedRealtime();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", getClass().getSimpleName());
        // Times are elapsed-realtime milliseconds: created at 1,000, first resumed at 1,300 and
        // finished at 1,800 gives create 800 and show 500; "show" is left out when the page has
        // not resumed yet.
        params.put("create", (curStamp - createTimeStamp));
        if (resumeTimeStamp != 0L && curStamp - resumeTimeStamp >= 0) {
            params.put("show", (curStamp - resumeTimeStamp));
        }
        GaController.getInstance(this).sendEvent("user-page-perf", params);
        hasPostRenderFinish = true;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        //使用灰度控制
        View view = GrayModeManager.getInstance().createGrayFrameLayout(this, name, context, attrs);
        // GrayModeManager may return its own view for the tag; a null result falls back to the
        // normal inflation.
        return view == null ? super.onCreateView(name,context,attrs) : view;
    }
}
