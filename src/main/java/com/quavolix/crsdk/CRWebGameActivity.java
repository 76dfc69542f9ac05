/*
 * Hosts CRWebGameFragment in a full-screen, portrait window with no title. onCreate configures the
 * window and status bar from intent extras, adds the fragment built from the intent's "Bundle"
 * extra, and hands it the static mObject. onBackPressed forwards to the fragment after the base
 * handling. onDestroy posts a WebViewEvent with code 11 and clears mObject.
 */
package com.quavolix.crsdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class CRWebGameActivity extends VelmefenActivity{

    private CRWebGameFragment mCRWebGameFragment;

    private static Object mObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView below, and the orientation is
        // set before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 全屏显示，无标题栏
        // 设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(this.getLayoutId());
        SwipeBackLayout layout = this.getSwipeBackLayout();
        if(layout != null){
            // The swipe-back gesture stays off unless the intent sets scrollEnabled to true.
            layout.setEnableGesture(this.getIntent().getBooleanExtra("scrollEnabled",false));
        }
        String statusBarColor = this.getIntent().getStringExtra("status_bar_color");
        int statusBarAlpha = this.getIntent().getIntExtra("status_bar_alpha", 112);
        // Color.parseColor throws IllegalArgumentException on an unparseable string. The catch
        // then leaves the status bar untouched, without the red fallback below, which applies only
        // to an empty or missing extra.
        try {
            if (!TextUtils.isEmpty(statusBarColor)) {
                StatusBarHelper.setColorWithAlpha(this, Color.parseColor(statusBarColor), statusBarAlpha);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.titleBarCommon.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 默认Fragment
        mCRWebGameFragment = (CRWebGameFragment) generateWebViewFragment();
        transaction.add(R.id.container, mCRWebGameFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        // 设置默认参数
        mCRWebGameFragment.setObject(mObject);
        // -65536 is opaque red (0xFFFF0000). It is used only when no color extra is given.
        if (TextUtils.isEmpty(statusBarColor)) {
            StatusBarHelper.setColor(this, -65536);
        }
        getParentView().setBackgroundColor(getResources().getColor(com.oblatia.framework.ui.R.color.black_f));
        // An app-wide web view listener, when one is registered, is told about creation after the
        // fragment has been added.
        if (WebViewController.getInstance().getWebViewListener() != null) {
            WebViewController.getInstance().getWebViewListener().onCreate(this, savedInstanceState);
        }
    }

    protected int getLayoutId() {
        return R.layout.cr_activity_web_game;
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Adds the page URL and fixed display flags to the base analytics extras; the URL is null
        // if the intent lacks the extra.
        HashMap<String, Object> extra = super.buildGaExtra();
        Intent it = getIntent();
        String url = "";
        if(it != null){
            url = it.getStringExtra("url");
        }
        extra.put("is_show_title_bar",false);
        extra.put("isfresh", false);
        extra.put("mHideNavBarBottomLine",1);
        extra.put("url",url);
        return extra;
    }

    protected WebViewFragment generateWebViewFragment() {
        mCRWebGameFragment = new CRWebGameFragment();
        mCRWebGameFragment.setArguments(this.getIntent().getBundleExtra("Bundle"));
        return mCRWebGameFragment;
    }
    @Override
    public void onBackPressed() {
        // Base handling runs first, and then the fragment gets handleClickBack(false).
        super.onBackPressed();
        if (mCRWebGameFragment != null) {
            mCRWebGameFragment.handleClickBack(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new WebViewEvent(11));
        // mObject is static, so it is cleared here to avoid holding it past this activity.
        mObject = null;

    }
}
