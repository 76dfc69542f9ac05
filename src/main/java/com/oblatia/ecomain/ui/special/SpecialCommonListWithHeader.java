/*
 * A special-page fragment that stacks an optional header view above a goods list fragment inside a
 * ScrollableLayout, wrapped in a pull-to-refresh frame. syncHeaderView has to supply the header
 * before initView runs, which attaches it. A pull is allowed only when the ScrollableLayout
 * permits it and the content can be pulled down. The refresh itself is handed to the list
 * fragment, which calls back to close the indicator. The back-to-top button scrolls the whole
 * ScrollableLayout, header included.
 */
package com.oblatia.ecomain.ui.special;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableLayout;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.core.LogUtils;

public class SpecialCommonListWithHeader extends SpecialListBaseFragment implements PtrHandler, SpecialListBaseFragment.OnScrollableViewListener {

    public static final String TAG = "SpecialCommonListWithHeader";

    /**
     * Set by syncHeaderView. It is attached only if it is set before initView.
     */
    private View mHeaderView;
    protected SpecialOnlyGoodsListFragment mListFragment;
    protected ScrollableLayout mScrollableLayout;
    protected PtrClassicFrameLayout mPtrClassicFrameLayout;
    private View mScrollableView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_common_special_with_header;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_pull_to_refresh);
        mScrollableLayout = (ScrollableLayout) view.findViewById(R.id.layout_scrollable_container);

        // The RefreshHeader serves both as the header view and as a UI handler, so it receives the
        // pull-state callbacks that drive its display.
        RefreshHeader refreshHeader = new RefreshHeader(getActivity());
        mPtrClassicFrameLayout.setHeaderView(refreshHeader);
        mPtrClassicFrameLayout.addPtrUIHandler(refreshHeader);
        mPtrClassicFrameLayout.setEnabledNextPtrAtOnce(true);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(this);
        // The header stays visible while the refresh runs, until refreshComplete is called.
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);

        LinearLayout mLayoutHeaderContainer = (LinearLayout) view.findViewById(R.id.layout_header_container);
        try {
            if (mHeaderView != null) {
                // A View can have only one parent, so it is detached from any earlier parent
                // first. Otherwise addView would throw IllegalStateException.
                if (mHeaderView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                mLayoutHeaderContainer.addView(mHeaderView);
                mHeaderView.setVisibility(View.VISIBLE);
                mLayoutHeaderContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Reached if attaching the header fails; it is then left out and the container
            // keeps its visibility.
            LogUtils.e(TAG, "attachViewToParent, view root has attached to someone parent, now need to remove it");
        }
        // Runs after mScrollableLayout is found, because initGoodListFragment hands the list to
        // its helper.
        initGoodListFragment();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The ScrollableLayout decides first; the default check then requires the content to be at
        // its top.
        if (mScrollableLayout.isCanPullToRefresh()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    @Override
    public View getScrollableView() {
        // Returns null until the list fragment exists, for example when mInitList is false.
        mScrollableView = mListFragment != null ? mListFragment.getScrollableView() : null;
        return mScrollableView;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Fragment currentFragment = getCurrentPageListFragment();
        if (currentFragment != null && currentFragment instanceof SpecialOnlyGoodsListFragment) {
            SpecialOnlyGoodsListFragment listFragment = (SpecialOnlyGoodsListFragment) currentFragment;
            // The listener is set on each refresh, before forceToRefresh, so completing this
            // refresh closes the indicator. The null check covers a callback arriving after the
            // views are gone.
            listFragment.setOnRefreshCompleteListener(new OnRefreshCompleteListener() {
                @Override
                public void onRefreshComplete() {
                    if (mPtrClassicFrameLayout != null) {
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }
            });
            listFragment.forceToRefresh();
        }
    }

    protected SpecialOnlyGoodsListFragment.OnKeyToTopListener mKeyToTopListener = new SpecialOnlyGoodsListFragment.OnKeyToTopListener() {
        @Override
        public void onKeyToTopClicked() {
            if (mScrollableLayout != null) {
                // Scrolling the outer layout to 0,0 brings the header back into view as well as
                // the list top.
                mScrollableLayout.scrollTo(0, 0);
            }
        }

        @Override
        public void onKeyTopVisibilityChanged(boolean visibility) {

        }

    };

    public void syncHeaderView(@NonNull View view) {
        mHeaderView = view;
    }

    private void initGoodListFragment() {
        // mInitList comes from the base class. When it is false, no list is created and
        // mListFragment stays null.
        if (!mInitList) return;
        LogUtils.d(TAG, " initGoodListFragment");
        mListFragment = (SpecialOnlyGoodsListFragment) super.initGoodListFragment(getActivity(), R.id.layout_list_container, null, null, true);
        mScrollableLayout.getHelper().setScrollableContainer(mListFragment);
        // The listener is installed only when the list has none, so one set elsewhere is kept.
        if (mListFragment != null && mListFragment.getToTopListener() == null) {
            mListFragment.setKeyToTopListener(mKeyToTopListener);
        }
    }

    @Override
    protected Fragment getCurrentPageListFragment() {
        return mListFragment;
    }


}
