/*
 * Fragment that shows the special goods of one brand area as a set of tabbed pages below a header.
 * It takes the area id and title from the intent or from its arguments. It then either builds the
 * tabs from a model handed in through setDataModel or checks the network and asks a
 * SpecialGoodsPresenter for the data. updateTabs builds the pager adapter, links the TabLayout
 * from the header to the pager, styles the tabs and keeps the header's coupon tab and the
 * scrollable container in step with the selected page. Listener classes SpecialGoodsFragment$1 and
 * $4 use the package-private mPresenter and mBrandAreaId.
 */
package com.oblatia.ecomain.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.utils.ColorParseUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.TimeTabView;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.manager.SpecialTabManager;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.SpecialGoodsPresenter;
import com.oblatia.ecomain.presenter.view.ISpecialGoodsView;
import com.oblatia.ecomain.ui.adapter.SpecialFragmentAdapter;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class SpecialGoodsFragment extends SpecialCommonListWithHeader implements OnRefreshCompleteListener,ISpecialGoodsView {
	/**
	 * Package-private so SpecialGoodsFragment$1 can create and use it. It stays null until the
	 * first fetch or retry click.
	 */
	SpecialGoodsPresenter mPresenter;
	private SpecialFragmentAdapter mFragmentAdapter;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;//包含 content 和 tab 的主 viewpager
	private LoadingView mLoadingView;
	/**
	 * Coupon tab models from the last updateTabs, looked up by page position. The list may be
	 * shorter than the page count, so lookups fall back to index 0.
	 */
	private List<CouponTabModel> mCouponTabs;
	private SpecialHeaderController mCouponTabHeader;
	/**
	 * Set true only when the intent leaves mBrandAreaId at 0 and the fragment arguments are read
	 * instead.
	 */
	private boolean embed_main;
	private SpecialHeaderController mHeader;
	private SpecialHeaderBaseView.HeaderDataListener mHeaderDataListener;
	private View mScrollableView;
	/**
	 * Set only from a "title" URI call param. updateSpecialHeader later replaces the shown title
	 * with the brand area name.
	 */
	private String mTitle="";

	public static SpecialGoodsFragment newInstance(Bundle bundle, boolean embed) {
		SpecialGoodsFragment fragment = new SpecialGoodsFragment();
		// Only the bundle is kept as arguments. getIntentData reads brand_area_id from it when the
		// intent gives none.
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayout() {
		return super.getLayout();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initExposure();
		initTitle();
		// When the fragment was entered with data already stored by setDataModel, the tabs are
		// built straight away with no request. Otherwise the network is checked and the data
		// fetched.
		if(mEnterWithData&&mCommonDataModel!=null){
			updateTabs(mCommonDataModel);
		}else {
			checkAndLoadData();
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// Intent extras come first. For example, extras holding brand_area_id 42 set the id and
		// the arguments are never read.
		if (intent != null) {
			initParam(intent.getExtras());
		}
		// Arguments are tried only while the id is still 0, and that path marks the fragment as
		// embedded.
		if (mBrandAreaId == 0) {
			embed_main = true;
			initParam(getArguments());
		}
	}

	private void initParam(Bundle bundle) {
		if (bundle != null) {
			try {
				if (UriCallParams.hasUriCallParamInBundle(bundle)) {
					String id= UriCallParams.getUriCallParamValue("brand_area_id", bundle);
					// A URI param is a string, so it is accepted only when non-empty and numeric.
					// For example, "123" becomes 123L, while "abc" leaves the previous id in
					// place.
					if(!StringUtils.isEmpty(id)&&StringUtils.isNumber(id)){
						mBrandAreaId = Long.valueOf(id);
					}
					mTitle = UriCallParams.getUriCallParamValue("title",bundle);
				} else {
					// Plain bundles carry a long. A missing key yields 0, which overwrites any id
					// set earlier.
					mBrandAreaId = bundle.getLong("brand_area_id", 0);
				}

			} catch (Exception e) {
				// Any exception is printed and swallowed, keeping whatever id and title were set
				// before it.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void beforeInitView(View view) {
		super.beforeInitView(view);
		// Simple class names are compared, so prompt pages are registered only when the host
		// activity's simple name matches SpecialGoodsActivity's.
		if(  getActivity().getClass().getSimpleName().equals(SpecialGoodsActivity.class.getSimpleName())){
			registerPromptPages(TAG);
		}
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		initHeaderView();
		LinearLayout parent= (LinearLayout) baseLayout.findViewById(R.id.layout_list_container);
		mViewPager = new ViewPager(getActivity());
		// A ViewPager created in code has no id of its own, so a fixed resource id is assigned
		// before it is added to the layout.
		mViewPager.setId(R.id.special_with_coupon_tab_view_pager);
		parent.addView(mViewPager);
		mLoadingView = (LoadingView) baseLayout.findViewById(R.id.loading_view_special_coupons_tab);
		if(!StringUtils.isEmpty(mBrandAreaBgColor)){
			// The brand area colour string is parsed with black_f passed as the second argument.
			// Without a colour string, the skin's bottom_bg drawable is used instead.
			mPtrClassicFrameLayout.setBackgroundColor(ColorParseUtils.parseColor(mBrandAreaBgColor,getResources().getColor(R.color.black_f)));
		}else{
			SkinManager.getInstance().setDrawable(mPtrClassicFrameLayout,R.drawable.bottom_bg);
		}
	}

	@Override
	public View getScrollableView() {
		return super.getScrollableView();
	}

	private void initHeaderView() {
		LinearLayout parent = (LinearLayout) baseLayout.findViewById(R.id.layout_header_container);
		mHeader = new SpecialHeaderController(this, false);
		mHeader.setTopSingleGoodItem(getTopSingleGoodItem());
		mHeader.setOnRefreshCompleteListener(this);
		// The coupon-tab header and mHeader point to the same controller instance. mTabLayout
		// comes from it, so initView must run before updateTabs.
		mCouponTabHeader = mHeader;
		mCouponTabHeader.attachToParent(parent,null);
		mHeaderDataListener = mHeader.getDataListener();
		mTabLayout = mHeader.getTabLayout();
	}

	@Override
	protected void initListener() {
		super.initListener();
		// A tap on the loading view refetches through SpecialGoodsFragment$1, skipping the network
		// check of checkAndLoadData.
		mLoadingView.setOnClickListener(new SpecialGoodsFragment$1(this));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				if (mFragmentAdapter != null) {//切换 content fragment
					Fragment fragment = mFragmentAdapter.getItem(position);
					if (fragment != null && fragment instanceof SpecialOnlyGoodsListFragment) {
						mListFragment = (SpecialOnlyGoodsListFragment) fragment;
						if (mListFragment.getToTopListener() == null){
							mListFragment.setKeyToTopListener(mKeyToTopListener);
						}
						SpecialTabManager manager = mFragmentAdapter.getTabManager();
						SpecialOnlyGoodsListFragment current = manager.getFragment(position);
						// The scrollable layout is pointed at the tab manager's fragment for the
						// new position, and only when it differs from the current container.
						if(mScrollableLayout.getHelper().getScrollableContainer()!=current){
							mScrollableLayout.getHelper().setScrollableContainer(current);
						}
					}
				}
				if (mCouponTabHeader != null && mCouponTabs != null && mCouponTabs.size() > 0) {//切换 header 中的内容
					// Positions past the coupon list fall back to the first coupon tab. For
					// example, with 3 coupon tabs, page 4 shows coupon tab 0.
					if (position < 0 || position >= mCouponTabs.size()) {
						position = 0;
					}
					mCouponTabHeader.updateCouponTab(mCouponTabs.get(position));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * 检查网络并且初始化数据
	 */
	private void checkAndLoadData() {
		boolean networkConnected = NetworkUtils.isNetworkConnected(getActivity().getApplicationContext());
		if (!networkConnected) {
			mLoadingView.setVisibility(View.VISIBLE);
			// When offline and the view is in status 111101, the switch to 30300001 waits 2000 ms.
			// Any other status switches at once.
			if (mLoadingView.getStatus() == 111101) {
				mLoadingView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mLoadingView != null){
							mLoadingView.setStatus(30300001);
						}
					}
				}, 2000);
			} else {
				mLoadingView.setStatus(30300001);
			}
		} else {
			fetchData();
		}
	}

	/**
	 * The presenter is created on the first fetch (or the first retry click, SpecialGoodsFragment$1)
	 * and reused later.
	 */
	private void fetchData() {
		if (mPresenter == null){
			mPresenter = new SpecialGoodsPresenter(this);
		}
		if (!AppVersionUtils.isLiteVersion()) {
			mPresenter.preload();
		}
		// The request uses the current mBrandAreaId, which stays 0 when neither the intent nor the
		// arguments supplied one.
		mPresenter.requestSpecialGoods(mBrandAreaId);
	}

	private void initTitle() {
		// Passing -1 as the right button resource sets the right button. The title starts as
		// mTitle and is empty unless a URI title was given.
		titleBarCommon.setRightButtonRes(-1).setLeftButtonRes(R.drawable.nav_btn_back_black).setTitle(mTitle);
		// The back button logs a "cancel" event and calls the activity's onBackPressed through
		// SpecialGoodsFragment$4.
		titleBarCommon.setLeftButtonListener(new SpecialGoodsFragment$4(this));
	}

	@Override
	public void updateSpecialHeader(SpecialGoodsModel data) {
		titleBarCommon.setTitle(data.brand_area_name);
	}

	@Override
	public void updateTips(TaeTipsModel data){

	}
	/**
	 *
	 * 变换tab的颜色
	 */
	private void updateTabColor(TabLayout.Tab tab, int coloRes){
		// Returns silently when the tab, its custom view or its tab_text view is missing. Colours
		// therefore only change on tabs that updateTabViews gave a custom view.
		if (tab == null)return;
		View view = tab.getCustomView();
		if (view == null)return;
		TextView tv = (TextView) view.findViewById(R.id.tab_text);
		if (tv != null){
			SkinManager.getInstance().setTextColor(tv,coloRes);
		}
	}
	@Override
	public void updateTabs(SpecialGoodsModel data) {
		if (data == null){
			return;
		}
		if ((data.is_hide_tab)) {//不展示tab
			// Only hides the tab strip. Pages are still built and page 0 is shown further down.
			ViewUtils.setVisible(mTabLayout, false);
		}
		if (mHeaderDataListener!=null)mHeaderDataListener.onGoodsUpdated(data);
		mFragmentAdapter = new SpecialFragmentAdapter(getChildFragmentManager(), data,getArguments());//生产 content fragment 的 adapter，还需要传入 初始的数据
		mFragmentAdapter.setKeyToTopListener(mKeyToTopListener);
		mViewPager.setAdapter(mFragmentAdapter);
		// Set before the tab selection below, so any page-change callback it triggers looks up the
		// new coupon list.
		mCouponTabs = data.coupon_tabs;
		// The adapter must already be set here, as setupWithViewPager creates the tabs from the
		// pager's pages.
		mTabLayout.setupWithViewPager(mViewPager);
		// With visible tabs, selecting tab 0 moves the linked pager. With hidden tabs, the pager
		// is set to page 0 directly, without animation.
		if (!data.is_hide_tab) {
			TabLayout.Tab tab = mTabLayout.getTabAt(0);
			if (tab != null) {
				tab.select();
			}
		}else{
			mViewPager.setCurrentItem(0,false);
		}
		// The cast is unchecked, so the adapter's first page must be a
		// SpecialOnlyGoodsListFragment. It receives the models stored by setDataModel.
		mListFragment = (SpecialOnlyGoodsListFragment) mFragmentAdapter.getItem(0);
		mListFragment.setDataModel(mCommonDataModel,mDataListModel);
		// A selected tab turns eco_red_b, an unselected one black_A.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				updateTabColor(tab,R.color.eco_red_b);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				updateTabColor(tab,R.color.black_A);

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Runs after setupWithViewPager has created the tabs, replacing their views with the
		// custom ones that updateTabColor looks into.
		updateTabViews();
		if (mCouponTabHeader != null) {
			if (mCouponTabs != null && mCouponTabs.size() > 0) {
				mCouponTabHeader.updateCouponTab(mCouponTabs.get(0));
			}
		}
		if (mFragmentAdapter != null && mFragmentAdapter.getTabManager()!=null){
			// The first page's fragment becomes the scroll container. onPageSelected switches it
			// on later page changes.
			mScrollableLayout.getHelper().setScrollableContainer(mFragmentAdapter.getTabManager().getFragment(0));
		}
	}
	@Override
	public void setDataModel(SpecialGoodsModel data, SpecialTabModel mTabModel) {
		// Stored for onActivityCreated, which builds the tabs from this model when entered with
		// data, and for updateTabs, which passes both models to the first list fragment.
		this.mCommonDataModel = data;
		this.mDataListModel = mTabModel;
	}


	private void updateTabViews(){
		TimeTabView tabView = new TimeTabView(getContext());
		tabView.setupTabLayout(mTabLayout,10);
		int tabCount = mTabLayout.getTabCount();
		// The tab count is read after setupTabLayout and is used as each tab's index for
		// createTabView.
		for (int i=0;i<tabCount;i++){
			TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
			CharSequence title = mTabLayout.getTabAt(i).getText();
			// Tabs with no text keep their default view, so updateTabColor leaves them unchanged.
			if (title != null){
				tabAt.setCustomView(tabView.createTabView(title.toString(),i));
			}
		}
	}

	/**
	 *
	 * 商品的状态loadingview
	 */
	@Override
	public void updateLoading(int loadingStatus,String string) {
		// With an empty message only the status changes. Otherwise the status is shown together
		// with the given text.
		if (StringUtils.isEmpty(string)){
			mLoadingView.setStatus(loadingStatus);
		}else{
			mLoadingView.setContent(loadingStatus,string);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Pull-to-refresh needs both the scrollable layout's permission and PtrDefaultHandler's
		// check that the content can be pulled down.
		if (mScrollableLayout.isCanPullToRefresh()) {
			return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
		}
		return false;
	}

	@Override
	public void onRefreshComplete() {
		// Registered with the header in initHeaderView. This ends the pull-to-refresh state once
		// the header reports completion.
		if (mPtrClassicFrameLayout != null){
			mPtrClassicFrameLayout.refreshComplete();
		}
	}

	/**
	 * @return 此处是否需要拦截
	 */
	@Override
	public boolean onClose(){
		return super.onClose();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both header references point to the same controller. The tab manager is released only
		// when an adapter was ever built by updateTabs.
		if (mCouponTabHeader != null){
			mCouponTabHeader.destroy();
		}
		if (mHeader != null){
			mHeader.destroy();
		}
		if (mFragmentAdapter != null){
			SpecialTabManager manager = mFragmentAdapter.getTabManager();
			if (manager != null){
				manager.release();
			}
		}
	}

}
