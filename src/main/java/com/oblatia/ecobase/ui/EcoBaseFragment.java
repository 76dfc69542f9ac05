/*
 * Base fragment that builds shared page parts: title bar style, a bottom key-top button, a
 * scrolling top notification and an optional left tab bar. It loads data once and records page
 * enter and quit events. onActivityCreated runs initLogic, moves status to STATUS_INITED and loads
 * through initData when visible. Later visibility hints load through onUserVisible only while
 * status is still STATUS_INITED. On each onStart, checkAndShowPrompt asks
 * PresentUcoinPromptDataManager for prompt data, but only for pages whose class name was
 * registered in initLogic. mTriggerReqPrompt blocks a second request until mPromptCallback
 * answers.
 */
package com.oblatia.ecobase.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.EventLogger;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.http.AddressShakeController;
import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.ecobase.listener.OnKeyEventListener;
import com.oblatia.ecobase.manager.DialogHelper;
import com.oblatia.ecobase.manager.PresentUcoinPromptDataManager;
import com.oblatia.ecobase.manager.TopNotifyManager;
import com.oblatia.ecobase.model.PresentUcoinPromptModel;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;
import com.oblatia.ecobase.statistics.exposure.ExposureRecordManager;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.statistics.nodeevent.NodePageListener;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.NavigationUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.AutoScrollTextView;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.MD5Utils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcoBaseFragment extends VelmefenFragment implements OnExposureRecordListener, NodePageListener {
    protected static final int DELAY_TIME_HIDE_LOADING = 2000;
    /**
     * status goes from STATUS_DEFAULT to STATUS_INITED in onActivityCreated and to
     * STATUS_LOADED_DATA in initData. onUserVisible only loads at STATUS_INITED, so a page shown
     * again after loading does not reload.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_INITED = 1;
    public static final int STATUS_LOADED_DATA = 2;
    /**
     * Simple name of the runtime class, so log lines name the subclass.
     */
    public String TAG = this.getClass().getSimpleName();
    public boolean isShowTitlebar = false;
    public boolean isShowBackButton = true;
    public boolean isPageRefreshScroll = true;
    protected TextView goodRecommendRemind;
    protected EcoAKeyTopView mEcoKeyTopView;
    /**
     * textView, notify_ly, mNotifyCloseView and baseContentView are set by addViewAtFirst. Until
     * it runs, the notification methods that null-check them do nothing.
     */
    private AutoScrollTextView textView;
    private RelativeLayout notify_ly;
    private RelativeLayout baseContentView;
    private View mNotifyCloseView;
    /**
     * Created lazily by ecoKeyTopAction for its delayed check. It is cleared in onDestroy, so a
     * pending check is dropped when the fragment is destroyed.
     */
    private Handler handler;
    protected View ecoTabLayout;
    /**
     * 第一个按钮
     */
    protected ImageButton tab1Ib;
    /**
     * 第二个按钮
     */
    protected ImageButton tab2Ib;
    /** 第3个按钮 */
    protected ImageButton tab3Ib;

    /**
     * Views with ids eco_tab1Div and eco_tab2Div. handleLayerShow shows the first with two or
     * three tabs and the second only with three.
     */
    private View ecoTab1Ib;
    private View ecoTab2Ib;
    private DialogHelper mDialogHelper;
    private ExposureRecordManager recordManager;
    /**
     * Set by setArguments, setArgs or updateArgs. getArgs falls back to getArguments while it is
     * null.
     */
    private Bundle args;
    /**
     * Starts true, so a fragment that never gets setUserVisibleHint still loads in
     * onActivityCreated.
     */
    private boolean userVisible = true;
    private int status = STATUS_DEFAULT;

    public void refreshFragment() {
		/* default is emtpy */
    }

    public void isShowTitlebar(boolean isShowTitlebar) {
        this.isShowTitlebar = isShowTitlebar;
    }

    /**
     * Created on first call with the activity attached at that moment, then reused.
     */
    public ExposureRecordManager getExposureRecordManager() {
        if (recordManager == null) {
            recordManager = new ExposureRecordManager(this.getActivity());
        }
        return recordManager;
    }

    public int getStatus() {
        return status;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    private void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * 当fragment可见时回调
     */
    protected void onUserVisible() {
        // Before onActivityCreated, status is STATUS_DEFAULT, so an early hint loads nothing and
        // onActivityCreated loads instead. After initData, status is STATUS_LOADED_DATA, so
        // further hints skip loading.
        if (getStatus() == STATUS_INITED) {
            initData();
        }
    }

    /**
     * 当fragment不可见时回调
     */
    protected void onUserInVisible() {

    }

    /**
     * 设置Fragment可见状态
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the callbacks, so initData and its log line read the new value.
        this.setUserVisible(isVisibleToUser);
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInVisible();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDestroy. onResume registers again only if the fragment
        // is no longer registered.
        EventBus.getDefault().register(this);
    }

    /**
     * 注册需要请求防沉迷接口的页面的class名称，必须在initLogic函数中注册。
     *
     * @param page 请传入类名，如: fragment1.class.getSimpleName()
     */
    protected final void registerPromptPages(String page) {
        // Empty names are skipped and duplicates are kept. The check in onStart compares entries
        // with getClass().getSimpleName(), ignoring case. Registration belongs in initLogic
        // because onActivityCreated runs it before onStart.
        if (mPromptPages == null) {
            mPromptPages = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(page)) {
            mPromptPages.add(page);
        }
    }

    protected final void unRegisterPromptPages(String page) {
        // List.remove drops one matching entry, so a name registered twice still passes
        // hasRegisterPrompt after one call.
        if (mPromptPages != null && mPromptPages.size() > 0) {
            mPromptPages.remove(page);
        }
    }

    @Override
    protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
        // Makes sure the list exists even for pages that never register. Then the status bar, the
        // intent data and the title bar are set up, in that order.
        if (mPromptPages == null) {
            mPromptPages = new ArrayList<>();
        }
        ViewUtils.setImmersiveStatusBar(getActivity());
        getIntentData(getActivity().getIntent());
        initTitleBar();
    }

    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initView(View view) {
        // Adds a full-size overlay layout, holding the EcoAKeyTopView and the inflated key-top
        // button, to the root view. Then it adds the notification bar to the inherited baseLayout.
        RelativeLayout webviewLayout = new RelativeLayout(getActivity().getApplicationContext());
        mEcoKeyTopView = new EcoAKeyTopView(getActivity().getApplicationContext(), webviewLayout, null);
        CacheUtils.getInstance().putBoolean("a_key_top", true);
        View mKeyTopView = ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.eco_key_top, null);
        mEcoKeyTopView.setKeyTopView(mKeyTopView);
        RelativeLayout.LayoutParams wLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getRootView().addView(webviewLayout, wLp);
        // setAkeyParams fills the parent, aligns to the bottom and leaves a 10dp bottom margin.
        getRootView().addView(mKeyTopView, setAkeyParams());
        addViewAtFirst(baseLayout);
    }

    @Deprecated
    protected void initExposure() {

    }

    @Override
    protected int getLayout() {
        return 0;
    }

    protected void initData() {
        // Set before anything else, so later visibility hints cannot start a second load.
        status = STATUS_LOADED_DATA;
        LogUtils.info(TAG, "initData: isUserVisible = " + isUserVisible() + " isVisible = " + isVisible());
        boolean first_tab = false;
        if (getArgs() != null) {
            first_tab = getArgs().getBoolean("first_tab", false);
        }
        // Records entry here unless the host is one of the activities in isMainActivityPage;
        // inside those, only a fragment whose args carry first_tab true records it. Example: a
        // page in MainActivity with no first_tab records nothing here and relies on onStart or
        // onHiddenChanged calling onPageEnter.
        if (!isMainActivityPage() || first_tab) {
            onInitEnter();
        }
    }

    protected void initLogic(Bundle savedInstanceState) {
    }

    protected void initListener() {

    }

    /**
     * A键置顶
     *
     * @param AkeyFlag true代表直接跳到第一项；false代表动画置顶
     */
    protected void ecoKeyTopAction(final RecyclerView rvProduct, boolean AkeyFlag) {
        // With AkeyFlag false the list scrolls smoothly. 200ms later, if the first visible item is
        // still past position 4, it jumps straight to 0; the limit is 1 when the activity's local
        // class name contains EcoNewRecommendDetailActivity. Example: first visible 12 at that
        // point jumps; 3 lets the smooth scroll finish.
        if (rvProduct == null || mEcoKeyTopView == null) {
            return;
        }
        try {
            if (AkeyFlag) {
                rvProduct.scrollToPosition(0);
            } else {
                rvProduct.smoothScrollToPosition(0);
                if (handler == null) {
                    handler = new Handler();
                }
                // Drops any check still pending from an earlier tap, so repeated taps leave one
                // delayed check.
                handler.removeCallbacksAndMessages(null);
                EcoBaseFragment fragment = this;
                handler.postDelayed(() -> {
                    if (rvProduct != null) {
                        // The cast means the list must use a LinearLayoutManager.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvProduct.getLayoutManager();
                        if (linearLayoutManager.findFirstVisibleItemPosition() > (fragment.getActivity().getLocalClassName().contains("EcoNewRecommendDetailActivity") ? 1 : 4)) {
                            rvProduct.scrollToPosition(0);
                        }
                    }
                }, 200);
            }
            // The key-top button is hidden in both modes once the scroll has started.
            mEcoKeyTopView.hideKeyTop();
        } catch (Exception ex) {
            LogUtils.error(TAG, ex.getMessage());
        }
    }

    public RelativeLayout.LayoutParams setAkeyParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DisplayUtils.dip2px(getActivity().getApplicationContext(), 10f);
        return params;
    }

    /**
     * 星级评价弹窗
     */
    protected void checkStarCommentDialog(Context context, String title) {
        // One DialogHelper is kept and reused for later star dialogs.
        if (mDialogHelper == null) {
            mDialogHelper = new DialogHelper();
        }
        mDialogHelper.showStarCommentDialog(context, title);
    }

    /**
     * @param position      展现的位置
     * @param exposureModel 展现的哪个商品
     */
    @Override
    public void exposureRecord(int position, ExposureRecordDo exposureModel) {
        // Ignores position and model; each exposure only calls AppVersionUtils.refresh.
        AppVersionUtils.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.info(TAG, "onHiddenChanged: isUserVisible = " + isUserVisible() + " isVisible = " + isVisible());
        // Show and hide transactions arrive here, so hiding records a quit and showing records an
        // enter.
        if (hidden) {
            onPageQuit();
            AppVersionUtils.refresh();

        } else {
            onPageEnter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.info(TAG, "onPause: isUserVisible = " + isUserVisible() + " isVisible = " + isVisible());
        // isVisible is false for a hidden fragment. A fragment that already recorded its quit in
        // onHiddenChanged therefore does not record it again on pause.
        if (isVisible()) {
            onPageQuit();
        }
        AppVersionUtils.refresh();
    }

    protected void onPageQuit() {
        NodeEventStatistics.recordPageQuit(getPageName());
    }

    public Bundle getArgs() {
        // args wins when set. setArguments copies into it, so both agree unless setArgs or
        // updateArgs replaced it later.
        return args == null ? getArguments() : args;
    }

    public Context getApplicationContext() {
        return AppContextHolder.getContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks entry through creation. isShowingAdDialog reads it, and showPromptDialog clears it
        // once it defers to the ad dialog.
        mEnterFromInit = true;
        initLogic(savedInstanceState);
        // Set after initLogic, where prompt pages must be registered, and before initData, which
        // moves status on to STATUS_LOADED_DATA. A page not yet visible loads later through
        // onUserVisible.
        status = STATUS_INITED;
        initListener();
        if (isUserVisible()) {
            initData();
        }
        initExposure();
    }

    protected boolean onPageCancel() {
        // Default true, so a back key press records "systemcancel" in onKeyEventListener.
        return true;
    }

    /**
     * 是否是首页判断
     */
    protected boolean isHomePage() {
        return false;
    }

    private PromptDialog mPromptDialog;
    private List<String> mPromptPages;

    /**
     * 暂存是通过onCreate还是onResume进入的APP。
     */
    private boolean mEnterFromInit;

    /**
     * 是否已经触发请求防沉迷提示
     */
    private boolean mTriggerReqPrompt;
    /**
     * Raw LoadCallBack, so loadSuccess receives a Serializable and casts it. Both outcomes clear
     * mTriggerReqPrompt, so a later onStart can ask again.
     */
    protected final LoadCallBack<PresentUcoinPromptModel> mPromptCallback = new LoadCallBack() {

        @Override
        public void loadSuccess(Serializable data) {
            // A page left before its answer came takes it no more.
            if (getActivity() == null) {
                mTriggerReqPrompt = false;
                return;
            }
            PresentUcoinPromptModel model = (PresentUcoinPromptModel) data;
            // When ignoreNextPrompt is set, one non-null prompt of a type other than 1 is skipped
            // and the flag is cleared; type 1 always reaches showPromptDialog. Example: flag true
            // and type 2 gives no dialog and leaves the flag false; type 1 is shown and the flag
            // stays true. A null model also goes on and is found invalid there.
            if (PresentUcoinPromptDataManager.ignoreNextPrompt && model != null && model.type != 1) {
                PresentUcoinPromptDataManager.ignoreNextPrompt = false;
            } else {
                showPromptDialog(model);
            }
            // reset请求状态
            mTriggerReqPrompt = false;
        }

        @Override
        public void loadFail(int errorCode, String errorMessage) {
            // reset请求状态
            mTriggerReqPrompt = false;
        }
    };
    /**
     * Registered by showPromptDialog while the ad dialog is pending. On completion it rereads the
     * manager's current model, not the deferred one, and shows it if valid. onDestroy removes it.
     */
    private PresentUcoinPromptDataManager.NotifyAfterAdDialogCompleted mAdDialogListener = new PresentUcoinPromptDataManager.NotifyAfterAdDialogCompleted() {
        @Override
        public void onAdDialogCompleted() {
            PresentUcoinPromptModel model = PresentUcoinPromptDataManager.getInstance(AppContextHolder.getApplication())
                    .getPromptModel();
            if (promptDataIsValid(model)) {
                doShowPromptDialog(model);
            }
        }
    };

    private boolean promptDataIsValid(PresentUcoinPromptModel model) {
        // Valid means at least one non-null entry with a non-empty msg. Example: [null, msg "",
        // msg "hi"] is valid; [null] or an empty list is not.
        boolean ret = model != null && model.prompt_arr != null
                && model.prompt_arr.size() > 0;
        if (ret) {
            for (PresentUcoinPromptModel.PromptArrBean promptBean : model.prompt_arr) {
                if (promptBean == null) {
                    continue;
                } else if (!TextUtils.isEmpty(promptBean.msg)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void doShowPromptDialog(PresentUcoinPromptModel model) {
        // Built once with empty title and text. Its config and type are replaced on every show.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(getActivity(), "", "");
        }
        Map<String, Object> config = new HashMap<>();
        config.put("left_label", "知道了");
        // type 1 uses dialog type 1 with the right label "去兑换"; any other type uses dialog type 2
        // with "去看看".
        if (model.type == 1) {
            config.put("right_label", "去兑换");
            mPromptDialog.setDialogType(1);
        } else {
            config.put("right_label", "去看看");
            mPromptDialog.setDialogType(2);
        }

        List<String> contents = new ArrayList<>();
        if (model.prompt_arr != null && model.prompt_arr.size() > 0) {
            for (PresentUcoinPromptModel.PromptArrBean promptItem : model.prompt_arr) {
                if (promptItem == null) {
                    continue;
                }
                // Every non-null entry adds a line, and getLabel turns a null or empty msg into
                // "". Example: [msg null, msg "a"] gives ["", "a"].
                contents.add(getLabel(promptItem.msg));
            }
        }

        // Shows nothing when no line was added, for example when prompt_arr is null, empty or all
        // null.
        if (contents.size() > 0) {
            config.put("list_content", contents);
            mPromptDialog.setConfig(config);
            mPromptDialog.show();
        }
    }

    /**
     * 显示防沉迷弹窗
     *
     * @param model 防沉迷弹窗数据model
     */
    private void showPromptDialog(PresentUcoinPromptModel model) {
        // 弹窗数据是有效;
        final boolean promptDataIsValid = promptDataIsValid(model);
        // Three outcomes are possible. Valid data, with no dialog showing and no ad dialog
        // pending, is shown. If an ad dialog is pending (home page entered through creation),
        // mEnterFromInit is cleared and the fragment waits for mAdDialogListener, even for invalid
        // data. Otherwise the model is dropped.
        if (promptDataIsValid && (mPromptDialog == null
                || !mPromptDialog.isShowing()) && !isShowingAdDialog()) {
            doShowPromptDialog(model);
        } else if (isShowingAdDialog()) {
            // 闪屏弹窗后，不弹防沉迷弹窗
            mEnterFromInit = false;
            PresentUcoinPromptDataManager.getInstance(AppContextHolder.getApplication())
                    .addAdDialogListener(mAdDialogListener);
        }
    }

    protected String getLabel(String labelStr) {
        return TextUtils.isEmpty(labelStr) ? "" : labelStr;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; allowReqShowPrompt decides whether a request actually goes out.
        checkAndShowPrompt();
        LogUtils.info(TAG,
                "onStart: isUserVisible = " + isUserVisible() + " isVisible = " + isVisible() + " getUserVisibleHint " +
                        "= " + getUserVisibleHint());
        // Only a visible fragment whose user hint is true records entry here. A fragment given
        // setUserVisibleHint(false) does not.
        if (this.isVisible() && getUserVisibleHint()) {
            onPageEnter();
        }
    }

    protected void onInitEnter() {
        // initData calls onInitEnter, while onStart and onHiddenChanged call onPageEnter. Both
        // record the same event unless a subclass overrides one.
        NodeEventStatistics.recordPageEnter(getPageName());
    }

    protected void onPageEnter() {
        NodeEventStatistics.recordPageEnter(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registers again only if the fragment is not registered now. Any exception is printed
            // and the resume continues.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onNewIntent(Intent intent) {

    }

    private boolean allowReqShowPrompt() {
        // A pending request, a missing registration or either manager block refuses the request. A
        // true result also sets mTriggerReqPrompt, so calling this method counts as starting a
        // request; mPromptCallback is where this file clears it.
        boolean isBlockedFirst = PresentUcoinPromptDataManager.getInstance(AppContextHolder.getApplication()).isRequestBlocked();
        boolean isBlockedSecond = PresentUcoinPromptDataManager.getInstance(AppContextHolder.getApplication()).isPromptBlocked();
        boolean allow = !mTriggerReqPrompt && hasRegisterPrompt() && !isBlockedFirst && !isBlockedSecond;
        if (allow) {
            mTriggerReqPrompt = true;
        }
        return allow;
    }

    /**
     * 是否正在显示展示开屏页之后，防沉迷弹窗的显示
     *
     * @return true：当前APP是通过冷启动启动的。
     */
    private boolean isShowingAdDialog() {
        // isHomePage is false here, so this is true only in a subclass that overrides it, and only
        // until showPromptDialog clears mEnterFromInit.
        return isHomePage() && mEnterFromInit;
    }

    private void checkAndShowPrompt() {
        if (allowReqShowPrompt()) {
            PresentUcoinPromptDataManager promptDataManager = PresentUcoinPromptDataManager.getInstance(AppContextHolder
                    .getApplication());
            // Three paths lead on from here. Data already requested with a model is shown at once.
            // Requested but no model yet installs a listener and calls fetchData. Never requested
            // calls loadData with mPromptCallback.
            if (promptDataManager.isDataRequested()) {
                if (promptDataManager.getPromptModel() != null) {
                    // 进行UI显示
                    showPromptDialog(promptDataManager.getPromptModel());
                } else {
                    promptDataManager.setDataChangeListener(new PresentUcoinPromptDataManager.DataChangeListener() {
                        @Override
                        public void onDataChanged(final Object data) {
                            if (data instanceof PresentUcoinPromptModel && getActivity() != null) {
                                // On the main thread the data is shown at once. Otherwise it is
                                // posted to the root view, and the runnable checks that the
                                // fragment is still attached before showing. Without a root view
                                // the update is dropped.
                                if (Looper.getMainLooper() == Looper.myLooper()) {
                                    // 主线程调用
                                    showPromptDialog((PresentUcoinPromptModel) data);
                                } else {
                                    // 当在子线程调用，需要切换到主线程显示
                                    if (getRootView() != null) {
                                        getRootView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                showPromptDialog((PresentUcoinPromptModel) data);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                    promptDataManager.fetchData();
                }
            } else {
                promptDataManager.loadData(null, mPromptCallback);
            }
        }
    }

    private boolean hasRegisterPrompt() {
        // Matches each non-null entry against the runtime class's simple name, ignoring case. So a
        // subclass named HomeFragment matches "homefragment".
        boolean isFound = false;
        if (mPromptPages != null && mPromptPages.size() > 0) {
            for (String item : mPromptPages) {
                if (item == null) {
                    continue;
                }
                isFound = item.equalsIgnoreCase(this.getClass().getSimpleName());
                if (isFound) {
                    return isFound;
                }
            }
        }
        return isFound;

    }

    /**
     * 初始化标题栏，通过判断设置白色背景样式或红色背景样式。
     */
    protected void initTitleBar() {
        // titleBarCommon comes from the parent class; without it nothing is styled.
        if (titleBarCommon == null) {
            return;
        }
        int titleBarColorRes;

        // White style: white background, black texts, an 18sp title and a black back icon, each
        // child set only if present. Otherwise the bar gets a red background, a white title and
        // the white back icon.
        if (isWhiteTitleBar()) {
            titleBarColorRes = R.drawable.apk_all_white;
            ViewUtils.setBackground(titleBarCommon, titleBarColorRes);

            if (titleBarCommon.getTvTitle() != null) {
                ViewUtils.setTextColor(getContext(), titleBarCommon.getTvTitle(), R.color.black_at);
                titleBarCommon.getTvTitle().setTextSize(18);
            }

            if (titleBarCommon.getTvLeft() != null) {
                ViewUtils.setTextColor(getContext(), titleBarCommon.getTvLeft(), R.color.black_at);
            }
            if (titleBarCommon.getTvRight() != null) {
                ViewUtils.setTextColor(getContext(), titleBarCommon.getTvRight(), R.color.black_at);
            }
            if (titleBarCommon.getIvLeft() != null) {
                titleBarCommon.setLeftButtonRes(R.drawable.nav_btn_back_black);
            }
        } else {
            titleBarColorRes = R.color.red_bn;
            ViewUtils.setBackground(titleBarCommon, titleBarColorRes);

            // 修改titleText文字颜色
            ViewUtils.setTextColor(getContext(), titleBarCommon.getTvTitle(), R.color.white_an);
            ViewUtils.setImageResource(titleBarCommon.getIvLeft(), R.drawable.nav_btn_back);
        }

        // The back icon is hidden whenever the host is not an EcoBaseActivity, because hasBackBtn
        // then returns false.
        if (!hasBackBtn()) {
            if (titleBarCommon.getIvLeft() != null) {
                titleBarCommon.getIvLeft().setVisibility(View.GONE);
            }
        }

        // Both styles end with the same bottom line colour and a height from dp_value_56.
        // requestLayout follows so the new height takes effect.
        titleBarCommon.getViewBottomLine().setBackgroundColor(Color.parseColor("#EDEDED"));
        // 修改titlebar 高度问题
        titleBarCommon.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.dp_value_56);
        titleBarCommon.requestLayout();
    }

    protected boolean hasBackBtn() {
        // Delegates to the host when it is an EcoBaseActivity; any other host, or none, gives
        // false.
        FragmentActivity activity = getActivity();
        if (activity instanceof EcoBaseActivity) {
            return ((EcoBaseActivity) activity).hasBackBtn();
        }
        return false;
    }

    protected boolean isWhiteTitleBar() {
        // Same delegation as hasBackBtn, so hosts that are not an EcoBaseActivity get the red
        // title bar.
        FragmentActivity activity = getActivity();
        if (activity instanceof EcoBaseActivity) {
            return ((EcoBaseActivity) activity).isWhiteTitleBar();
        }
        return false;
    }

    /**
     * 是否为主Activity中的Fragment
     *
     * @return true 是；false 不是
     */
    private boolean isMainActivityPage() {
        // Compares the host's simple class name with four fixed names. With no activity the name
        // is "" and the result is false.
        FragmentActivity activity = getActivity();
        String activityName = "";
        if (null != activity) {
            activityName = activity.getClass().getSimpleName();
        }

        return "MainActivity".equals(activityName) || "SeeyouActivity".equals(activityName)

                || "SaleGoodPregnancyActivity".equals(activityName)
                || "SaleSignActivity".equals(activityName)
                ;
    }

    protected void addSeparatorForCusView() {
        View separatorView = new View(getActivity());
        // The separator is appended as the last child of titleBarCommon and aligned to its bottom.
        // Its height comes from title_bar_bottom_separator_line_height.
        ViewGroup rootView = titleBarCommon;

        separatorView.setBackgroundColor(getActivity().getResources().getColor(R.color.black_e));
        int height = (int) getResources().getDimension(R.dimen.title_bar_bottom_separator_line_height);
        RelativeLayout.LayoutParams separatorLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        separatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(separatorView, rootView.getChildCount(), separatorLp);
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }

    public void updateArgs(Bundle bundle) {
        // Same as setArgs.
        setArgs(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hands onKeyEventListener to an EcoBaseActivity host; onDestroy asks the host to drop it
        // again.
        if (getActivity() instanceof EcoBaseActivity){
            ((EcoBaseActivity) getActivity()).setOnKeyEventListener(onKeyEventListener);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Mirrors the arguments into args so getArgs returns them.
        setArgs(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
        	if (getActivity() instanceof EcoBaseActivity){
				((EcoBaseActivity) getActivity()).destoryKeyEventListener();
			}
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Removes the listener showPromptDialog may have added, so a completed ad dialog no
            // longer reaches this fragment.
            PresentUcoinPromptDataManager.getInstance(AppContextHolder.getApplication()).removeAdDialogListener(mAdDialogListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the EventBus registration an event handler, which greenrobot EventBus finds by the
     * onEvent name prefix. The body is empty here.
     */
    public void onEventMainThread(WebViewEvent event) {

    }

    /**
     * Inflates the notification bar and keeps its views. It places the bar below the header id
     * from getHeadCommonLayoutId and starts with the text hidden until getTeaTopNotify has
     * something to show.
     */
    protected void addViewAtFirst(RelativeLayout baseContentView) {
        this.baseContentView = baseContentView;
        // 添加滚动通知栏目
        final View teaTopNotify = getActivity().getLayoutInflater().inflate(R.layout.layout_runtextview, null);
        textView = ((AutoScrollTextView) teaTopNotify.findViewById(R.id.run_text));
        textView.setTextColor(getResources().getColor(R.color.red_bt));
        notify_ly = (RelativeLayout) teaTopNotify.findViewById(R.id.notify_ly);
        goodRecommendRemind = (TextView) teaTopNotify.findViewById(R.id.good_recommend_remind);
        mNotifyCloseView = teaTopNotify.findViewById(R.id.notify_close_iv);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.BELOW, getHeadCommonLayoutId());
        this.baseContentView.addView(teaTopNotify, tlp);
        hideAlertText();
    }

    /**
     * 添加左侧的tablayout控件
     */
    protected void addViewForLeftTab(LinearLayout containerView) {
        String leftTabUrl = CacheUtils.getInstance().getString("home_cart_redirect_url");
        // 判断如果拿不到 直接 不设置左侧的Tab
        if (TextUtils.isEmpty(leftTabUrl)) {
            return;
        }
        // With a cached cart url, handleLayerShow("2") shows a single cart button. One piece means
        // only tab1Ib is shown, with tag "2", the circle background and the cart icon.
        ecoTabLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_eco_left_tab, null);
        tab1Ib = (ImageButton) ecoTabLayout.findViewById(R.id.eco_tab1Ib);
        tab2Ib = (ImageButton) ecoTabLayout.findViewById(R.id.eco_tab2Ib);
        tab3Ib = (ImageButton) ecoTabLayout.findViewById(R.id.eco_tab3Ib);
        ecoTab1Ib = ecoTabLayout.findViewById(R.id.eco_tab1Div);
        ecoTab2Ib = ecoTabLayout.findViewById(R.id.eco_tab2Div);
        RelativeLayout.LayoutParams buleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerView.addView(ecoTabLayout, buleLp);
        handleLayerShow("2");
    }

    public void getTeaTopNotify() {
        // Loads the notification off the main thread through ThreadUtil and handles the result in
        // onFinish.
        ThreadUtil.addTask(getActivity(), false, "",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        return TopNotifyManager.getInstance().loadTopNotify(getActivity());
                    }

                    @Override
                    public void onFinish(Object tae) {
                        if (tae == null) {
                            hideAlertText();
                        } else {
                            TaeTopNotifyModel taeTopNotifyModel = (TaeTopNotifyModel) tae;
                            // The MD5 of the text is the dismissal key that the close listener
                            // writes, so a closed notice stays hidden until its text changes. A
                            // null result only hides the text.
                            String md5 = MD5Utils.getMD5(taeTopNotifyModel.content);
                            if (!CacheUtils.getInstance().getBoolean(md5, false)) {
                                // Shows or hides the whole baseContentView, not just the bar.
                                ViewUtils.setVisible(baseContentView, true);
                                showTopNotify(baseContentView, taeTopNotifyModel);
                            } else {
                                ViewUtils.setVisible(baseContentView, false);
                            }
                        }
                    }
                });
    }

    /**
     * 显示tae top通知
     */
    protected void showTopNotify(RelativeLayout baseContentView,
                                 TaeTopNotifyModel taeTopNotifyModel) {
        // Does nothing for a null model or empty content. New click listeners are built on each
        // call, so the bar opens this model's target and the close button carries this content's
        // MD5 as its tag.
        if (taeTopNotifyModel != null && !TextUtils.isEmpty(taeTopNotifyModel.content)) {
            notify_ly.setVisibility(View.VISIBLE);
            setAlertText(taeTopNotifyModel.content);
            notify_ly.setOnClickListener(new EcoBaseFragment$7(this, taeTopNotifyModel));
            mNotifyCloseView.setTag(MD5Utils.getMD5(taeTopNotifyModel.content));
            mNotifyCloseView.setOnClickListener(new EcoBaseFragment$8(this));
        }
    }

    /**
     * 设置消息
     *
     * @param show
     */
    public void showAlertText(String show) {
        // The show argument is not used; the text comes from setScrollText. This only makes the
        // text visible and applies the skin colours to the bar and text.
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            SkinManager.getInstance().applySkinColor(getActivity(), notify_ly, R.color.top_notify_ad_bg);
            SkinManager.getInstance().applySkinColor(getActivity(), textView, R.color.xiyou_auto_textview);
            textView.setTextColor(getResources().getColor(R.color.xiyou_auto_textview));
        }
    }

    public void refreshFragment(boolean retry) {
        // retry is ignored; both overloads end in refreshFragment(), which is empty here.
        refreshFragment();
    }

    /**
     * 隐藏文字滚动通知
     */
    public void hideAlertText() {
        // Hides only the scrolling text; notify_ly stays as it is, which hideTopNotip handles.
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    public void hideTopNotip() {
        if (notify_ly != null) {
            notify_ly.setVisibility(View.GONE);
        }
    }

    /**
     * 设置滚动文字
     *
     * @param show 滚动的文字内容
     */
    public void setAlertText(String show) {
        if (textView != null) {
            // Text and scrolling are set before the text is made visible. Without addViewAtFirst,
            // textView is null and nothing happens.
            setScrollText(show);
            showAlertText(show);
        }
    }

    private void setScrollText(String show) {
        textView.setText(show);
        textView.setSpeed(1.0f);
        textView.startScroll();
    }

    /**
     * 停止文字滚定
     */
    final void stopScrollText() {
        // Hides baseContentView, calls startScroll on the text and makes notify_ly INVISIBLE,
        // which keeps its space in the layout unlike GONE. textView and notify_ly must already be
        // set by addViewAtFirst.
        ViewUtils.setVisible(baseContentView, false);
        textView.startScroll();
        notify_ly.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏左侧tab按钮处理
     * <p>判断是否显示左侧的tab栏
     * 如果config字段为空，则隐藏 1，2，3个按钮;
     * 否则按逗号分隔的顺序显示，最多3个
     *
     * @param config 以逗号分隔的tab编号：1我的订单，2购物车，3收藏
     */
    protected boolean handleLayerShow(String config) {
        boolean isSucess = false;
        // Needs every view from addViewForLeftTab; otherwise it returns false with nothing
        // changed.
        if (this.ecoTabLayout == null || this.tab1Ib == null || this.tab2Ib == null || this.tab3Ib == null || this.ecoTab1Ib == null || this.ecoTab2Ib == null) {
            return isSucess;
        }
        // Hides the three buttons but leaves ecoTabLayout and the dividers as they were.
        if (StringUtils.isNull(config)) {
            this.tab1Ib.setVisibility(View.GONE);
            this.tab2Ib.setVisibility(View.GONE);
            this.tab3Ib.setVisibility(View.GONE);
            return isSucess;
        }
        // The number of comma pieces picks the layout. Three shows all buttons and both dividers;
        // two shows two buttons and the first divider; one shows one button; anything else hides
        // everything. Example: "," splits to no pieces and hides all, and so does "1,2,3,4". Each
        // piece goes through Integer.parseInt, so " 2" with a space throws NumberFormatException.
        String[] datas = config.split(",");
        if (datas.length == 3) {
            this.ecoTabLayout.setVisibility(View.VISIBLE);
            this.tab1Ib.setVisibility(View.VISIBLE);
            this.tab2Ib.setVisibility(View.VISIBLE);
            this.tab3Ib.setVisibility(View.VISIBLE);
            this.ecoTab1Ib.setVisibility(View.VISIBLE);
            this.ecoTab2Ib.setVisibility(View.VISIBLE);
            this.tab1Ib.setTag(datas[0]);
            this.tab2Ib.setTag(datas[1]);
            this.tab3Ib.setTag(datas[2]);
            this.tab1Ib.setImageResource(getIconForTab(Integer.parseInt(datas[0])));
            this.tab2Ib.setImageResource(getIconForTab(Integer.parseInt(datas[1])));
            this.tab3Ib.setImageResource(getIconForTab(Integer.parseInt(datas[2])));
        } else if (datas.length == 2) {
            this.ecoTabLayout.setVisibility(View.VISIBLE);
            this.tab1Ib.setVisibility(View.VISIBLE);
            this.tab2Ib.setVisibility(View.VISIBLE);
            this.ecoTab1Ib.setVisibility(View.VISIBLE);
            this.ecoTab2Ib.setVisibility(View.GONE);
            this.tab3Ib.setVisibility(View.GONE);
            this.tab1Ib.setTag(datas[0]);
            this.tab2Ib.setTag(datas[1]);
            this.tab1Ib.setImageResource(getIconForTab(Integer.parseInt(datas[0])));
            this.tab2Ib.setImageResource(getIconForTab(Integer.parseInt(datas[1])));
        } else if (datas.length == 1) {
            this.ecoTabLayout.setVisibility(View.VISIBLE);
            this.ecoTab1Ib.setVisibility(View.GONE);
            this.ecoTab2Ib.setVisibility(View.GONE);
            this.tab1Ib.setVisibility(View.VISIBLE);
            this.tab2Ib.setVisibility(View.GONE);
            this.tab3Ib.setVisibility(View.GONE);
            this.tab1Ib.setTag(datas[0]);
            this.tab1Ib.setBackgroundResource(R.drawable.ic_circle_bg);
            this.tab1Ib.setImageResource(getIconForTab(Integer.parseInt(datas[0])));
        } else {
            this.ecoTabLayout.setVisibility(View.GONE);
            this.tab1Ib.setVisibility(View.GONE);
            this.tab2Ib.setVisibility(View.GONE);
            this.tab3Ib.setVisibility(View.GONE);
            return isSucess;
        }
        isSucess = true;

        // Listeners are set only on success. The tag, not the button position, decides the action,
        // so config "2,1" makes tab1Ib open the cart and tab2Ib the orders.
        this.tab1Ib.setOnClickListener(new EcoBaseFragment$9(this));

        this.tab2Ib.setOnClickListener(new EcoBaseFragment$10(this));

        this.tab3Ib.setOnClickListener(new EcoBaseFragment$2(this));

        return isSucess;
    }

    /**
     * 点击左下角的tab按钮处理
     *
     * @param tag
     */
    public void handLeftDownTabLink(String tag) {
        // "2" logs, records "shoppingcart" and opens the cached cart url. "1" logs, records
        // "mineorder" and opens the order page. "3" only logs, and any other tag does nothing.
        if (StringUtils.isNull(tag)) {
            return;
        }
        // 点击购物车
        if (tag.equals("2")) {
            EventLogger.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
            NodeEventStatistics.recordEvent("shoppingcart");
            String redirectUrl = CacheUtils.getInstance().getString("home_cart_redirect_url");
            UrlRouter.open(AppContextHolder.getContext(), redirectUrl);
        } else if (tag.equals("1")) {
            EventLogger.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
            NodeEventStatistics.recordEvent("mineorder");
            NavigationUtils.getInstance().openMyOrder(getActivity(), null);
        } else if (tag.equals("3")) {// 暂时只是预留处理方式
            EventLogger.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
        }
    }

    private int getIconForTab(int config) {
        // Unknown numbers get the same icon as 1.
        int resId = R.drawable.apk_icon_b2c_user;
        if (config == 1) {
            resId = R.drawable.apk_icon_b2c_user;
        } else if (config == 2) {
            resId = R.drawable.ic_b2c_buy;
        } else if (config == 3) {
            resId = R.drawable.apk_icon_b2c_collect;
        }
        return resId;
    }

    protected void isformSign(boolean isForm, LinearLayout lly_A, LinearLayout lly_bottom) {
        // true puts both layouts 30dp above the bottom. false moves lly_bottom and the key-top
        // view through setFloatingMargin and puts lly_A at 60dp. The casts require both layouts to
        // sit in RelativeLayouts.
        if (isForm) {
            if (lly_bottom != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lly_bottom.getLayoutParams();
                params.bottomMargin = DisplayUtils.dip2px(getActivity().getApplicationContext(), 30f);
                lly_bottom.setLayoutParams(params);
            }
            if (lly_A != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lly_A.getLayoutParams();
                params.bottomMargin = DisplayUtils.dip2px(getActivity(), 30f);
                lly_A.setLayoutParams(params);
            }
        } else {
            setFloatingMargin(lly_bottom);
            if (lly_A != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lly_A.getLayoutParams();
                params.bottomMargin = DisplayUtils.dip2px(getActivity(), 60f);
                lly_A.setLayoutParams(params);
            }
        }
    }

    private void setFloatingMargin(LinearLayout mFloating) {
        if (mFloating != null) {
            // margins holds the floating bottom margin, then the key-top bottom margin, in dp.
            // setMarginSize always returns two values, so the 60 and 30 defaults are not reached
            // from here. Example: in SeeyouActivity the floating layout gets 75dp and the key-top
            // 55dp.
            int[] margins = setMarginSize();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFloating.getLayoutParams();
            int y = 60;
            if (margins != null && margins.length == 2) {
                y = margins[0];
            }
            params.bottomMargin = DisplayUtils.dip2px(getActivity().getApplicationContext(), (float) y);
            mFloating.setLayoutParams(params);
            //top位置也需要调整
            if (mEcoKeyTopView != null && mEcoKeyTopView.keyTopLayout != null) {
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) mEcoKeyTopView.keyTopLayout.getLayoutParams();
                int top = 30;
                if (margins != null && margins.length == 2) {
                    top = margins[1];
                }
                topParams.bottomMargin = DisplayUtils.dip2px(getActivity().getApplicationContext(), (float) top);
                mEcoKeyTopView.keyTopLayout.setLayoutParams(topParams);
            }
        }
    }

    private int[] setMarginSize() {
        // Looks at the local class name. SeeyouActivity gives {75, 55}; every other name,
        // including SaleHomeActivity and SaleSignActivity, gives {30, 10}, so the starting {50,
        // 30} is always replaced. A name that contains both checks takes the first branch.
        String activityName = getActivity().getLocalClassName();
        int[] margins = {50, 30};
        if (!TextUtils.isEmpty(activityName) && (activityName.contains("SaleHomeActivity") || activityName.contains("SaleSignActivity"))) {
            margins[0] = 30;
            margins[1] = 10;
        } else if (!TextUtils.isEmpty(activityName) && activityName.contains("SeeyouActivity")) {
            margins[0] = 75;
            margins[1] = 55;
        } else {
            margins[0] = 30;
            margins[1] = 10;
        }
        return margins;
    }

    @Override
    public String getPageName() {
        // Empty by default; this is the name NodeEventStatistics records page enter and quit
        // under.
        return "";
    }

    private OnKeyEventListener onKeyEventListener = new OnKeyEventListener() {
        @Override
		public boolean onKeyEvent(int keyCode, KeyEvent event) {
            // A back key records "systemcancel" when onPageCancel allows it. Volume keys open the
            // AddressShakeController dialog only when ApiConstants.isTestEnv is true. Every key
            // returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK && onPageCancel()){
                NodeEventStatistics.recordEvent("systemcancel");
            }
        	if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && ApiConstants
				.isTestEnv(
            	AppContextHolder.getContext())){
				AddressShakeController controller = new AddressShakeController(getActivity());
				controller.showDialog();
			}
		return false;
		}
    };

    public boolean onClose() {
        return false;
    }
}
