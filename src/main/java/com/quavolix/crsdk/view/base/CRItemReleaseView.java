/*
 * Extends CRBaseItemView (not shown here) with a ViewPager helper and a list-scroll helper, each
 * built with this view. On attach, it registers activity lifecycle callbacks (filtered to its own
 * activity), notifies both helpers, installs the default on-screen strategy and reads the
 * currently visible fragment name; detach undoes these steps. `checkIsScrollOut` is a gate: a
 * closed ad stops observing and calls `onAdClose`; otherwise the call is dropped when the parent
 * fragment is not the visible one or is hidden, and in all other cases it goes to the
 * five-argument hook. `initData` passes the request config to the list helper and works out the
 * parent fragment and the ad position.
 */
package com.quavolix.crsdk.view.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.helper.ListViewScrollHelper;
import com.quavolix.crsdk.helper.ViewPagerChangeHelper;
import com.oblatia.app.common.callback.ResultCallback;

/**
 * 统一处理各种问题
 * 1.判断当前是否是显示的页面，切换activity
 * 2.判断页面是否滑动
 * 3.判断当前view是否滑出屏幕
 */
public abstract class CRItemReleaseView extends CRBaseItemView implements ResultCallback {

    protected static final String TAT = "CRItemReleaseView";
    protected ViewPagerChangeHelper mViewPageHelper;
    protected ListViewScrollHelper mListViewHelper;
    protected int itemPosition;
    protected Fragment mCurrentParentFragment;
    protected int mCurrentItem;
    /**
     * Starts true; `disableScrollListener` can only turn it off.
     */
    protected boolean mEnableScrollListener = true;
    /**
     * Set on attach from CRSDK, updated through `onResult`, and cleared on detach.
     */
    protected String mCurrentVisibleFragmentName;

    public CRItemReleaseView(Context context) {
        super(context);
        // The helpers exist only once the super constructor returns. Because that constructor
        // already calls `initView` and `setListener`, any override reached from there sees them as
        // null, which the null checks elsewhere allow for.
        mViewPageHelper = new ViewPagerChangeHelper(this);
        mListViewHelper = new ListViewScrollHelper(this);
    }

    public CRItemReleaseView(Context context, int layoutId) {
        super(context, layoutId);
        mViewPageHelper = new ViewPagerChangeHelper(this);
        mListViewHelper = new ListViewScrollHelper(this);
    }

