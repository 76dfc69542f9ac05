/*
 * Shows a mall page in a web view and adds a collapsible rebate bar at the bottom of the screen.
 * getIntentData takes the mall path, title, intercept list and refresh flag from the launching
 * intent, or from the fragment arguments. initView binds the rebate views, loads rebate data for
 * that path and wires the fling-gesture and soft-keyboard handlers. It may also open a
 * TpMallDialog. initUI styles the title bar and the refresh button when a URL is set. updateRebate
 * and showTmDialog both read mallPath and bottomDo, so they only see what has already been stored
 * in those fields.
 */
package com.oblatia.ecomain.ui.tpmall;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.manager.WebInterceptManager;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.StatusBarUtils2;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.entitys.RebateBottomDo;
import com.oblatia.ecomain.manager.SoftKeyBoardManager;
import com.oblatia.ecomain.manager.TpMallUserManager;
import com.oblatia.ecomain.view.TpMallDialog;
import com.oblatia.framework.helper.AppContextHolder;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TpMallFragment extends EcoWebViewFragment {
    /**
     * Tag of the child web fragment placed in frame_rebate_float; lookups by it let a second
     * expand show the existing fragment instead of adding another.
     */
    public static final String REBATE_FLOAT_TAG = "rebate_float_tag";
    /**
     * Describes the getSettings call made in initSettings and is built once, in the static
     * initialiser.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    protected LinearLayout frame_rebate_container;
    protected RelativeLayout mall_rebate_bottom;
    protected TextView tv_rebate;
    protected FrameLayout frame_rebate_float;
    /**
     * Rebate data for the current mallPath, or null when the manager returns none; updateRebate
     * and the DOWN fling both reassign it.
     */
    private RebateBottomDo bottomDo;
    private TpMallUserManager tpMallManager;
    public static final String HAS_BTN_REFRESH = "has_btn_refresh";
    private String mallPath, title, interceptArray;
    /**
     * Stays 0 unless showTmDialog matches pdd, jd or vip (1, 2, 3); it is never cleared, so a set
     * value persists.
     */
    private int mTmType;
    /**
     * Defaults to true when neither the intent nor the arguments carry the flag.
     */
    private boolean has_btn_refresh;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TpMallFragment.java", TpMallFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSettings", "com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView", "", "", "",
                        "com.tencent.smtt.sdk.WebSettings"), 119);
    }

    protected int getLayout() {
        return R.layout.layout_rebate_mall_fragment;
    }

    public TpMallUserManager getTpMallManager() {
        // Creates the manager lazily; initView still replaces it with a fresh instance.
        if (tpMallManager == null) {
            tpMallManager = new TpMallUserManager();
        }
        return tpMallManager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mall_rebate_bottom = view.findViewById(R.id.mall_rebate_bottom);
        tv_rebate = view.findViewById(R.id.tv_rebate);
        frame_rebate_container = view.findViewById(R.id.frame_rebate_container);
        frame_rebate_float = view.findViewById(R.id.frame_rebate_float);
        tpMallManager = new TpMallUserManager();
        mWebView.setBackgroundResource(android.R.color.transparent);
        // Runs before showTmDialog, which needs the bottomDo loaded here.
        updateRebate();
        initGestureDector();
        initSoftKeyBoard();
        showTmDialog();
    }

    /**
     * Performs the real getSettings call that the around advice wraps.
     */
    static final WebSettings getSettings_aroundBody0(TpMallFragment fragment, CustomWebView view, JoinPoint point)
            throws Throwable {
        return view.getSettings();
    }

    private void initSettings() throws Throwable {
        CustomWebView webView = this.mWebView;
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, webView);
        AspectJFixAspect executor = AspectJFixAspect.getInstance();
        Object[] args = {this, webView, point};
        // The advice's return value is cast to WebSettings, so the advice must return the settings
        // object or this cast fails.
        WebSettings webSettings = (WebSettings) executor.aroundWebViewGetSettings(new GetSettingsClosure(args).linkClosureAndJoinPoint(4112));
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
    }

    private void showTmDialog() {
        // The dialog is built from the fold text, so it is skipped when there is no rebate data or
        // that text is empty.
        if (bottomDo == null || TextUtils.isEmpty(bottomDo.fold)) {
            return;
        }
        // Only mall home or common pages open the dialog.
        if (TextUtils.isEmpty(mallPath) || !(mallPath.contains("home") || mallPath.contains("common"))) {
            return;
        }
        // Checked in this order, so "pdd/home" gives 1, and a path containing both "pdd" and "jd"
        // also gives 1.
        if (mallPath.contains("pdd")) {
            mTmType = 1;
        } else if (mallPath.contains("jd")) {
            mTmType = 2;
        } else if (mallPath.contains("vip")) {
            mTmType = 3;
        }
        if (mTmType == 0) {
            return;
        }
        // Built once and reused, so later calls show the same dialog with the type and text it was
        // created with.
        if (mEnterTpMallDialog == null) {
            mEnterTpMallDialog = new TpMallDialog(getActivity(), mTmType, bottomDo.fold);
        }
        mEnterTpMallDialog.show();

    }

    @Override
    public void onDestroy() {
        // Only a dialog still on screen is dismissed before the base class tears down.
        if (mEnterTpMallDialog != null && mEnterTpMallDialog.isShowing()) {
            mEnterTpMallDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getActivity().getIntent();
        // The arguments are read only when there is no intent.
        if (intent != null) {
            mallPath = intent.getStringExtra("uri-call-path");
            title = intent.getStringExtra("title");
            interceptArray = intent.getStringExtra("tp_mall_intercept_type");
            has_btn_refresh = intent.getBooleanExtra(HAS_BTN_REFRESH, true);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mallPath = bundle.getString("uri-call-path");
                title = bundle.getString("title");
                interceptArray = bundle.getString("tp_mall_intercept_type");
                has_btn_refresh = bundle.getBoolean(HAS_BTN_REFRESH, true);
            }
        }

        // Extras become the arguments when none exist, then the intent's extras are emptied. A
        // later call of this method therefore reads null strings and a true refresh flag from that
        // intent, without falling back to the arguments.
        if (intent != null && intent.getExtras() != null) {
            // setArguments may throw IllegalStateException once the fragment is active; the catch
            // only logs it, and the extras are cleared anyway.
            try {
                Bundle bundle = intent.getExtras();
                if (getArguments() == null) {
                    setArguments(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.replaceExtras(new Bundle());
        }
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
       // With no URL, the refresh button, the title-bar style and the loading status are all left
       // untouched.
       if (!TextUtils.isEmpty(mUrl)) {
           handleRefresh();
           handleIntent();
           updateWebUI();
        }
    }

    private void updateWebUI() {
        if (loadingView != null) {
            // "vip/home" pages skip the loading status; every other path, including an empty one,
            // gets it.
            if (!TextUtils.isEmpty(mallPath) && mallPath.contains("vip/home")) {
                LogUtils.info(TAG, "vip/home do not show Loading View");
            } else {
                loadingView.setStatus(111101);
            }
        }
    }

    /**
     * Falls back to the mall path in the arguments, which getIntentData may have filled from the
     * extras. "home" is tested before "detail", so a path with both gets the red bar; a path with
     * neither keeps the default bar.
     */
    private void handleIntent() {
        if (TextUtils.isEmpty(mallPath)) {
            if (this.getArguments() != null) {
                mallPath = this.getArguments().getString("uri-call-path");
            }
        }
        if (!TextUtils.isEmpty(mallPath)) {
            if (mallPath != null) {
                View line = rl_custom_title_bar.findViewById(R.id.line);
                if (mallPath.contains("home")) {
                    updateTitleBar(R.color.eco_red_b, R.drawable.h5_close_white_btn, R.drawable.nav_btn_back_white, R.color.white);
                    ViewUtils.setVisible(line,false);
                } else if (mallPath.contains("detail")) {
                    updateTitleBar(R.color.white, R.drawable.h5_close_black_btn, R.drawable.nav_btn_back_black, R.color.black_at);
                    ViewUtils.setVisible(line,true);
                }
            }
        }
    }

    private void updateTitleBar(int titleBackgroudColor, int closeDraw, int backDraw, int textColor) {
        if (rl_custom_title_bar != null) rl_custom_title_bar.setBackgroundResource(titleBackgroudColor);
        // One color resource drives both the bar background and the status bar, so the two match.
        StatusBarUtils2.setStatusBarColor(getActivity(), getResources().getColor(titleBackgroudColor));
        if (web_iv_left != null) ViewUtils.setImageResource(web_iv_left, backDraw);

        if (tvClose != null) {
            tvClose.setText("");
            Drawable drawable = getResources().getDrawable(closeDraw);
            int padding = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_value_12);
            int rightPadding = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_value_20);
            int closePadding = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_value_3);
            tvClose.setPadding(padding, closePadding, rightPadding, 0);
            // setCompoundDrawables draws using the drawable's own bounds, unlike the
            // WithIntrinsicBounds variant, so without these bounds the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvClose.setCompoundDrawables(drawable, null, null, null);
        }
        if (tvTitle != null) {
            // title
            ViewUtils.setTextColor(getActivity(), tvTitle, textColor);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    private void handleRefresh() {

        ImageView ivRightRefresh = getIvRightRefresh();
        if (ivRightRefresh == null) return;
        LogUtils.verbose("jwfhandleRefresh", mUrl);
        // Either the literal URL parameter or a false flag hides the button, whatever the other
        // says.
        if (mUrl.contains("has_btn_refresh=false") || !has_btn_refresh) {
            ivRightRefresh.setVisibility(View.GONE);
        } else {
            ivRightRefresh.setVisibility(View.VISIBLE);
            ivRightRefresh.setOnClickListener(new TpMallFragment$1(this));
        }
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        QuavolixWebViewClient client = super.getWebViewClient();
        client.setForceLoadJs(true);
        return client;
    }

    @Override
    public void shouldInterceptRequest(String url, String params) {
        super.shouldInterceptRequest(url, params);
    }

    @Override
    public boolean onUrlLoading(String url) {
        LogUtils.debug(TAG, "onUrlLoading: url = " + url);
        // When the manager handles the URL, true is returned at once and the base handling is
        // skipped.
        boolean isFinished = new WebInterceptManager().intercept(getActivity(), interceptArray, url);
        if (isFinished) {
            return true;
        }
        return super.onUrlLoading(url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView,url);
        LogUtils.debug(TAG, "onPageFinished: url = " + url);
        // The close button is only ever made visible here, after the page has history to go back
        // to; nothing in this method hides it.
        if (webView.canGoBack()) {
            tvClose.setVisibility(View.VISIBLE);
        }
        if(mEnterTpMallDialog != null){
            mEnterTpMallDialog.checkDesktop();
        }
    }

    @Override
    protected void checkInstallJs(WebView webView, String url) {

        // Replaces the base check without calling super; the script is injected only when webJjss
        // starts with "http", which covers https.
        if (!TextUtils.isEmpty(webJjss) && webJjss.startsWith("http")) {
            getJsInterface().injectTencentScript(webView, webJjss);
        }
    }

    private void updateRebate() {
        bottomDo = getTpMallManager().getRebateBottom(mallPath);
        // Shows the bar only when the data asks for it; otherwise the hide slide runs, even if the
        // bar is already hidden.
        if(bottomDo!=null && bottomDo.show_bottom_bar){
            showRebateBottom();
            tv_rebate.setText(UrlUtils.formatText(bottomDo.fold));
            tv_rebate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rebate_fold, 0);
            // The bar and the expanded container share one listener, so a tap on either toggles
            // the panel.
            mall_rebate_bottom.setOnClickListener(rebateClickListener);
        } else {
            hideRebateBottom();
        }
    }

    //软键盘弹出时隐藏返利栏，收起时恢复
    private void initSoftKeyBoard() {
        new SoftKeyBoardManager(getActivity()).setListener(new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int i) {
                LogUtils.debug(TAG, "keyBoardShow: height = " + i);
                hideRebateBottom();
            }

            @Override
            public void onKeyboardHidden(int i) {
                LogUtils.debug(TAG, "keyBoardHide: height = " + i);
                // Restoring re-fetches the data through updateRebate, so the bar returns only if
                // show_bottom_bar is still true.
                updateRebate();
            }
        });
    }

    private void showRebateBottom() {
        ViewUtils.setVisible(mall_rebate_bottom, true);
        // Showing always starts collapsed: the panel is hidden and the text shows the fold state.
        ViewUtils.setVisible(frame_rebate_container, false);
        float measuredHeight = mall_rebate_bottom.getMeasuredHeight();
        LogUtils.debug(TAG, "showRebateBottom: measuredHeight = " + measuredHeight);
        // Slides up from its own height to rest; for a 120px bar, translationY goes from 120 to 0
        // over 400ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mall_rebate_bottom, "translationY", measuredHeight, 0);
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void hideRebateBottom() {
        float measuredHeight = mall_rebate_bottom.getMeasuredHeight();
        LogUtils.debug(TAG, "hideRebateBottom: measuredHeight = " + measuredHeight);
        LogUtils.debug(TAG, "hideRebateBottom: screenY = " + DisplayUtils.getScreenHeight(AppContextHolder.getContext()));
        // Slides down by its own height, for example from 0 to 120 for a 120px bar.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mall_rebate_bottom, "translationY", 0, measuredHeight);
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The views are hidden only after the slide ends, so the bar stays visible while
                // it moves.
                ViewUtils.setVisible(frame_rebate_container, false);
                ViewUtils.setVisible(mall_rebate_bottom,false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * A single instance created with the fragment; the field initialiser runs before any of the
     * fragment's methods use it.
     */
    private View.OnClickListener rebateClickListener = new TpMallFragment$2(this);

    final void handleRebateClick() {
        // Re-fetches the rebate data instead of using bottomDo, and reads it without a null check.
        // The panel's visibility decides the direction of the toggle.
        RebateBottomDo rbd = getTpMallManager().getRebateBottom(mallPath);
        boolean isExpand = frame_rebate_container.getVisibility() == View.VISIBLE;
        if (isExpand) {
            ViewUtils.setVisible(frame_rebate_container,false);
            tv_rebate.setText(UrlUtils.formatText(rbd.fold));
            tv_rebate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rebate_fold, 0);
        } else {
            ViewUtils.setVisible(frame_rebate_container,true);
            tv_rebate.setText(UrlUtils.formatText(rbd.unfold));
            tv_rebate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rebate_unfold, 0);
            // Re-set on every expand; it is the same listener already on the bar.
            frame_rebate_container.setOnClickListener(rebateClickListener);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(REBATE_FLOAT_TAG);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // An existing child from an earlier expand is shown again instead of being recreated.
            if (fragment instanceof EcoWebViewFragment) {
                transaction.show(((EcoWebViewFragment) fragment)).commitAllowingStateLoss();
            } else {
                // With no page URL the panel is already visible and relabelled but stays empty.
                if (TextUtils.isEmpty(rbd.page_url)) {
                    return;
                }
                EcoWebViewFragment classifyFragment = new EcoWebViewFragment();
                Bundle bundle = new Bundle();
                StringBuffer sb = new StringBuffer(rbd.page_url);
                // Appends the flag with the correct separator: "page?a=1" becomes
                // "page?a=1&bg_rebate_float=true", and "page" becomes "page?bg_rebate_float=true".
                if (rbd.page_url.contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                sb.append("bg_rebate_float=true");
                bundle.putString("url", sb.toString());
                bundle.putBoolean("is_show_title_bar",false);
                bundle.putBoolean("title_use_web",true);
                bundle.putBoolean("isfresh",false);
                classifyFragment.setArguments(bundle);
                transaction.add(R.id.frame_rebate_float, classifyFragment, REBATE_FLOAT_TAG);
                // commitAllowingStateLoss still commits after the state is saved, at the cost of
                // possibly losing this change on restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }
    private GestureDetector gestureDector;//手势识别

    private void initGestureDector(){
        gestureDector = new GestureDetector(getContext(), OnGestureListener);
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning the detector's result lets the web view handle touches as usual
                // (onDown returns false); a handled fling returns true and consumes that event.
                return gestureDector.onTouchEvent(motionEvent);
            }
        });

    }
    private GestureDetector.OnGestureListener OnGestureListener = new GestureDetector.OnGestureListener()
    {
        // The screen size is read once, when the listener is created, so the thresholds do not
        // follow later size changes.
        int screenWidth= DisplayUtils.getScreenWidth(AppContextHolder.getContext());
        int screenHeight=DisplayUtils.getScreenHeight(AppContextHolder.getContext());
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // Integer division happens before the conversion to float. A 1080 by 1920 screen gives
            // 135px horizontally and 192px vertically. Horizontal is tested first, so dx -200 with
            // dy 300 counts as LEFT.
            float x=screenWidth/8;
            float y=screenHeight/10;
            if (distanceX>x||distanceX<-x) {
                if (distanceX > 0)
                    return dispatchFling(RIGHT);
                else if (distanceX <= 0)
                    return dispatchFling(LEFT);

            } else if (distanceY > y||distanceY < -y) {
                if (distanceY > 0)
                    return dispatchFling(DOWN);
                else if (distanceY <= 0)
                    return dispatchFling(UP);
            }

            return false;
        }

        // RIGHT and LEFT are only logged and return false; only UP and DOWN can change the bar and
        // consume the fling.
        public boolean dispatchFling(int type) {
            boolean flag=false;
            switch (type) {

                case RIGHT:
                    show("RIGHT");
                    break;
                case LEFT:
                    show("LEFT");
                    break;
                case UP:

                    show("UP");
                    // An upward fling hides a visible bar and consumes the gesture.
                    if(mall_rebate_bottom.getVisibility() == View.VISIBLE){
                        hideRebateBottom();
                        return true;
                    }
                    break;
                case DOWN:
                    show("DOWN");
                    // A downward fling on a hidden bar reloads it. It returns true whenever data
                    // exists, even if updateRebate then hides the bar because show_bottom_bar is
                    // false.
                    if(mall_rebate_bottom.getVisibility() == View.GONE){
                        bottomDo = getTpMallManager().getRebateBottom(mallPath);
                        if(bottomDo!=null){
                            updateRebate();
                            return true;
                        }
                    }
                    break;
            }
            return flag;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                                float arg3) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }
    };
    private TpMallDialog mEnterTpMallDialog;
    /**
     * Direction codes passed from onFling to dispatchFling.
     */
    public static final int RIGHT=0;
    public static final int LEFT=1;
    public static final int UP = 2;
    public static final int DOWN = 3;
    private void show(String down) {

        LogUtils.debug(TAG, "show: down = " + down);
    }

}
