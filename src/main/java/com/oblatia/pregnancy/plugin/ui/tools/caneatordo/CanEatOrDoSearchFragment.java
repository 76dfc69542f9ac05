/*
 * Search results screen for two lists: can-eat (type 0) and can-do (type 1). initView finds the
 * views, onLoadMore sets up the list, footer and scroll paging, and initData reads the arguments
 * and starts the first search. search resets paging and clears the list. refreshList shows the
 * matching progress state and asks the controller for a page. onEventMainThread appends the
 * returned page and advances offset, or shows the empty state and a recommendation child fragment.
 * The hosting activity must implement SearchCallback, which supplies the type, the cache flag and
 * the handling of item clicks.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoSearchFragment extends SearchBaseFragment implements SearchListView{

	@Inject
	CanEatOrDoSearchController controller;

	private CanEatOrDoAdapter canDoAdapter;
	private CanEatListAdapter canEatAdapter;
	ListView listView;
	View footerView;
	/**
	 * Read from the arguments. It is sent with can-do requests, and onEventMainThread handles only
	 * events whose position equals it.
	 */
	int allow;
	public static final String FROM_KEY = "from",WORDS_TYPE_KEY="words_type";
	public static final int TYPE_CAN_EAT = 2, TYPE_CAN_DO = 3,FROM_SEARCH=4,TYPE_RECOMMEND=5;
	/**
	 * Where the screen was opened from; FROM_SEARCH makes item clicks report to the controller.
	 */
	int from = 0;
	public static final int PAGE_SIZE = 60;
	/**
	 * Paging offset sent with each request. search resets it to 0 and each non-empty page adds 20.
	 */
	private int offset = 0;
	// 0：能吃列表，1：能做列表
	public int type = 0;
	private boolean hasMore = true;
	String keyword,wordsType ;
	/**
	 * refreshing marks a pull refresh and loadingMore marks a footer load; with both false, a
	 * request is a fresh search. requesting stays true from a request until its event arrives and
	 * blocks scroll-triggered loads meanwhile.
	 */
	private boolean refreshing, loadingMore, requesting;
	/**
	 * Position of the last visible row, updated on every scroll and compared with the adapter
	 * count to trigger paging.
	 */
	private int lastVisibleItem;
	private LoadingView loadingView;
	private FrameLayout recommendContainer;

	private boolean showRecommend;
	private ProgressBar footerProgressBar;
	private TextView footerText;
	int categoryId;
	final List<CanEatListDO> canEatList = new ArrayList<CanEatListDO>();
	
	final List<CanDoListDO> canDoList = new ArrayList<CanDoListDO>();
	private Button searchButton;
	private PullToRefreshListView pullToRefreshListView ;
	private SearchCallback listener;
	private int matters,crowd;
    private CanEatSearchNoResultFragment noResultFragment ;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// This fails fast when the activity is not a SearchCallback. Later code uses listener
			// without null checks in hideNoResult, startRefresh, refreshList and
			// onEventMainThread.
			listener = (SearchCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnItemClickListener");
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.can_eat_or_do_search_fragment;
	}

	@Override
	public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        recommendContainer = (FrameLayout)view.findViewById(R.id.recommendContain);
        showRecommend = new SearchAbTestHelper().hasNoResultContent();
        // Must run before showNoResult and initData, because it assigns listView and creates the
        // adapter that refreshList and the result handler rely on.
        onLoadMore();
        showNoResult();
        // the first search, with the keyword and category the activity handed over
        initData();
	}
	
	@Override
	public void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String remoteResults = bundle.getString("keyword");
			// This local shadows the field; search later stores the value into the field.
			int categoryId = bundle.getInt("CategoryId",0);
			matters = bundle.getInt("matters",0);
            crowd = bundle.getInt("crowd",0);

			// Defaults to 0 when the argument is absent, so only events with position 0 are then
			// handled.
			allow = bundle.getInt("allow");
			wordsType = bundle.getString(WORDS_TYPE_KEY, "4");
			from = bundle.getInt(FROM_KEY,0);

			loadSearchResult(remoteResults,false,categoryId);

		}
		showSoftInput(false);
	}

	/**
	 * 加载搜索结果
	 * @param keyword 搜索关键字
	 */
	@Override
	public  void loadSearchResult(String keyword,boolean fromHistory,int categoryId){
    	// The search uses the wordsType, matters and crowd values that initData stored from the
    	// arguments.
    	search(keyword, wordsType ,categoryId ,matters,crowd);
	}

	@Override
	public void initListeners() {
		boolean needCache = false;
		if(listener != null){
			type = listener.getType();
			needCache = listener.isNeedCache();
		}

		// needCache true passes 1003 and false passes 1004 to either adapter. Only one adapter is
		// made, chosen by the host's type.
		if (type == 0) {

			canEatAdapter = new CanEatListAdapter(getActivity(), canEatList, null,
							needCache ? 1003 : 1004,controller);
			listView.setAdapter(canEatAdapter);

		} else if (type == 1) {
			canDoAdapter = new CanEatOrDoAdapter(getActivity(), canDoList,
					controller, !needCache ? 1004
							: 1003);
			listView.setAdapter(canDoAdapter);
		}
	}

	// 两个适配器都未创建时返回 true
	@Override
	public boolean hasMoreData() {
		// Callers treat true as "skip paging", because getAdapter then returns null.
		return (canEatAdapter == null) && (canDoAdapter == null);
	}

	@Override
	public BaseAdapter getAdapter() {
		if (!hasMoreData()) {
			// The can-do adapter wins if both exist.
			return canDoAdapter != null ? canDoAdapter : canEatAdapter;
		}
		return null;
	}
	
	@Override
	public void onLoadMore() {
		this.listView = (ListView) pullToRefreshListView.getRefreshableView();
		listView.setClipToPadding(false);
		LayoutInflater mInflater = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater();
		footerView = mInflater.inflate(R.layout.publci_list_footer_more, null);
		footerText = (TextView) footerView
				.findViewById(R.id.tv_footer);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.pb_footer);
		footerProgressBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		// The footer sits after the items, so its list position equals the item count; the click
		// and scroll code depend on this.
		listView.addFooterView(footerView);
		listView.setDivider(null);
		initListeners();
		// Pull gestures are turned off here, though a refresh listener is still registered.
		pullToRefreshListView.setPullToRefreshEnabled(false);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				startRefresh();
			}
		});
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					if (hasMoreData()) {
						return;
					}
					int total = getAdapter().getCount();
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !requesting
							&& lastVisibleItem == total) {
						hideNoResult();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisiableItem,
					int visibleItemCount, int totalItemCount) {
				// Zero-based index of the last visible row: for example, first visible 5 with 8
				// rows visible gives 12.
				lastVisibleItem = firstVisiableItem + visibleItemCount - 1;
				if (!hasMoreData()) {

					// This prefetches ahead of the end. With 40 items, total is 30, so when row 30
					// becomes the last visible one, with hasMore set, the next page is requested.
					int total = getAdapter().getCount() - 10;
					if (!requesting && lastVisibleItem == total && hasMore) {
						hideNoResult();
					}

					if (!requesting
							&& lastVisibleItem == getAdapter().getCount() + 2
							&& hasMore) {
						hideNoResult();
					}		
				}
				
			}
		});
		// Registered after the footer is added; the listener ignores taps on the footer position.
		listView.setOnItemClickListener(new CanEatOrDoSearchFragment$3(this));
	}
	
	@Override
	public void showNoResult() {
		loadingView.setStatus(LoadingView.STATUS_HIDDEN);
		// Hides the loading view and makes a tap on it re-run refreshList.
		loadingView.setOnClickListener(new CanEatOrDoSearchFragment$4(this));

	}

	@Override
	public void search(String keyword, int categoryId,int matters,int allow) {

	}	
	public void search(String keyword,String wordsType,int categoryID,int matters,int crowd) {
        // 每次请求数据前，将之前的推荐页隐藏
        if (noResultFragment != null && noResultFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().hide(noResultFragment).commit();
        }
        if(listener != null){
			type = listener.getType();
		}

		this.keyword = keyword;
		this.categoryId = categoryID;
		this.wordsType = wordsType;
		// Restarting at offset 0 with both flags false makes refreshList show the full-screen
		// loading state rather than the footer.
		offset = 0;
		refreshing = false;
		loadingMore = false;
		this.matters = matters;
		this.crowd = crowd;

		DensityUtil.getScreenHeight(getActivity());
		if (type == 0) {
				canEatList.clear();
				if (canEatAdapter != null) {
					canEatAdapter.setExposureTag(keyword);
					canEatAdapter.setFromTag(pageOffsetAnchor);
					canEatAdapter.setFromTag(wordsType);
					// Notifying right after the clear empties the visible list before the new page
					// arrives.
					canEatAdapter.notifyDataSetChanged();
				}

		} else if (type == 1) {

			canDoList.clear();
			
			if (canDoAdapter != null) {
				canDoAdapter.setSearchKeyword(keyword);
				canDoAdapter.setSearchSource(pageOffsetAnchor);
				canDoAdapter.setSearchSource(wordsType);
				canDoAdapter.notifyDataSetChanged();
			}
			
		}
		refreshList();
	}

	@Override
	public void hideNoResult() {
		// Marks a footer load of the next page at the current offset.
		refreshing = false;
		loadingMore = true;

		// The request is skipped only when the host wants caching and the network is down.
		if(!listener.isNeedCache() || NetworkUtils.isNetworkAvailable(getActivity())){
			refreshList();
		}
	}

	@Override
	public void startRefresh() {
		refreshing = true;
		loadingMore = false;
		if(!listener.isNeedCache() || NetworkUtils.isNetworkAvailable(getActivity())){
			refreshList();
		}
	}

	@Override
	public void refreshList() {
		// The request proceeds when cached results may be used or the network is up. Otherwise the
		// list is hidden and the no-network view shows, and a tap on it comes back here.
		if(listener.isNeedCache() || NetworkUtils.isNetworkAvailable(getActivity())){
			// The progress shown depends on the flags: a pull refresh shows the pull spinner, a
			// load-more shows the footer spinner, and a fresh search shows the full-screen loader.
			if (refreshing) {
				pullToRefreshListView.setRefreshing();
				loadingView.setStatus(LoadingView.STATUS_HIDDEN);
			} else {
				if (loadingMore) {
					setLoadMoreState(LOAD_MORE_STATE.LOADING);
					loadingView.setStatus(LoadingView.STATUS_HIDDEN);
				} else {
					setLoadMoreState(LOAD_MORE_STATE.GONE);
					loadingView.setStatus(LoadingView.STATUS_LOADING);
				}
			}
			// Cleared in onEventMainThread, so only one scroll-triggered request is in flight at a
			// time.
			requesting = true;
			listView.setVisibility(View.VISIBLE);

			if (type == 0) {
				controller.searchCanEat(getActivity(),
						listener.isNeedCache(),
						keyword, offset, categoryId,matters,crowd);
			} else if (type == 1) {
				controller.searchCanDo(getActivity(), listener.isNeedCache(), keyword, offset,
						categoryId,allow);
			}
		}
		else{
			listView.setVisibility(View.GONE);
			setLoadMoreState(LOAD_MORE_STATE.GONE);
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}



	}
	
	

	@Override
	public void updateItem(Object obj,int position) {
		// Item clicks and single exact matches both end here and go to the host activity.
		if(listener != null)
			listener.onItemClick(obj);
		else{
			LogUtil.log("you can't do OnItemClickListener!");
		}
	}
	
	@Override
	public void onEventMainThread(CanEatOrDoSearchController.SearchEvent2 event) {
		// Events with another position are ignored and leave requesting unchanged.
		if (allow != event.position) return;
		requesting = false;
		loadingView.setStatus(LoadingView.STATUS_HIDDEN);
		pullToRefreshListView.onRefreshComplete();
		// A refresh response only clears the spinners; its page is not added to the list.
		if (refreshing) {
			return;
		}
		
		if (listener.isNeedCache()
				|| NetworkUtils.isNetworkAvailable(getActivity())) {
			List<CanEatListDO> result = event.canEatList;
			List<CanDoListDO> canDoResult = event.canDoList;
			// An event with neither list holding items counts as no result.
			if ((result == null || result.size() == 0)
					&& (canDoResult == null || canDoResult.size() == 0)) {
				// refreshing is always false here because of the early return above, so only a
				// load-more reaches the "complete" footer.
				if (refreshing || loadingMore) {
					setLoadMoreState(LOAD_MORE_STATE.COMPLETE);
				} else {
					// A fresh search with no results shows either the no-network view or the
					// no-related-content view.
					if(!NetworkUtils.isNetworkAvailable(getActivity())){
						loadingView.setStatus(LoadingView.STATUS_NONETWORK);
					}else{
						loadingView.setContent(LoadingView.STATUS_NODATA, R.string.no_relate_content);
						//无结果，上传统计
						controller.uploadSearchItem(21,event.type == 0?new CanEatListDO():new CanDoListDO(),-1,keyword,wordsType);

					}
					setLoadMoreState(LOAD_MORE_STATE.GONE);
					// Clearing hasMore stops the scroll prefetch until a later page returns items.
					hasMore = false;
                    //推荐
                    if (showRecommend) {
                        if (noResultFragment == null) {
                            noResultFragment = new CanEatSearchNoResultFragment();
                            getChildFragmentManager().beginTransaction().add(R.id.recommendContain,noResultFragment).commit();
                        } else {
                            getChildFragmentManager().beginTransaction().show(noResultFragment).commit();
                        }
                        // commit is asynchronous, so the child's views may not exist yet when
                        // search runs; the child checks for null views.
                        noResultFragment.search(keyword);
                    }
				}
			} else {
				// The offset grows by 20 per non-empty page, whatever the page length. For
				// example, after three pages the next request uses offset 60.
				offset += 20;
				setLoadMoreState(LOAD_MORE_STATE.COMPLETE);
				hasMore = true;
				if (type == 0) {
					// Appends, so pages pile up until search clears the list.
					canEatList.addAll(result);
					canEatAdapter.setExposureTag(event.keyword);
					canEatAdapter.setFromTag(pageOffsetAnchor);
					canEatAdapter.notifyDataSetChanged();

					// When the only result contains the keyword in its title or alias, it opens at
					// once, as if it had been clicked.
					if (!TextUtils.isEmpty(keyword) && canEatList.size() == 1) {
						CanEatListDO canEatDO = canEatList.get(0);
						if (canEatDO.getTitle().contains(keyword) || (!TextUtils.isEmpty(canEatDO.getTitle_alias()) && canEatDO.getTitle_alias().contains(keyword))) {
							// The list was empty before the append, so result.get(0) is the same
							// item as canEatList.get(0).
							updateItem(result.get(0), 0);
						}
					}
				} else if (type == 1) {
					canDoList.addAll(canDoResult);
					canDoAdapter.setSearchKeyword(event.keyword);
					canDoAdapter.setSearchSource(pageOffsetAnchor);
					canDoAdapter.notifyDataSetChanged();
					if (!TextUtils.isEmpty(keyword) && canDoList.size() == 1) {
						CanDoListDO dodo = canDoList.get(0);
						if (dodo.getTitle().contains(keyword) || (!TextUtils.isEmpty(dodo.getTitle_alias()) && dodo.getTitle_alias().contains(keyword))) {
							updateItem(canDoResult.get(0), 0);
						}
					}
				}
			}
		} else {
			// Without cache permission and without network, the page is dropped and the no-network
			// view shows.
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			setLoadMoreState(LOAD_MORE_STATE.GONE);
		}
	}

	/**
	 * 设置加载更多的状态
	 * @param state
	 */
	@Override
	public void setLoadMoreState(LOAD_MORE_STATE state) {
		// ERROR and LOADING show the footer with a message, with the spinner only for LOADING.
		// COMPLETE shows the footer without the spinner, and GONE hides it.
		if (state == LOAD_MORE_STATE.ERROR) {
			footerView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.GONE);
			footerText.setText(getString(R.string.loading_error));
		} else if (state == LOAD_MORE_STATE.LOADING){
			footerView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.VISIBLE);
			footerText.setText(getString(R.string.loading_more));
		} else if (state == LOAD_MORE_STATE.GONE){
			footerView.setVisibility(View.GONE);
		} else if (state == LOAD_MORE_STATE.COMPLETE){
			footerProgressBar.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			footerText.setText(getString(R.string.loading_complete));
		}
	}

}
