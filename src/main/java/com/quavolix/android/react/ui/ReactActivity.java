/*
 * Hosts one React page inside a title-bar container. Extras arrive in the annotated public fields,
 * and onCreate may refill them from the link registry. It then lays out the container, applies
 * title-bar and status-bar options in setupActivityUI and adds a ReactFragment built from the
 * intent extras. After that the activity mostly forwards: lifecycle, render-failure and
 * right-button events go to the fragment, and title-bar setters touch titleBarCommon only when it
 * exists.
 */
package com.quavolix.android.react.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.quavolix.android.react.R;
import com.quavolix.android.react.ReactLinkRegistry;
import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.debug.StatusBarAnimator;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactActivity extends VelmefenReactActivity {
    @ActivityProtocolExtra("title")
    public String mUiTitle;
    @ActivityProtocolExtra("params")
    public String mExtra;
    @ActivityProtocolExtra("moduleName")
    public String mModule;
    @ActivityProtocolExtra("showLoadingView")
    public boolean mShowLoadingView = true;

    @ActivityProtocolExtra("source")
    public String mSource;
    @ActivityProtocolExtra("localBundle")
    public String mLocalAssets;
    @ActivityProtocolExtra("cool")
    public boolean mCool;
    @ActivityProtocolExtra("url")
    public String mH5Source;
    @ActivityProtocolExtra("debugMode")
    public boolean mIsDebugMode;
    /**
     * 跳转link转跳的值
     */
    @ActivityProtocolExtra("convertKey")
    public String mCoverKey;
    @ActivityProtocolExtra("navBarStyle")
    public String mNavBarStytle;
    @ActivityProtocolExtra("statusBarStyle")
    public Integer mStatusBarStyle;
    @ActivityProtocolExtra("hideNavBarBottomLine")
    public int mShowBootomLine;
    /**
     * 是否展示为沉浸式
     */
    @ActivityProtocolExtra("immersive")
    public boolean mImmersive;
    /**
     * Created and added in onCreate; every use checks it for null, so calls that arrive earlier do
     * nothing.
     */
    private ReactFragment fragment;
    private StatusBarAnimator debugHelper = new StatusBarAnimator();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebroadcasts each configuration change as an Intent with action onConfigurationChanged,
        // carrying the new Configuration under newConfig, so registered receivers can react.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

    /**
     * 提供构建ga的额外配置
     */
    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Starts from the base map, adds moduleName, then copies each top-level key of the params
        // JSON as a string. For params {"id":5,"tab":null} it adds id="5" and tab="null", and a
        // params key named moduleName overrides the one put first. Malformed JSON fails in the
        // constructor, so only moduleName is added.
        HashMap<String, Object> extra = super.buildGaExtra();
        extra.put("moduleName", mModule);
        if (!StringUtils.isEmpty(mExtra)) {
            try {
                JSONObject extraObj = new JSONObject(mExtra);
                Iterator<String> keys = extraObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extra.put(key, extraObj.opt(key) + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return extra;
    }

    @Override
    public void onRenderFail(ReactBundleConfig bundleConfig) {
        if (fragment != null) {
            fragment.processException();
        }
    }

    @Override
    public void setTitleBarTitle(String title) {
        if (titleBarCommon != null) {
            titleBarCommon.setTitle(title);
        }
    }


    @Override
    public void setRightBtnTextColor(@ColorInt int color) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightTextColor(color);
        }
    }

    /**
     * 设置是否使能点击事件
     *
     * @param enable true：使能，false，非使能
     */
    @Override
    public void setRightBtnTextEnable(boolean enable) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightEnabled(enable);
        }
    }


    @Override
    public void setRightBtn(String text, String icon, String callbackName) {
        if (titleBarCommon != null) {
            // A non-empty icon wins and the text is ignored; both listeners are set either way, so
            // tapping the icon or the text reports the same callbackName.
            if (!StringUtils.isEmpty(icon)) {
                titleBarCommon.setRightIconUrl(icon);
            } else {
                titleBarCommon.setRightText(text);
            }
            titleBarCommon.setRightIconClickListener(new RightButtonClickListener1(this, callbackName));
            titleBarCommon.setRightTextClickListener(new RightButtonClickListener2(this, callbackName));
        }

    }

    /**
     * Target of the four right-button listeners; it passes the tapped view and its callback name
     * on to the fragment.
     */
    public void onRightButtonClick(View view,String callbackName) {
        if (fragment != null) {
            fragment.onRightButtonClick(view,callbackName);
        }
    }


    @Override
    public String getLocalAssets() {
        return mLocalAssets;
    }

    protected boolean shouldShowLoadingView() {
        return mShowLoadingView;
    }

    @Override
    public void onRenderFinish(ReactView view) {
        super.onRenderFinish(view);
    }

    @Override
    public void setRightBtnOnClickListener(String callbackName) {
        if (titleBarCommon != null) {
            // Replaces only the click handlers and leaves the icon and text as they are.
            titleBarCommon.setRightIconClickListener(new RightButtonClickListener3(this, callbackName));
            titleBarCommon.setRightTextClickListener(new RightButtonClickListener4(this, callbackName));
        }
    }

    @Override
    public void onRenderStart(ReactView view) {
        super.onRenderStart(view);
    }

    @Override
    @NonNull
    public LayoutInflater getLayoutInflater() {
        // Returns the window's inflater rather than the activity's own.
        return getWindow().getLayoutInflater();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Elapsed times for super.onCreate, setContentView and setupActivityUI are logged under
        // the tag test-time; beginTime is reset before each step.
        long beginTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // Only a request with no moduleName but a convertKey goes through the registry; an unknown
        // key leaves every field as delivered.
        if (StringUtils.isEmpty(mModule) && !StringUtils.isEmpty(mCoverKey)) {
            ReactPageInfo pageInfo = ReactLinkRegistry.getInstance().findLink(mCoverKey);
            if (pageInfo != null) {
                mModule = pageInfo.getPageName();
                mExtra = pageInfo.getTitle();
                mSource = pageInfo.getBundleName();
                mH5Source = pageInfo.getAppKey();
                mUiTitle = pageInfo.getUrl();
                mShowLoadingView = pageInfo.isShowLoadingView();
                mLocalAssets = pageInfo.getShareUrl();
                mCool = pageInfo.isCool();
                mImmersive = pageInfo.isDebugMode();
                mNavBarStytle = pageInfo.getBundleSource();
                mStatusBarStyle = pageInfo.getHideBottomLine();
                mShowBootomLine = pageInfo.getVersion();
            }
        }
        // The fields must be final before setupActivityUI and before the fragment is created, so
        // the lookup has to stay ahead of them.
        setSwipeBackEnable(false);
        LogUtil.log("test-time", "super.concreate() time:" + (System.currentTimeMillis() - beginTime));

        beginTime = System.currentTimeMillis();
        // setContentView must run before the transaction below, which adds the fragment into
        // react_container.
        setContentView(R.layout.activity_react_container);
        LogUtil.log("test-time", "setcontent() time:" + (System.currentTimeMillis() - beginTime));
        beginTime = System.currentTimeMillis();
        setupActivityUI();
        LogUtil.log("test-time", "setupActivityUI() time:" + (System.currentTimeMillis() - beginTime));
        fragment = new ReactFragment();
        fragment.isReactActivity = true;
        // The fragment receives the original intent extras, not the fields the registry lookup may
        // have changed.
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.react_container, fragment);
        // commitAllowingStateLoss does not throw if the state was already saved, at the cost that
        // the add may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returning true in a subclass stops onResume and onStop from forwarding to the fragment.
     */
    public boolean onInterceptViewDidChange() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null && !onInterceptViewDidChange()) {
            fragment.viewOnResume(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fragment != null && !onInterceptViewDidChange()) {
            fragment.viewOnStop(this);
        }
    }

    @Override
    protected String getSwipeName() {
        return getModule();
    }

    /**
     * Called by DebugMenuClickListener; it does nothing before the fragment exists.
     */
    final void showDevMenu() {
        if (fragment != null) {
            fragment.showDev();
        }
    }

    private void setupActivityUI() {
        // cool hides the whole title bar; hideNavBarBottomLine equal to 1 hides only its bottom
        // line, and any other value keeps it.
        if (mCool) {
            titleBarCommon.setVisibility(View.GONE);
        }
        if (mShowBootomLine == 1) {
            titleBarCommon.getBottomLine().setVisibility(View.GONE);
        }
        if (mImmersive) {
            StatusBarManager.getInstance().setImmersive(this);
        }
        // A null style leaves the status bar alone; style 1 gives needShadow false, and any other
        // value, such as 0 or 2, gives true.
        if (mStatusBarStyle != null) {
            boolean needShadow = mStatusBarStyle != 1;
            StatusBarManager.getInstance().setStatusBarStyle(this, needShadow, true);
        }
        // The title tap opens the developer menu only when debug mode is on; the title text is set
        // last from mUiTitle.
        if (isDebugMode()) {
            titleBarCommon.getTitleView().setOnClickListener(new DebugMenuClickListener(this));
        }
        setTitleBarTitle(getUITitle());
    }

    @Override
    public String getUITitle() {
        return mUiTitle;
    }

    public String getAssetsName() {
        return mLocalAssets;
    }


    @Override
    public boolean isCool() {
        return mCool;
    }

    @Override
    public String getH5Source() {
        return mH5Source;
    }


    @Override
    protected void onDestroy() {
        // The fragment is told first, while the activity has not yet run its own teardown.
        if (fragment != null) {
            fragment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public String getModule() {
        return mModule;
    }

    @Override
    public void onEnterWebView() {
        super.onEnterWebView();
        // After the base class handles entering the web view, this activity finishes, so going
        // back does not return to it.
        finish();
    }

    /**
     * Both right-button setters call the base first and then update titleBarCommon if it exists.
     */
    @Override
    public void setRightBtnImageUrl(String iconName) {
        super.setRightBtnImageUrl(iconName);
        if (titleBarCommon != null) {
            titleBarCommon.setRightIconUrl(iconName);
        }
    }

    @Override
    public void setRightBtnText(String iconName) {
        super.setRightBtnText(iconName);
        if (titleBarCommon != null) {
            titleBarCommon.setRightText(iconName);
        }
    }
}
