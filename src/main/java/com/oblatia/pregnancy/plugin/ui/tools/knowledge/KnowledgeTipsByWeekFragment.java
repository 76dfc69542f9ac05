/*
 * Fragment showing a paged, pull-to-refresh list of knowledge tips for one week. initView reads
 * the arguments and sets up the list, and a refresh posted 500 ms later sends the first request.
 * refresh and loadNextPage set the mode flags and page before requestData asks the controller for
 * tips; results come back asynchronously through onEventMainThread, which fills the tips list
 * shared with the adapter and the click listeners. Scrolling to the footer while idle loads the
 * next page whenever hasMore is set and no request is pending.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeTipsByWeekFragment extends
		PregnancyFragment {
	/**
	 * Read from the arguments and also used to drop results whose tipType belongs to another week.
	 */
	private int week;
	@Inject
	KnowledgeTipController mController;
	int mode;
	KnowledgeTipsAdapter adapter;

	/**
	 * Cleared by an empty response, which stops scroll paging until a later response has tips.
	 */
	private boolean hasMore = true;
	private int page = 1;
	/**
	 * initView overwrites this with the "id" argument, which defaults to 0 there.
	 */
	private int contentId = -1;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private LoadingView loadingView;
	/**
	 * The adapter holds this same list instance, so it is cleared and appended in place and never
	 * replaced.
	 */
	List<KnowledgeTipDO> tips = new ArrayList<KnowledgeTipDO>();

	private View footerView;
	private ProgressBar footerProgressBar;
	private TextView footerText;
	/**
	 * updateFooter handles ERROR, LOADING, GONE and COMPLETE; NODATA leaves the footer unchanged.
	 */
	public enum LOAD_MORE_STATE {
		NODATA, LOADING, COMPLETE, ERROR, GONE
	}

	private int lastVisiblePosition;
	private Handler handler = new Handler();

	@Override
	protected int getLayout() {
		return R.layout.knowledge_tips_by_week_fragment;
	}



	@Override
	protected void initView(View v) {
		Bundle bundle = getArguments();
		// getArguments must not be null; the fragment expects id, week and mode in its arguments.
		contentId = bundle.getInt("id", 0);
		week = bundle.getInt("week");
		mode = bundle.getInt("mode");
		titleBarCommon.setCustomTitleBar(-1);
		pullListView = (PullToRefreshListView) v.findViewById(R.id.pulllistview);
		loadingView = (LoadingView) v.findViewById(R.id.loadingView);
		setupListView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the pending delayed refresh so it cannot run against views that are gone.
		handler.removeCallbacksAndMessages(null);
	}

	private boolean isRefreshing;
	private boolean isLoadingMore;
	/**
	 * Set from send until the matching week's result arrives, blocking scroll-triggered paging
	 * meanwhile.
	 */
	private boolean isRequesting;
	private void setupListView() {
		listView = (ListView) pullListView.getRefreshableView();
		listView.setClipToPadding(false);
		footerView = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.publci_list_footer_more, null);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_footer);
		footerProgressBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE); // 没有出现就不显示
		// Added before setAdapter, which older Android versions require for footers.
		listView.addFooterView(footerView);
		listView.setDivider(null);
		adapter = new KnowledgeTipsAdapter(getActivity(), tips, mController.getRequester());
		listView.setAdapter(adapter);
		pullListView.setShowIndicator(false);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The pull header is dismissed at once; progress is shown by the loading view
				// instead.
				pullListView.onRefreshComplete();
				refresh();
			}
		});
		pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					int count = adapter.getCount();
					// Paging needs an idle scroll, no request in flight, hasMore, and the last
					// visible position equal to the adapter count; with a count of 20, position 20
					// must be visible.
					if (scrollState == SCROLL_STATE_IDLE && !isRequesting && lastVisiblePosition == count && hasMore) {
						loadNextPage();
					}
				} catch (Exception e) {
					// Any exception here is printed and swallowed so scrolling continues.
					e.printStackTrace();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With first visible item 12 and 9 rows visible, the last visible position is 20.
				lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
			}
		});
		listView.setOnItemClickListener(new KnowledgeTipsByWeekFragment$3(this));
		loadingView.setStatus(LoadingView.STATUS_LOADING); // 加载中
		loadingView.setOnClickListener(new KnowledgeTipsByWeekFragment$4(this));
		// The first request is delayed 500 ms; onDestroyView cancels it if the view is destroyed
		// first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, 500);
	}

	private void loadNextPage() {
		isRefreshing = false;
		isLoadingMore = true;
		// The page is incremented before the request; it is rolled back when the network is
		// unavailable, but an empty response keeps it.
		page++;
		requestData();
	}

	public void refresh() {
		isRefreshing = true;
		isLoadingMore = false;
		// Resetting to page 1; held tips are replaced when the refreshed results arrive.
		page = 1;
		requestData();
	}
	private void requestData() {
		// Without network no request is sent, so no result event follows.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (isRefreshing) {
				// Refresh shows the full-screen loading view; paging shows progress in the footer
				// instead.
				loadingView.setStatus(LoadingView.STATUS_LOADING); // 加载中
			} else if (isLoadingMore) {
				updateFooter(LOAD_MORE_STATE.LOADING);
			} else {
				updateFooter(LOAD_MORE_STATE.GONE);
			}
			// lastId is the id of the last tip held, or -1 when the list is empty or refreshing,
			// and is sent with the page number.
			int lastId = -1;
			if (!isRefreshing && tips.size() > 0) {
				lastId = tips.get(tips.size() - 1).getId();
			}
			// Cleared only by a result event for this fragment's week.
			isRequesting = true;
			listView.setVisibility(View.VISIBLE);
			// The result is not returned here; it arrives later through onEventMainThread.
			mController.loadTips(contentId, week, page, lastId);
		} else {
			listView.setVisibility(View.GONE);
			// Undoes the page increment of loadNextPage, so page 3 goes back to 2 and the same
			// page is asked for next time.
			if (isLoadingMore) page--;
			updateFooter(LOAD_MORE_STATE.GONE);
			loadingView.setStatus(LoadingView.STATUS_NONETWORK); // 无网络
		}
	}

	/**
	 * Converts every held tip, not only the clicked one, and passes the clicked position as the
	 * tag, so position 4 gives tag "4".
	 */
	void openTipsDetail(int position) {
		SerializableList<TipsDetailDO> sl = new SerializableList<TipsDetailDO>();
		List<TipsDetailDO> ds = new ArrayList<TipsDetailDO>();
		for(KnowledgeTipDO tDo : tips){
			TipsDetailDO d = new TipsDetailDO();
			d.setUrl(tDo.getUrl());
			d.setId(tDo.getId());
			d.setTitle(tDo.getTitle());
			// The tip's introduction becomes the summary and its thumbnails become the image.
			d.setSummary(tDo.getIntroduction());
			d.setImage(tDo.getThumbnails());
			ds.add(d);
		}
		sl.setList(ds);
		sl.setTag(String.valueOf(position));
		String title = getString(R.string.knowledges_yunqi);
		PregnancyToolDock.instance.startTipsDetailsActivity(getActivity(), sl, title, null);
	}

	private void updateFooter(LOAD_MORE_STATE type) {
		switch (type) {
		case ERROR:
			footerView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.GONE);
			footerText.setText(getString(R.string.loading_error));
			break;
		case LOADING:
			footerView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.VISIBLE);
			footerText.setText(getString(R.string.loading_more));
			break;
		case GONE:
			footerView.setVisibility(View.GONE);
			break;
		case COMPLETE:
			// Complete hides the spinner but keeps the footer text visible.
			footerProgressBar.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			footerText.setText(getString(R.string.loading_complete));
			break;
		}
	}


    /**
     * Handles a tip-load result: it clears the request flag, hides the loading view, ends the pull
     * refresh, and then merges, ends paging or shows a no-data or no-network state.
     */
    public void onEventMainThread(KnowledgeTipController.KnowledgeTipTypedEvent event){
		// Results for another week return before isRequesting is cleared.
		if (event.tipType != week) return;
		isRequesting = false;
		loadingView.setStatus(LoadingView.STATUS_HIDDEN); // 隐藏
		pullListView.onRefreshComplete();
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK); // 无网络
			updateFooter(LOAD_MORE_STATE.GONE);
			// Network is rechecked when the result arrives; if it is lost, the result is discarded
			// and the page rolled back as in requestData.
			if (isLoadingMore) page--;
		} else {
			List<KnowledgeTipDO> list = event.tips;
			if (list != null && list.size() != 0) {
				// A refresh replaces the held tips in place; a page load appends after them.
				if (isRefreshing) tips.clear();
				tips.addAll(list);
				updateFooter(LOAD_MORE_STATE.COMPLETE);
				// Any response with tips turns paging back on, even after an earlier empty page.
				hasMore = true;
				// setupListView creates the adapter before any request is sent, so the else branch
				// is the usual path.
				if (adapter == null) {
					adapter = new KnowledgeTipsAdapter(getActivity(), tips, mController.getRequester());
					listView.setAdapter(adapter);
				} else {
					adapter.loadReadableStates();
					adapter.notifyDataSetChanged();
				}
			} else {
				hasMore = false;
				// An empty next page keeps the current list and shows the complete footer.
				if (isLoadingMore) {
					updateFooter(LOAD_MORE_STATE.COMPLETE);
					return;
				}
				// An empty refresh shows the no-data state without clearing the tips already held.
				loadingView.setStatus(LoadingView.STATUS_NODATA); // 无数据
				updateFooter(LOAD_MORE_STATE.GONE);
			}
		}
	}

}