    public CRItemReleaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPageHelper = new ViewPagerChangeHelper(this);
        mListViewHelper = new ListViewScrollHelper(this);
    }

    public CRItemReleaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPageHelper = new ViewPagerChangeHelper(this);
        mListViewHelper = new ListViewScrollHelper(this);
    }

    public CRItemReleaseView(Context context, View view) {
        super(context, view);
        mViewPageHelper = new ViewPagerChangeHelper(this);
        mListViewHelper = new ListViewScrollHelper(this);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
    }

    public boolean isEnableScrollListener() {
        return mEnableScrollListener;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }

    public void disableScrollListener() {
        mEnableScrollListener = false;
    }

    public void checkIsScrollOut(int firstVisibleItem, int visibleItemCount, int totalItemCount, boolean isRecyclerView, int scrollState, int offset) {
        // A closed ad stops scroll observation and runs the close hook, and no visibility checks
        // follow.
        if (mCRModel != null && mCRModel.isClosed) {
            if (mListViewHelper != null)
                mListViewHelper.removeObserver();
            onAdClose();
            return;
        }
        // Compares the parent fragment's simple class name, ignoring case, with the recorded
        // visible name; a mismatch means another tab is showing.
        if (this.mCurrentParentFragment != null
                && !TextUtils.isEmpty(mCurrentVisibleFragmentName)
                && !this.mCurrentParentFragment.getClass().getSimpleName().equalsIgnoreCase(mCurrentVisibleFragmentName)) {
            return;
        }
        if (mCurrentParentFragment != null && !mCurrentParentFragment.getUserVisibleHint())
            return;
        // Forwards to the subclass hook without `scrollState`.
        checkIsScrollOut(firstVisibleItem, visibleItemCount, totalItemCount, isRecyclerView, offset);
    }

    public void checkIsScrollOut(int firstVisibleItem, int visibleItemCount, int totalItemCount, boolean isRecyclerView, int offset) {
    }

    public void onAdClose() {

    }

    @Override
    public void initData(Params params) {
        super.initData(params);
        // The model is replaced from `params` even when it is null there; in that case it is taken
        // from `params.data` below.
        this.mCRModel = params.mCRModel;
        if (params != null && params.crRequestConfig != null) {
            if (mListViewHelper != null) {
                mListViewHelper.setCRRequestConfig(params.crRequestConfig);
                mCurrentParentFragment = findParentFragment(params.crRequestConfig.getFragment());
                if (params.mCRModel != null) {
                    // The helper receives the ordinal minus one; for example, ordinal 3 gives
                    // position 2.
                    mListViewHelper.setAdPosition(params.mCRModel.ordinal - 1);
                } else if (params.data != null) {
                    mCRModel = params.data.getCRModel();
                    mListViewHelper.setAdPosition(params.data.getCRModel().ordinal - 1);
                }
            }
        }
    }


    private Fragment findParentFragment(Fragment currentFragment) {
        // Walks up the parents and stops at the first one that is null or a tab fragment,
        // returning that parent. For a chain A→Tab, A gives Tab; for A→B with no tab above, the
        // walk reaches B, whose parent is null, so the result is null and the fragment checks in
        // `checkIsScrollOut` are skipped.
        Fragment resultFragment = currentFragment;
        while (resultFragment != null) {
            if (resultFragment.getParentFragment() == null || isTabFragment(resultFragment.getParentFragment())) {
                resultFragment = resultFragment.getParentFragment();
                break;
            }
            resultFragment = resultFragment.getParentFragment();
        }
        return resultFragment;
    }

    private boolean isTabFragment(Fragment fragment) {
        // Null counts as a tab. Names are matched by substring of the simple class name, so any
        // class whose name contains one of these names also matches.
        if (null == fragment) {
            return true;
        } else if (fragment.getClass().getSimpleName().contains("CommunityMainFragment")) {
            return true;
        } else if (fragment.getClass().getSimpleName().contains("NewsVideoFeedsFragment")) {
            return true;
        } else if (fragment.getClass().getSimpleName().contains("NewsHomeFragment")) {
            return true;
        } else if (fragment.getClass().getSimpleName().contains("SmallVideoFragment")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One callback object per view. Since it is registered on the Application, it sees every
     * activity and forwards only when this view's context is that exact activity, so a wrapped
     * context never matches.
     */
    Application.ActivityLifecycleCallbacks mLifecycleCallBacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (getContext() == activity)
                CRItemReleaseView.this.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (getContext() == activity)
                CRItemReleaseView.this.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public boolean registerActivityLifecycle() {
        // A subclass returning false skips both registration and unregistration. The result must
        // stay the same between attach and detach so the two calls pair up.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (registerActivityLifecycle())
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(mLifecycleCallBacks);
        if (mViewPageHelper != null)
            mViewPageHelper.onAttachedToWindow();
        if (mListViewHelper != null)
            mListViewHelper.onAttachedToWindow();

        // Reinstalls the default strategy on every attach, replacing any custom strategy set
        // earlier.
        setOnScreenStrategy();

        mCurrentVisibleFragmentName = CRSDK.Instance().getCurrentVisibleFragmentName();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registerActivityLifecycle())
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(mLifecycleCallBacks);
        if (mViewPageHelper != null)
            mViewPageHelper.onDetachedFromWindow();
        if (mListViewHelper != null)
            mListViewHelper.onDetachedFromWindow();
        // Cleared so a later attach reads a fresh name instead of a stale one.
        mCurrentVisibleFragmentName = null;
    }

    public void registerListView(ListView listView) {
        if (mListViewHelper != null)
            mListViewHelper.registerListView(listView);
    }

    public void registerRecyclerView(RecyclerView recyclerView) {
        if (mListViewHelper != null)
            mListViewHelper.registerRecyclerView(recyclerView);
    }

    /**
     * 是否需要使用滚动监听
     */
    public boolean observerScrolling() {
        return false;
    }

    public void removeObserver() {
        if (mListViewHelper != null)
            mListViewHelper.removeObserver();
    }

    public boolean ignoreScrolling() {
        return false;
    }

    public void start() {
        if (mListViewHelper != null)
            mListViewHelper.start();
    }

    /**
     * 是否是当前Fragment
     */
    public boolean isCurrentBride() {
        return true;
    }

    public void onPageSelected(int position) {

    }

    public void setOnScreenStrategy(ListViewScrollHelper.OnScreenStrategy strategy) {
        if (mListViewHelper != null) {
            if (strategy == null) {
                // The default counts a child as on screen when any part of it is visible. It
                // reuses one Rect per strategy and ignores `visibility`.
                mListViewHelper.setOnScreenStrategy(new ListViewScrollHelper.OnScreenStrategy() {
                    final Rect rect = new Rect();

                    @Override
                    public boolean checkOnScreen(View child, int visibility) {
                        return child.getGlobalVisibleRect(rect);
                    }
                });
            } else {
                mListViewHelper.setOnScreenStrategy(strategy);
            }
        }
    }

    public void setOnScreenStrategy() {
        setOnScreenStrategy(null);
    }

    public boolean onScreen(View v) {
        Rect r = new Rect();
        v.getHitRect(r);
        // True when any part of `v` is visible on screen.
        return v.getGlobalVisibleRect(r);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public String headViewTag() {
        return "";
    }

    @Override
    public void onResult(Object o) {
        // Only String results update the visible fragment name; all other results are ignored.
        if (o instanceof String) {
            mCurrentVisibleFragmentName = (String) o;
        }
    }

    public ViewGroup getListView() {
        return mListViewHelper.getListView();
    }

    public ViewGroup getItemView() {
        return mListViewHelper.getItemView();
    }
}
