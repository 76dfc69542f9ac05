/*
 * Drives a pregnancy home feed screen built on a pull-to-refresh RecyclerView, with a
 * subclass-supplied header placeholder followed by the news talks held in talkList, optionally
 * wrapped by a wallet adapter that inserts extra items. Data arrives through EventBus
 * onEventMainThread handlers that update talkList or the adapter. Wallet loads run only while the
 * home tab is the current tab; otherwise pending flags defer them until a TextEvent names the home
 * tab. A scroll listener tracks whether the list is still above the news title (atTop), forwards
 * header slide offsets to a parent HeaderScrollCallback, and feeds an ExposureTracker whose
 * callbacks map positions for reporting. The controller must be injected before initView runs,
 * because view setup and the initial loads read it.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.StatisticsParams;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.event.NewsHomeSelectedEvent;
import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBase;
import com.quavolix.crsdk.wallet.library.core.BaseWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.quavolix.crsdk.wallet.ybb.BaseHomePageFragmentWallet;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.ExposureController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.item.RecommendTopicEntry;
import com.quavolix.news.ui.news_home.item.RecommendTopicItem;
import com.quavolix.news.ui.news_home.item.SizePair;
import com.quavolix.news.ui.news_home.item.TextIndexEntry;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsAdapter;
import com.quavolix.news.util.DeviceUtil;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.event.PageEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.bean.FragmentVisibleEvent;
import com.oblatia.framework.bean.NeedRefreshEvent;
import com.oblatia.framework.common.AppInfo;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelConfirmListener;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.middleware.event.DataChangeEvent;
import com.oblatia.pregnancy.middleware.event.RefreshAllEvent;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.CommonEvent;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.event.LoadStateEvent;
import com.oblatia.pregnancy.ybbhome.event.QueryEvent;
import com.oblatia.pregnancy.ybbhome.event.ScrollStateEvent;
import com.oblatia.pregnancy.ybbhome.event.TagEvent;
import com.oblatia.pregnancy.ybbhome.event.TalkListEvent;
import com.oblatia.pregnancy.ybbhome.event.TextEvent;
import com.oblatia.pregnancy.ybbhome.exposure.ExposureTracker;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.HomeFeedAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.PlaceholderViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter2.SplitItemsHelper;
import com.oblatia.pregnancy.ybbhome.ui.home.container.BaseHomeFragmentContainer;
import com.oblatia.pregnancy.ybbhome.utils.StatusBarUtils;
import com.oblatia.pregnancy.ybbhome.widget.FloatMsgView;
import com.oblatia.pregnancy.ybbhome.widget.GenderDialog;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;
import com.oblatia.pregnancy.ybbhome.widget.PullHeaderAnimator;
import com.oblatia.pregnancy.ybbhome.widget.im.HRecyclerView;
import com.oblatia.pregnancy.ybbhome.widget.pullListview.PullToMiddleRefreshListView;
import com.oblatia.pregnancy.ybbhome.widget.pullListview.PullToMiddleRefreshRecyclerView;
import com.oblatia.pregnancy.ybbhome.widget.pullListview.RefreshView;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.ybbtools.event.BooleanHolder;
import com.oblatia.pregnancy.ybbtools.event.ContextIntentHolder;
import com.oblatia.pregnancy.ybbtools.event.VoteItem;
import com.oblatia.pregnancy.plugin.utils.DateWheelController;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Abstract base: subclasses supply the header holder, the page shown/hidden hooks, the
 * data-refreshed hook, header events and jumpToDays. The ExposureTracker reports back through
 * onVisibilityChanged.
 */
@RequiresWallet(BaseHomePageFragmentWallet.class)
public abstract class BaseHomePageFragment extends PregnancyHomeBaseFragment implements ExposureTracker.ExposureCallback {
	/**
	 * Static, so it is shared by every instance: set after the gender dialog is shown so
	 * showBabyGenderDialog shows it at most once, until a GenericEventData event clears it.
	 */
	public static boolean babyGenderDialogShown;
	/**
	 * Passed as the last HomeFeedAdapter argument and also used in updateBabyDayState, where page
	 * periodCount - 1 is checked; with periodCount 10 that is page 9.
	 */
	private static final int defaultValue = 1;

	/**
	 * Delivers delayed messages to onItemAnimated through a weak reference, so queued messages do
	 * not keep the fragment alive; if it has been collected the message is dropped.
	 */
	public static class WeakHandler extends Handler {
		private final WeakReference<BaseHomePageFragment> homeFragment;
		/**
		 * True from sendHandlerMessage until the message is handled or cancelled; handleMessage
		 * clears it even when the fragment is gone.
		 */
		public boolean pending;

		public WeakHandler(BaseHomePageFragment homePageFragment) {
			homeFragment = new WeakReference<>(homePageFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseHomePageFragment fragment = homeFragment.get();
			if (fragment != null) {
				fragment.onItemAnimated(msg.what);
			}
			pending = false;
		}
	}

	/**
	 * 头部背景容器
	 */
	protected ViewGroup headerContainer;

	/**
	 * 当前选中页的位置
	 */
	public int currentPosition;
	/**
	 * Page chosen ahead of time; a type-11 CommonEvent copies it into currentPosition and selects
	 * that page.
	 */
	public int pendingPosition;

	protected Activity activity;

	/**
	 * 本次加载时，使用的classifyId
	 */
	private int classifyId;
	/**
	 * Feed items in display order. appendTalks prepends pull batches and appends others, and
	 * callers then run refreshAdapterState so the adapter redraws.
	 */
	protected final List<TalkModel> talkList = new ArrayList<TalkModel>();
	protected HomeFeedAdapter newsAdapter;
	@Inject
	protected HomeFragmentController mHomeFragmentController;
	protected HRecyclerView hRecyclerView;
	/**
	 * Set by selectPage and cleared just before each pull or initial home data load.
	 */
	private boolean pendingRefresh;
	/**
	 * Previous index given to selectPage, compared with the new one to compute goBack.
	 */
	private int lastSelectedPosition;
	/**
	 * 64dp in pixels: the band below the title bar in which the news tag's distance is turned into
	 * a fractional header slide offset.
	 */
	private int headerHeight;
	/**
	 * Subtracted from the news tag's screen y, so offsets are measured from the bottom of the
	 * title bar.
	 */
	protected int titleBarTotalHeight;
	protected View headerView;
	protected View emptyView;
	protected LoadingMoreFooter newsFooter;
	protected PullToMiddleRefreshRecyclerView recyclerView;
	private FloatMsgView floatMsgView;
	/**
	 * Set when home data arrives while another tab is current; the TextEvent handler replays
	 * loadMoneyData once the home tab is named.
	 */
	private boolean pendingDataUpdate;
	/**
	 * Set when a talk batch arrives while another tab is current; the TextEvent handler then loads
	 * the first wallet page.
	 */
	private boolean pendingLoadMore;
	/**
	 * Lets setVisibleToUser fire onPageShown or onPageHidden only on a real change.
	 */
	private boolean isVisibleToUser;
	/**
	 * Real adapter position of the news title, recomputed on every full adapter change; the first
	 * visible position past it clears atTop, and onVisibilityChanged ignores positions at or after
	 * it.
	 */
	private int newsTitlePosition;
	private RecyclerView.AdapterDataObserver adapterDataObserver;
	/**
	 * refreshAfterPull stamps it with tag -1 and the current page; onHomeDataLoaded treats a
	 * returned param with tag -1 as needing a header update.
	 */
	protected HomeDataRequestParam requestParam = new HomeDataRequestParam();
	protected int requestTag = 0;
	protected RefreshView newsRefreshHeader;
	protected PullHeaderAnimator refreshController;
	protected int periodCount;
	/**
	 * Delayed work posted here (gender dialog, initial loads, keyword statistics) is all removed
	 * in onDestroyView.
	 */
	protected Handler handler = new Handler();
	/**
	 * Set by NeedRefreshEvent and when another page becomes visible; cleared when the home tab
	 * becomes visible.
	 */
	protected boolean needsRefreshOnResume = false;
	/**
	 * Cleared once the first visible item passes the news title; only a LoadStateEvent with code 1
	 * sets it back.
	 */
	protected boolean atTop = true; //在顶部，即下拉刷新的区域
	/**
	 * Makes the full 1.0 offset beyond either edge of the band be sent once per exit instead of on
	 * every scroll frame.
	 */
	private boolean headerOffsetClamped = false;
	/**
	 * Index of the role's current page: computed in scheduleInitialLoads and updated by
	 * ScrollStateEvent. Its value modulo periodCount is compared with currentPosition.
	 */
	protected int roleModeIndex;
	/**
	 * Captured once when the fragment is created, so day comparisons keep using that date for the
	 * instance's lifetime.
	 */
	private Calendar today = Calendar.getInstance();
	protected boolean isHidden;
	/**
	 * Zero until the first checkDateChanged call seeds it.
	 */
	protected long lastDateChangeTime;
	protected boolean pendingTabRefresh = false;

	protected WeakHandler weakHandler;
	private boolean pendingFlag = false;
	/**
	 * Shown in turn when a talk list comes back empty; tipIndex picks the next one.
	 */
	private String[] emptyTips = {"暂无更新内容~", "暂无更新内容，去妈妈囤逛逛吧~", "暂无更新内容，去孕妈圈看看吧~"};
	private int tipIndex = 0;
	protected int loadCount;

	protected BaseHomePageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, so sendHandlerMessage and cancelHandlerMessages do nothing if called
		// before onCreate.
		weakHandler = new WeakHandler(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Only a parent fragment implementing HeaderScrollCallback receives header scroll and
		// slide notifications; otherwise the field stays null and those notifications are skipped.
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof HeaderScrollCallback) {
			headerScrollCallback = (HeaderScrollCallback) parentFragment;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs one second after the activity is created; onDestroyView removes it if the view goes
		// away first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showBabyGenderDialog();
			}
		}, 1000L);
	}

	@Override
	protected void initView(View view) {
		// 导航栏总高度： 44dp + 状态栏
		titleBarTotalHeight = DensityUtil.dip2px(getContext(), 44.0F) + DensityUtil.getStatusBarHeight(getContext());
		// For example, at 3x density this is 192 px, the divisor used in updateNewsTagOffset.
		headerHeight = DensityUtil.dip2px(getContext(), 64.0F);
		titleBarCommon.setTitleBarLayout(-1);
		headerContainer = (ViewGroup) view.findViewById(R.id.flHeaderBackgroundContainer);
		// Hook called before the list is looked up, so a subclass can populate the header
		// background container first.
		onHeaderContainerReady(headerContainer);
		recyclerView = (PullToMiddleRefreshRecyclerView) view.findViewById(R.id.refreshRecyclerView);

		// The holder's itemView becomes headerView, which refreshAfterPull needs to be non-null
		// before it does anything.
		PlaceholderViewHolder headerHolder = createHeaderAdapter();
		headerView = headerHolder.itemView;
		onHeaderViewCreated(headerView);

		bindHeaderViews(view, headerHolder);
		// Runs after bindHeaderViews because the posted loads reach refreshAfterPull, which needs
		// recyclerView and headerView in place.
		scheduleInitialLoads();

		//准备开始显示（启动）
		setVisibleToUser(true);
	}

	@Override
	protected int getLayout() {
		return R.layout.ybb_cp_home_recyclerview;
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// Resets the parent header to source type 1 at full offset, the same value sent when the
		// news tag sits below the band.
		notifyScrollOffset(1, 1.0F);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			boolean wasHidden = isHidden;
		}
	}


	/**
	 * The argument means another page became visible: true hides this page and false shows it,
	 * matching the FragmentVisibleEvent handler's calls.
	 */
	private void onVisibilityToggled(boolean visible) {
		if (visible) {
			setVisibleToUser(false);
		} else {
			setVisibleToUser(true);
		}
	}

	protected void setVisibleToUser(boolean visible) {
		if (isVisibleToUser == visible) {
			return;
		}
		isVisibleToUser = visible;
		if (isVisibleToUser) { //展示
			onPageShown();
		} else {
			onPageHidden();
		}
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Logs search keyword statistics three seconds after the view is created.
		scheduleSearchStatistics(3000L);
	}


	private void bindHeaderViews(View view, PlaceholderViewHolder headerHolder) {
		floatMsgView = (FloatMsgView) view.findViewById(R.id.float_msg);
		LinearLayout circleRefreshView = (LinearLayout) view.findViewById(R.id.circleRefreshView);
		View zoomView = view.findViewById(R.id.zoomView);
		// Zero by default. A positive subclass value shifts the pull indicators and news refresh
		// header down and pads the list top, and clipToPadding false lets items scroll through
		// that padding.
		int offset = getHeaderOffset();
		if (offset > 0) {
			StatusBarUtils.offsetTop(circleRefreshView, offset);
			StatusBarUtils.offsetTop(zoomView, offset);
			View newsHeader = view.findViewById(R.id.newsRefreshHeader);
			if (newsHeader != null) {
				StatusBarUtils.offsetTop(newsHeader, offset);
			}
			recyclerView.setPadding(0, offset, 0, 0);
			recyclerView.setClipToPadding(false);
		}

		refreshController = new PullHeaderAnimator(getContext(), circleRefreshView, zoomView);
		recyclerView.setHeaderAnimator(refreshController);
		recyclerView.setItemAnimator(null);
		newsFooter = new LoadingMoreFooter(getActivity());
		recyclerView.setOnRefreshListener(new PullToMiddleRefreshListView.RefreshTriggerListener() {
			@Override
			public void onRefresh() {
				// When the container's selected tab is 3, a pull reloads only the news talks; on
				// any other tab it reloads the page's home data.
				if (BaseHomeFragmentContainer.selectedTab == 3) {
					mHomeFragmentController.loadNewsTalks(activity, "pull", null);
				} else {
					pendingRefresh = false;
					loadDataWithNetworkCheck(true);
				}
			}
		});
		recyclerView.addOnScrollListener(onScrollListener);

		// The adapter is built last, after the footer and the refresh listener exist, because the
		// footer is passed into HomeFeedAdapter.
		initNewsAdapter(headerHolder);
	}

	/**
	 * After scrolling stops while still in the top area, snaps a partly covered news tag up under
	 * the title bar. With headerHeight 192, a tag 100 px below the bar scrolls by 103; the extra 3
	 * px puts it just past the bar, so updateNewsTagOffset sees a negative top.
	 */
	private void scrollToNewsTag(View target) {
		if (!atTop) return;
		View newsTag = target.findViewById(R.id.newsTag);
		if (newsTag != null) {
			int[] location = new int[2];
			newsTag.getLocationOnScreen(location);
			int offset = location[1] - titleBarTotalHeight;
			if (offset > 0 && offset < headerHeight) {
				recyclerView.smoothScrollBy(0, offset + 3);
			}
		}
	}


	protected int getHeaderOffset() {
		return 0;
	}

	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			int firstVisiblePosition = BaseHomePageFragment.this.recyclerView.getFirstVisiblePosition();
			int lastVisiblePosition = BaseHomePageFragment.this.recyclerView.getLastVisiblePosition();
			View firstChild = recyclerView.getChildAt(0);
			//更新导航栏
			if (firstVisiblePosition == 0 && headerScrollCallback != null && firstChild != null) {
				int position = firstChild.getTop() - BaseHomePageFragment.this.recyclerView.getPaddingTop();
				headerScrollCallback.onHeaderScrolled(position);
				onScrollPositionChanged(position);
			}
			updateHeaderByScroll(BaseHomePageFragment.this.recyclerView, firstVisiblePosition);
			// 滑动中
			onScrollStateTick(3);
			if (scrollStateCallback != null) {
				scrollStateCallback.onScrollUpdate();
			}

			// Reports the visible range on every scroll frame; the ExposureTracker calls back
			// onVisibilityChanged for items that appear or disappear.
			exposureTracker.track(firstVisiblePosition, lastVisiblePosition, true);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			CRLogUtils.e(TAG, "................>onScrollStateChanged " + newState);
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				// Display-area checks run only after the list has scrolled past the news title.
				if (!atTop) {
					ViewUtil.checkReportDisplayArea(BaseHomePageFragment.this.recyclerView, false);
				}
				// Loads more when the list settles on its last item and the footer is not already
				// in state 0; setting state 0 first blocks a second request until onTalkListLoaded
				// sets the footer to 1 or 2.
				if (newsFooter != null && newsFooter.getState() != 0) {
					if (BaseHomePageFragment.this.recyclerView.getLastVisiblePosition()
							== BaseHomePageFragment.this.recyclerView.getAdapter().getItemCount() - 1) {
						newsFooter.setState(0);
						mHomeFragmentController.loadNewsTalks(activity, "push", talkList);
					}
				}
			}

			try {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					onScrollStateTick(2);
				}
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					onScrollStateTick(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (scrollStateCallback != null) {
				scrollStateCallback.onScrollStateChangedTo(newState);
			}

			// The snap runs after the callbacks above, so they all see the idle state before the
			// list moves again.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				scrollToNewsTag(BaseHomePageFragment.this.recyclerView);
			}
		}
	};
	/**
	 * Receives this fragment as its callback, so exposure changes come back through
	 * onVisibilityChanged.
	 */
	private final ExposureTracker exposureTracker = new ExposureTracker(this);

	/**
	 * Updates the slide offset first, then, while still at top, switches into news mode the first
	 * time the list passes the title. For example, with the title at real position 5, reaching
	 * first visible position 6 sets the middle position, swaps in the news refresh header and
	 * notifies the wallet; after that, scrolls only update the middle header.
	 */
	private void updateHeaderByScroll(View inner, int firstVisiblePosition) {
		updateNewsTagOffset(inner);
		if (atTop) {
			if (firstVisiblePosition >= newsTitlePosition + 1) { //滑动到新闻标题之下
				atTop = false;
				PregnancyHomeStatisticsController.getInstance().showModuleByCode(27);
				recyclerView.setMiddlePosition(newsTitlePosition + 1);
				if (refreshController != null) {
					refreshController.showCompleteTips("");
				}
				if (newsRefreshHeader != null) {
					newsRefreshHeader.setVisibility(View.VISIBLE);
					recyclerView.setRefreshHeader(newsRefreshHeader);
				}
				notifyScrollOffset(3, 1.0F);
				floatMsgView.onLeaveTop();
				getWallet().callWallet(6, true, null);
			}
		} else {
			recyclerView.updateMiddleHeader();
		}
		// While below the title, the collapsed offset is re-sent on each frame so it overrides any
		// offset sent from the tag position above.
		if (!atTop) {
			notifyScrollOffset(3, 1.0F);
		}
	}

	/**
	 * Maps a position in the news adapter to one in the wallet adapter, which includes the
	 * inserted items; it is unchanged when the wallet adapter is not a MarkWalletBase.
	 */
	private int toRealPosition(int origPos) {
		if (walletAdapter instanceof MarkWalletBase) {
			return ((MarkWalletBase) walletAdapter).getRealPos(origPos);
		} else {
			return origPos;
		}
	}

	/**
	 * Inverse of toRealPosition: maps a wallet adapter position back to the news adapter's own
	 * position.
	 */
	private int toOrigPosition(int realPos) {
		if (walletAdapter instanceof MarkWalletBase) {
			return ((MarkWalletBase) walletAdapter).getOrigPos(realPos);
		} else {
			return realPos;
		}
	}

	/**
	 * Last top sent by updateNewsTagOffset, used to tell scroll direction and to skip repeated
	 * values.
	 */
	private int lastHeaderTop = 0;

	/**
	 * Turns the news tag's distance below the title bar into a slide offset. With headerHeight
	 * 192: moving up from 96 to 48 sends type 3 with 1 - 48/192 = 0.75; moving down from 0 to 48
	 * sends type 1 with 48/192 = 0.25. Leaving the band sends a single full 1.0 value; a screen y
	 * of 0 is ignored.
	 */
	private void updateNewsTagOffset(View inner) {
		View targetView = inner.findViewById(R.id.newsTag);
		if (targetView != null) {
			targetView.getLocationOnScreen(locationOnScreen);
			if (locationOnScreen[1] != 0) {
				int top = locationOnScreen[1] - titleBarTotalHeight;
				if (top >= 0 && top <= headerHeight) {
					if (lastHeaderTop == top) {
						return;
					}
					// An equal top has already returned, so reaching here means top got smaller
					// and the content moved up.
					if (lastHeaderTop >= top) { // 往上滑动
						headerOffsetClamped = false;
						lastHeaderTop = top;
						float offset = 1 - top * 1f / headerHeight;
						notifyScrollOffset(3, offset);
					} else { // 往下滑动
						headerOffsetClamped = false;
						lastHeaderTop = top;
						float offset = top * 1f / headerHeight;
						notifyScrollOffset(1, offset);
					}
				} else if (top < 0 && !headerOffsetClamped) {
					headerOffsetClamped = true;
					lastHeaderTop = top;
					notifyScrollOffset(3, 1.0F);
				} else if (top > headerHeight && !headerOffsetClamped) {
					headerOffsetClamped = true;
					lastHeaderTop = top;
					notifyScrollOffset(1, 1.0F);
				}
			}
		}
	}

	/**
	 * Reused buffer for getLocationOnScreen, so scroll frames do not allocate.
	 */
	private final int[] locationOnScreen = new int[2];


	/**
	 * Builds HomeFeedAdapter over talkList and hands it to the wallet, which may return a wrapping
	 * adapter. The list shows the wrapper when there is one, and the data observer is registered
	 * on whichever adapter is set.
	 */
	private void initNewsAdapter(PlaceholderViewHolder headerHolder) {
		FragmentActivity activity = getActivity();
		LayoutInflater inflater = SkinManager2.from(activity).getLayoutInflater();
		// Identity mapping: news view positions are passed through unchanged.
		NewsListBaseAdapter.ItemPositionProvider positionProvider = new NewsListBaseAdapter.ItemPositionProvider() {
			@Override
			public int getPosition(int newsViewPos) {
				return newsViewPos;
			}
		};

		// When the read hint is tapped: if collapsed, jump to the first news item, play the
		// refresh header's release animation, then pull fresh talks when it ends.
		PregnancyNewsAdapter.OnReadHintListener pullingListener = new PregnancyNewsAdapter.OnReadHintListener() {
			@Override
			public void onReadHintClick() {
				if (newsRefreshHeader != null) {
					scrollToFirstNewsIfCollapsed();
					newsRefreshHeader.animateRelease(new RefreshView.RefreshAnimationListener() {
						@Override
						public void onReleaseAnimationEnd(Animator animator) {
							mHomeFragmentController.loadNewsTalks(BaseHomePageFragment.this.activity, "pull", null);
						}
					});
				}
			}
		};
		newsAdapter = new HomeFeedAdapter(activity, this, inflater, talkList, recyclerView,
				1, "", positionProvider, pullingListener,
				getTabData(), currentPosition, mHomeFragmentController, headerHolder, newsFooter,
				isWalletEnabled(), isSuggestEnabled(), adapterCallback, defaultValue);
		walletAdapter = getWallet().initAdapter(recyclerView, newsAdapter);

		// Class name, current time and a random number make the name distinct per instance; the
		// same string goes to the adapter and into every wallet request bundle.
		autoPlayerName = getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();
		newsAdapter.updateNews(autoPlayerName, true);
		// Must run before registerObserver, which registers on recyclerView.getAdapter() and skips
		// registration when it is null.
		recyclerView.setAdapter(currentAdapter());
		registerObserver();
	}

	private void registerObserver() {
		// Only full data-set changes (onChanged) trigger this. It recomputes newsTitlePosition,
		// refreshes the wallet position lists, then after 800 ms resets exposure and re-reports
		// the visible range.
		adapterDataObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				// -1 when there is no news adapter; otherwise the news start is mapped into wallet
				// adapter positions.
				int origPos = newsAdapter == null ? -1 : newsAdapter.getNewsStartPosition();
				newsTitlePosition = toRealPosition(origPos);
				LogUtil.logFormat(TAG, "updateVoteOptions newsTitleRealPosition: %1$d", newsTitlePosition);
				loadWalletPositions();
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						exposureTracker.reset();
						exposureTracker.track(recyclerView.getFirstVisiblePosition(), recyclerView.getLastVisiblePosition(),
								false);
					}
				}, 800);
				newsAdapter.getVoteAdapter().refreshAdapter();
			}
		};
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (adapter != null) {
			adapter.registerAdapterDataObserver(adapterDataObserver);
		} else {
			LogUtil.d(TAG, "The adatper is null!!");
			// Leaving it null makes unregisterObserver return early.
			adapterDataObserver = null;
		}
	}

	/**
	 * The wallet answers through the two callbacks, which replace adPositions and
	 * suggestPositions.
	 */
	private void loadWalletPositions() {
		getWallet().callWallet(4, null, adPositionCallback);
		getWallet().callWallet(5, null, suggestPositionCallback);
	}

	private void unregisterObserver() {
		if (adapterDataObserver == null) return;
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (adapter == null) return;
		adapter.unregisterAdapterDataObserver(adapterDataObserver);
		adapterDataObserver = null;
	}

	private List<List<? extends IHomeData>> getTabData() {
		// Home data for the current page, also depending on whether the top tab is visible; it is
		// read once, when the adapter is built.
		return mHomeFragmentController.getHomeDataManager().getTabData(isTopTabVisible(), currentPosition);
	}

	private void scheduleInitialLoads() {
		// Finds today's page for the current role before deciding the delay below.
		roleModeIndex = mHomeFragmentController.getRoleModeIndex(mHomeFragmentController.getRoleMode());
		Runnable requestNewsData = new Runnable() {
			@Override
			public void run() {
				pendingRefresh = false;
				loadDataWithNetworkCheck(true);
			}
		};
		// The home data request waits 500 ms only when a period count is known and the current
		// page is not today's page. For example, with periodCount 280 and roleModeIndex 300, today
		// is page 20, so page 20 loads at once and any other page waits 500 ms.
		handler.postDelayed(requestNewsData, periodCount > 0 && currentPosition != roleModeIndex % periodCount ? 500 : 0);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Two seconds after setup, marks the first home request, pulls the news talks and
				// loads the global search keywords.
				NewsHomePreferences.getInstance(BaseHomePageFragment.this.getContext()).setHomeFirstRequest("pregnancy", 1);
				mHomeFragmentController.loadNewsTalks(activity, "pull", null);
				mHomeFragmentController.loadGlobalSearchKeywords();
			}
		}, 2000);
	}

	private void loadDataWithNetworkCheck(boolean refreshNews) {
		// The refresh runs even when offline; the network check only adds a toast.
		refreshAfterPull(refreshNews);
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			ToastUtils.showToast(getContext(), R.string.no_internet);
		}
	}

	/**
	 * 当前页面被选中
	 */
	public void selectPage(int position, boolean refreshNews) {
		// Records the page, updates the empty view for that day, stores it as the remembered floor
		// and broadcasts the selection, then reports statistics and refreshes.
		// lastSelectedPosition is updated before sendPageStatistics reads it.
		currentPosition = position;
		updateBabyDayState(currentPosition);
		// 是否是往回滑动。
		boolean goBack = position > lastSelectedPosition;
		pendingRefresh = true;
		lastSelectedPosition = position;
		// 记录当前位置
		mHomeFragmentController.rememberFloor(position, mHomeFragmentController.getRoleMode());
		EventBus.getDefault().post(new NewsHomeSelectedEvent());
		EventBus.getDefault().post(new ScrollStateEvent(position, mHomeFragmentController.getRoleMode(), goBack));
		sendPageStatistics();
		loadDataWithNetworkCheck(refreshNews);
	}

	/**
	 * 当前页被选中
	 */
	public void selectPageIfChanged(int position, boolean refreshNews) {
		// isSpecialPosition is false here; subclasses can override it to block selecting certain
		// pages.
		if (isSpecialPosition(position)) return;
		selectPage(position, refreshNews);
	}

	/**
	 * 位置选择统计
	 */
	private void sendPageStatistics() {
		HashMap<String, String> map = new HashMap<>();
		// Integer arithmetic on the selected index: page 20 gives (20 % 280 + 1) / 7 = 3, and page
		// 300 wraps to 20 and also gives 3.
		map.put("", ((lastSelectedPosition % 280 + 1) / 7) + "");
		map.put("", StringUtils.concat(mHomeFragmentController.getRoleMode()));
		EventTracker.trackEventMap((Context) getActivity(), "", map);
	}

	protected boolean isSpecialPosition(int position) {
		return false;
	}

	/**
	 * Shows or hides emptyView based on the page's date and the role mode. Role 3 hides it only
	 * when birthday plus position days falls on today's year and day. Role 1 counts from the due
	 * date (or now) minus 280 days: position1 is the days from that start to today, position2 the
	 * days from the date advanced by position + 1 to today. Which branch decides visibility
	 * depends on position1 and on whether the page is periodCount - 1. Any other role hides it.
	 */
	protected void updateBabyDayState(int position) {

		int roleMode = mHomeFragmentController.getRoleMode();

		if (roleMode == 3) {
			Calendar calendar = mHomeFragmentController.getBabyBirthday();
			calendar.add(Calendar.DAY_OF_YEAR, position);

			if (calendar.get(Calendar.YEAR) == this.today.get(Calendar.YEAR)
					&& calendar.get(Calendar.DAY_OF_YEAR) == this.today.get(Calendar.DAY_OF_YEAR)) {
				setHeaderVisibility(false);
			} else {
				setHeaderVisibility(true);
			}
		}
		else if (mHomeFragmentController.getRoleMode() == 1) {
			Calendar yuChanQi = mHomeFragmentController.getYuChanQi();
			// A clone is advanced here, so the controller's due date calendar is not shifted by
			// the adds below.
			Calendar calendar = (Calendar) (yuChanQi == null ? Calendar.getInstance() : yuChanQi).clone();
			calendar.add(Calendar.DAY_OF_YEAR, -280);

			int position1 = DateUtils2.daysBetween(calendar, this.today);

			calendar.add(Calendar.DAY_OF_YEAR, position + 1);
			int position2 = DateUtils2.daysBetween(calendar, this.today);

			if (mHomeFragmentController.getRoleMode() == 1) {
				if (position1 == 0) {
					setHeaderVisibility(position2 != -1);
				} else if (position1 < this.periodCount + 1) {
					setHeaderVisibility(position2 != 0);
				} else if (position == this.periodCount - defaultValue) {
					setHeaderVisibility(false);
				} else {
					setHeaderVisibility(position2 != 0);
				}
			} else {
				setHeaderVisibility(false);
			}
		} else {
			setHeaderVisibility(false);
		}

	}

	/**
	 * Does nothing before the list and header exist, or when the day has changed, in which case
	 * checkDateChanged has already broadcast a date-change intent. Otherwise it stamps
	 * requestParam with tag -1 and the current page and resets the header offset.
	 */
	protected void refreshAfterPull(boolean refreshNews) {
		if (recyclerView == null || headerView == null) return;
		if (checkDateChanged()) return;
		requestParam.setTag(-1);
		requestParam.setPosition(currentPosition);
		notifyScrollOffset(1, 1.0F);
	}

	private void setHeaderVisibility(boolean headerVisible) {
		if (emptyView != null) {
			if (headerVisible) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 判断日期是否改变
	 *
	 * @return
	 */
	protected boolean checkDateChanged() {
		// The first call seeds the timestamp and returns false; a later call on a different day
		// updates it, posts an ACTION_DATE_CHANGED intent wrapped in a ContextIntentHolder, and
		// returns true.
		if (lastDateChangeTime == 0) {
			lastDateChangeTime = System.currentTimeMillis();
		}
		if (!DateUtils2.isSameDay(lastDateChangeTime, System.currentTimeMillis())) {
			lastDateChangeTime = System.currentTimeMillis();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DATE_CHANGED);
			EventBus.getDefault().post(new ContextIntentHolder(activity, intent));
			return true;
		}
		return false;
	}

	protected void refreshAdapterState(boolean needsReport) {
		// With needsReport the news adapter reports its items. The list's adapter is notified
		// unless a report was requested and a wallet adapter exists; only that case skips the
		// notify.
		if (needsReport && newsAdapter != null) {
			newsAdapter.reportNews();
		}
		if (!needsReport || walletAdapter == null) {
			StatusBarUtils.notifyDataChanged(recyclerView.getAdapter());
		}
	}

	protected void removeNewsItem(int newsPosition) {
		// Converts the news index to a news adapter position. With a wallet adapter the removal
		// goes to the wallet at the mapped real position; otherwise the news adapter animates the
		// removal itself.
		int position = newsAdapter.toAdapterPosition(newsPosition);

		if (walletAdapter != null) {
			int newPosition = toRealPosition(position);
			getWallet().callWallet(1, newPosition, null);
		} else {
			newsAdapter.notifyItemRemoved(position);
		}
	}

	private void loadMoneyData() {
		// Skipped without a wallet adapter; the bundle carries only the viewType flag.
		if (walletAdapter == null) return;
		getWallet().loadMoney_0(buildViewTypeBundle(), null);
	}

	private Bundle buildViewTypeBundle() {
		Bundle extraBundle = new Bundle();
		extraBundle.putInt("viewType", isWalletEnabled() ? 1 : 0);
		return extraBundle;
	}

	private void loadMoneyPage(boolean first, int advanceCount) {
		// A first page starts with an advance count of 0; later pages pass the number of items
		// just loaded.
		if (walletAdapter == null) return;
		if (first) {
			getWallet().loadMoney(buildRequestBundle(0), null);
		} else {
			getWallet().loadMoreMoney(buildRequestBundle(advanceCount), null);
		}
	}

	/**
	 * Each call increments roundCounter, so every wallet request carries a new round number.
	 * dataSize counts only items whose recomm_type is not 100.
	 */
	private Bundle buildRequestBundle(int advanceCount) {
		Bundle extraBundle = new Bundle();
		extraBundle.putInt("classifyId", classifyId);
		extraBundle.putInt("dataSize", countNormalItems());
		extraBundle.putInt("", -1);
		extraBundle.putBoolean("enableVideo", true);
		extraBundle.putString("autoPlayerName", autoPlayerName);
		extraBundle.putInt("lastRecordPosition", NewsHomeController.getInstance().getLastRecordPosition(talkList));
		extraBundle.putInt("round", roundCounter++);
		extraBundle.putInt("appId", AppInfo.getAppId());
		extraBundle.putBoolean("showIcon", false);
		extraBundle.putInt("loadDataSize", advanceCount);
		extraBundle.putInt("styleType", 0);
		extraBundle.putInt("viewType", DeviceUtil.isNewStyle(activity) ? 1 : 0);
		extraBundle.putInt("identityType", roleModeToIdentity(mHomeFragmentController.getRoleMode()));
		extraBundle.putInt("new_style", DeviceUtil.getNewsFeedsStyle(getContext()));
		return extraBundle;
	}

	/**
	 * 获取含有真实数据(排除插入的广告)的size
	 */
	private int countNormalItems() {
		// For example, ten items of which two have recomm_type 100 give 8.
		int count = 0;
		for (TalkModel item : talkList) {
			if (item.recomm_type != 100) {
				count++;
			}
		}
		return count;
	}

	/**
	 * news中加载数据成功回调
	 */
	private void appendTalks(List<TalkModel> talks, String title, int clsid) {
		// Null or empty batches change nothing, including classifyId. A pull batch is prepended;
		// when older items exist, their placeholder is removed before one is added to the new
		// batch. Other titles append. The batch's position becomes classifyId for later wallet
		// requests.
		if (talks == null || talks.isEmpty()) return;
		if ("pull".equals(title)) {
			if (talkList.size() > 0) {
				mHomeFragmentController.removeNewsPlaceholder(talkList);
				mHomeFragmentController.addNewsPlaceholder(getContext(), talks);
			}
			talkList.addAll(0, talks);
		} else {
			talkList.addAll(talks);
		}
		classifyId = clsid;
	}

	/**
	 * news中加载数据成功回调
	 */
	private void onTalkListLoaded(TalkListEvent event, int count) {
		// A non-empty batch is merged and the adapter notified. Its wallet page loads now if the
		// home tab is current, or later through pendingLoadMore. The footer then goes to state 1.
		// An empty batch sets the footer to 2 and falls back to cached news while the refresh
		// header has not been found yet.
		if (event.items != null && event.items.size() > 0) {
			if (newsAdapter != null) {
				appendTalks(event.items, event.title, event.position);
				refreshAdapterState(true);
			}
			YbbPregnancyHome2PregnancyStub stub = ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class);
			if (stub.getHomeTabKey().equals(stub.getCurrentTabKey())) {
				pendingLoadMore = false;
				// Only a pull batch starts a first wallet page; other batches ask for more with
				// the given count.
				boolean first = "pull".equals(event.title);
				loadMoneyPage(first, count);
			} else {
				pendingLoadMore = true;
			}
			if (newsFooter != null) {
				newsFooter.setState(1);
			}
			ensureHeaderView();
		} else {
			if (newsRefreshHeader == null) {
				mHomeFragmentController.loadNewsFromCache(getActivity());
			}
			if (newsFooter != null) {
				newsFooter.setState(2);
			}
		}
	}

	/**
	 * 确保头部refresh存在
	 */
	private void ensureHeaderView() {
		// The first successful lookup hides the news refresh header; updateHeaderByScroll shows it
		// after the list leaves the top area.
		View view = getView();
		if (newsRefreshHeader == null && view != null) {
			newsRefreshHeader = (RefreshView) view.findViewById(R.id.newsRefreshHeader);
			newsRefreshHeader.setVisibility(View.GONE);
		}
	}

	/**
	 * 孕妈、宝宝、工具箱数据加载完成
	 */
	private void onHomeDataLoaded(HomeDataLoadEvent event) {
		if (newsAdapter == null) return;
		// Latches true on the first loaded event; LoadStateEvent checks it to decide whether
		// returning to top should refresh.
		if (event.loaded && !newsReceived) {
			newsReceived = true;
		}
		if (event.dataLists != null) {
			newsAdapter.setVoteData(event.dataLists);
			refreshAdapterState(false);
		}
		YbbPregnancyHome2PregnancyStub stub = ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class);
		// Home statistics and wallet data are sent only while the home tab is current; otherwise
		// both flags defer them to the TextEvent handler.
		if (stub.getHomeTabKey().equals(stub.getCurrentTabKey())) {
			pendingTabRefresh = false;
			mHomeFragmentController.postHomeStatistics();
			pendingDataUpdate = false;
			loadMoneyData();
		} else {
			pendingTabRefresh = true;
			pendingDataUpdate = true;
		}
		onDataRefreshed();
		// 200 ms after the data lands, the list returns to the top or, when collapsed, to the
		// first news item.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (atTop) {
					recyclerView.smoothScrollToPosition(0);
				} else {
					scrollToFirstNewsIfCollapsed();
				}
			}
		}, 200);
		//记录首页数据已刷新
		FileStoreProxy.putBooleanDefaultTag("home_data_has_refresh", true);
		if (event.dataLists != null) {
			if (newsAdapter != null) {
				newsAdapter.getVoteAdapter().resetExposure();
			}
		}
		// Tag -1 marks a refresh from refreshAfterPull; replacing it with the page position keeps
		// the header event from firing twice for the same param.
		if (event.requestParam != null && event.requestParam.getTag() == -1) {
			event.requestParam.setTag(event.requestParam.getPosition());
			onHeaderEvent(event);
		}
		//提交搜索词
		ArrayList index = (ArrayList) newsAdapter.getVoteAdapter().findListByType(18);
		mHomeFragmentController.submitSearchKeywords(index);
		newsAdapter.getVoteAdapter().onPageShow();
	}

	/**
	 * 广告可见性上报
	 */
	@Override
	public void onVisibilityChanged(int position, boolean visible) {
		// Only positions from 0 up to, but not including, newsTitlePosition are reported; when
		// newsTitlePosition is 0 or -1 nothing is.
		if (position < 0 || position >= newsTitlePosition) return;
		reportItemExposure(position, visible);
	}

	/**
	 * 判断此position属于广告位置还是内容位置，并上报对应的可见位置。
	 */
	private void reportItemExposure(int mPosition, boolean becomeVisible) {
		// Wallet items are reported through callWallet 3 when the view is a suggest ad, otherwise
		// through callWallet 2, each with a visual index that counts the matching items before it.
		// Content items are mapped to a vote index, reported with the ads before them added, and
		// checked as suggest items unless they just became visible with a valid vote index.
		if (walletAdapter == null) return;
		BaseWallet wallet = getWallet();
		int position = toOrigPosition(mPosition);
		// 是否是广告/用户补充接口的广告
		if (isWalletItem(mPosition)) {
			StatisticsParams params = new StatisticsParams();
			params.mRealPosition = mPosition;
			RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(mPosition);
			if (viewHolder != null && BaseHomePageFragmentWallet.isSuggestAd(viewHolder.itemView)) {
				params.mVisualPosition = newsAdapter.getVoteAdapter().countBeforeAd(position) + countSuggestPositionsBefore(mPosition);
				wallet.callWallet(3, params, null);
			} else {
				params.mVisualPosition = newsAdapter.getVoteAdapter().countBeforeModule(position) + countAdPositionsBefore(mPosition);
				wallet.callWallet(2, params, null);
			}
		} else {
			int newsItemPosition = newsAdapter.getVotePosition(position, becomeVisible);
			boolean changeSuggest = !(becomeVisible && newsItemPosition >= 0);
			if (newsItemPosition >= 0) {
				// For example, vote index 2 with ad positions [1, 4] and real position 6 gives a
				// visual position of 2 + 2 = 4.
				int visualPos = newsItemPosition + countAdPositionsBefore(mPosition);
				StatisticsParams params = new StatisticsParams();
				params.mVisualPosition = visualPos;
				params.mRealPosition = mPosition;
				wallet.callWallet(2, params, null);
				// 通知接口数据可点击上报
				if (becomeVisible) {
					newsAdapter.getVoteAdapter().reportExposureAt(newsItemPosition);
				}
			}
			if (changeSuggest) {
				if (newsAdapter.isSuggestPosition(position)) {
					// Offset from the first suggest item: with the first at 8, position 10 gives
					// 2. isSuggestPosition must be true here, since the list's first entry is
					// read.
					int suggestInnerPosition = position - (Integer) newsAdapter.getSuggestItemPositions().get(0);
					StatisticsParams suggestParams = new StatisticsParams();
					suggestParams.mVisualPosition = suggestInnerPosition + countSuggestPositionsBefore(mPosition);
					suggestParams.mRealPosition = mPosition;
					wallet.callWallet(3, suggestParams, null);
					if (becomeVisible) {
						newsAdapter.getVoteAdapter().reportExposureFor(suggestInnerPosition);
					}
				}
			}
		}
	}

	/**
	 * 计算之前的广告数量
	 */
	private int countAdPositionsBefore(int position) {
		// Counts strictly smaller entries: for [3, 7, 12] and position 10 the result is 2.
		int count = 0;
		for (int i = 0; i < adPositions.size(); i++) {
			if (adPositions.get(i) < position) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 计算之前的用户补充接口的广告数量
	 */
	private int countSuggestPositionsBefore(int position) {
		int count = 0;
		for (int i = 0; i < suggestPositions.size(); i++) {
			if (suggestPositions.get(i) < position) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 是否是广告或者用户补充接口的广告
	 */
	private boolean isWalletItem(int realPosition) {
		// Without a MarkWalletBase wrapper there are no inserted items, so every position counts
		// as content.
		if (walletAdapter == null) return false;
		RecyclerView.Adapter adapter = walletAdapter;
		if (adapter instanceof MarkWalletBase) {
			return !((MarkWalletBase) adapter).isOrigData(realPosition);
		} else {
			return false;
		}
	}

	private HeaderScrollCallback headerScrollCallback;
	/**
	 * wallet中需要用到的接口位置集合
	 */
	private final List<Integer> adPositions = new ArrayList<>();
	private final List<Integer> suggestPositions = new ArrayList<>();

	/**
	 * The callback is told about every scroll frame and every scroll state change from the list
	 * listener.
	 */
	public void setScrollStateCallback(ScrollStateCallback scrollStateCallback) {
		this.scrollStateCallback = scrollStateCallback;
	}

	protected ScrollStateCallback scrollStateCallback;

	public interface ScrollStateCallback {

		/**
		 * scroll监听接口
		 */
		void onScrollUpdate();


		void onScrollStateChangedTo(int newState);
	}

	/**
	 * Invoked by SplitItemsHelper; it notifies the list's adapter without reporting news.
	 */
	private SplitItemsHelper.RefreshCallback adapterCallback = new SplitItemsHelper.RefreshCallback() {
		@Override
		public void refresh() {
			refreshAdapterState(false);
		}
	};

	private String autoPlayerName = "";
	/**
	 * Incremented on every buildRequestBundle call; never reset.
	 */
	private int roundCounter = 0;
	private boolean newsReceived = false;
	@Nullable
	private RecyclerView.Adapter walletAdapter;
	/**
	 * Each result replaces the stored ad positions; a null result leaves the list empty.
	 */
	private final WalletCallBack<List<Integer>> adPositionCallback = new WalletCallBack<List<Integer>>() {
		@Override
		public void onResult(List<Integer> positions) {
			adPositions.clear();
			if (positions != null) {
				adPositions.addAll(positions);
			}
		}
	};
	/**
	 * Same replace-all rule as adPositionCallback, for the suggest item positions.
	 */
	private final WalletCallBack<List<Integer>> suggestPositionCallback = new WalletCallBack<List<Integer>>() {
		@Override
		public void onResult(List<Integer> positions) {
			suggestPositions.clear();
			if (positions != null) {
				suggestPositions.addAll(positions);
			}
		}
	};

	/**
	 * onHeaderSlide receives a source type (1 or 3 in this class) and an offset from 0 to 1;
	 * onHeaderScrolled receives item 0's top minus the list padding.
	 */
	public interface HeaderScrollCallback {

		void onHeaderSlide(int sourceType, float offset);

		void onHeaderScrolled(int scrollY);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Tears down in order: the vote adapter, then every runnable still queued on handler, then
		// the adapter data observer.
		super.onDestroyView();
		if (this.newsAdapter != null) {
			this.newsAdapter.getVoteAdapter().onDestroy();
		}
		handler.removeCallbacksAndMessages(null);
		releaseResources();
		unregisterObserver();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Fires onPageHidden once when the fragment stops, if the page was visible.
		setVisibleToUser(false); //不展示（关闭）
	}

	private void releaseResources() {
	}

	protected void cancelHandlerMessages() {
		// Drops any queued message and clears pending so the handler reads as idle.
		if (weakHandler != null) {
			weakHandler.removeCallbacksAndMessages(null);
			weakHandler.pending = false;
		}
	}

	protected void sendHandlerMessage(int actionType, long delay) {
		// Cancelling first keeps at most one message queued; actionType comes back as msg.what in
		// onItemAnimated.
		cancelHandlerMessages();
		if (weakHandler != null) {
			weakHandler.sendEmptyMessageDelayed(actionType, delay);
			weakHandler.pending = true;
		}
	}

	public abstract void jumpToDays(int days);

	/**
	 * Does nothing until a subclass assigns hRecyclerView; the position is captured and centred
	 * after the delay.
	 */
	public void scrollHRecyclerTo(final int position, long delay) {
		if (hRecyclerView != null) {
			hRecyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					hRecyclerView.scrollToPositionCentered(position);
				}
			}, delay);
		}
	}

	protected abstract void onDataRefreshed();

	protected void onHeaderContainerReady(ViewGroup container) {
	}

	protected abstract PlaceholderViewHolder createHeaderAdapter();

	protected abstract void onHeaderViewCreated(View headerView);

	protected abstract void onHeaderEvent(HomeDataLoadEvent event);

	protected abstract void onPageHidden();

	protected abstract void onPageShown();

	protected boolean isSuggestEnabled() {
		return false;
	}

	protected boolean isWalletEnabled() {
		return false;
	}

	protected boolean isTopTabVisible() {
		return false;
	}

	protected void onScrollPositionChanged(int scrollY) {
	}

	private void onScrollStateTick(int state) {
	}

	private void notifyScrollOffset(int position, float offset){
		// Dropped when the parent fragment does not implement HeaderScrollCallback.
		if (headerScrollCallback != null){
			headerScrollCallback.onHeaderSlide(position, offset);
		}
	}

	@Override
	public void onEventMainThread(GenericEventData holder) {
		super.onEventMainThread(holder);
		// Clearing the static flag lets the gender dialog show again on the next check.
		babyGenderDialogShown = false;
	}

	protected void onAdsLoaded(HashMap<Integer, List<CRModel>> stringObjectHashMap) {

	}

	public void onPageRefresh() {
	}

//=====================================================================
// Event related to home page.
//=====================================================================

	public void onEventMainThread(HomeDataLoadEvent event) {
		// Events for another page are ignored; an event without a request param is always handled.
		if (event.requestParam != null
				&& event.requestParam.getPosition() != currentPosition) {
			return;
		}
		mHomeFragmentController.refreshSearchKeyword();
		updateNewsTitle();
		onHomeDataLoaded(event);
		// The refresh indicator is closed one second later, with no message.
		recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				recyclerView.onRefreshComplete("");
			}
		}, 1000L);
	}

	public void onEventMainThread(TagEvent event) {
		mHomeFragmentController.refreshSearchKeyword();
	}

	private void updateNewsTitle() {
		// 更新标题
		CRLogUtils.e(TAG, ".....updateNewsTitle..............>");
		// A non-empty title is broadcast to search and set on the adapter; whether the title row
		// shows is updated every time.
		final String title = mHomeFragmentController.getNewsTitleName();
		if (!TextUtils.isEmpty(title)) {
			// 通知搜索，头部发生变化
			EventBus.getDefault().post(new QueryEvent(title));
			if (newsAdapter != null) {
				newsAdapter.setHeadTitle(title);
			}
		}
		if (newsAdapter != null) {
			newsAdapter.setHeadVisible(mHomeFragmentController.isNewsTitleShow());
		}
	}

	public void onEventMainThread(PageEvent event) {
		onPageRefresh();
	}

	public void onEventMainThread(RecommendTopicItem topic) {
		// Handled as a push batch, with the list size as the wallet advance count, and the refresh
		// indicator is then closed.
		RecommendTopicResponeModel relist = topic.topic;
		if (relist != null) {
			if (relist.list != null) {
				onTalkListLoaded(new TalkListEvent("push", relist.list, 1), relist.list != null ? relist.list.size() : 0);
				recyclerView.onRefreshComplete("");
			}
		}
	}

	public void onEventMainThread(TalkListEvent event) {
		if (event.items != null && event.items.size() > 0) {
			// The refresh indicator shows the item count. An empty result shows the next tip in
			// turn: calls 0, 1, 2, 3 show tips 0, 1, 2, 0.
			recyclerView.onRefreshComplete(StringUtils.concat("", event.items.size(), ""));
		} else {
			recyclerView.onRefreshComplete(emptyTips[(tipIndex % 3)]);
			tipIndex++;
		}
		onTalkListLoaded(event, 0);
	}

	public void onEventMainThread(RecommendTopicEntry event) {
		// Only entries for position 1 are handled. A missing topic or list triggers an
		// ExposureController news load and sets the footer to 2; otherwise the list is prepended
		// as a pull batch.
		if (event.position != 1) {
			return;
		}
		if (event.topic == null || event.topic.list == null) {
			ExposureController.getInstance().loadNews(getActivity().getApplicationContext(), 1);
			if (newsFooter != null) {
				newsFooter.setState(2);
			}
		} else {
			if (newsAdapter != null) {
				appendTalks(event.topic.list, "pull", event.position);
				refreshAdapterState(true);
			}
			if (newsFooter != null) {
				newsFooter.setState(1);
			}
			ensureHeaderView();
		}
	}


	/**
	 * 各种跳转相关
	 */
	public void onEventMainThread(CommonEvent event) {
		// Type 4 is ignored while refreshing. It acts only for role mode 2, an unknown index
		// (below 0), or when the current page is today's page. It then scrolls to top or to the
		// first news item, reloads news (tab 3) or home data, shows refreshing and returns, so the
		// checks below are skipped.
		if (event.type == 4) {
			//滚动到今天
			if (recyclerView.isRefreshing()) {
				return;
			}

			if (mHomeFragmentController.getRoleMode() == 2
					|| roleModeIndex < 0
					|| (periodCount > 0 && roleModeIndex % periodCount == currentPosition)) {

				if (atTop) { //在顶部
					recyclerView.scrollToPosition(0);
				} else { //不在顶部，
					int pos = newsTitlePosition + 1;
					RecyclerView.Adapter adapter = recyclerView.getAdapter();
					if (adapter != null && pos < adapter.getItemCount()) {
						recyclerView.scrollToPosition(pos);
					}
				}
				if (BaseHomeFragmentContainer.selectedTab == 3) {
					if (newsRefreshHeader != null) {
						RefreshView.RefreshAnimationListener animationListener = new RefreshView.RefreshAnimationListener() {
							@Override
							public void onReleaseAnimationEnd(Animator animation) {
								mHomeFragmentController.loadNewsTalks(activity, "pull", null);
							}
						};
						newsRefreshHeader.animateRelease(animationListener);
					}
				} else {
					pendingRefresh = false;
					loadDataWithNetworkCheck(true);
				}
				recyclerView.showRefreshing();
				return;
			}
		}
		if (isHidden && event.type != 4) {
			int type = event.type;
		}
		// Type 11 moves to the pending page: tracks the event, centres the horizontal list on it
		// and selects it without refreshing news.
		if (event.type == 11) {
			EventTracker.trackWithBuilder(getActivity(), new EventTracker.UmEventBuilder("").addMode(getActivity()));
			currentPosition = pendingPosition;
			scrollHRecyclerTo(currentPosition, 0);
			selectPageIfChanged(currentPosition, false);
		}
		// Type 12 opens the date picker for the current role.
		if (event.type == 12) {
			showDatePickerForRole();
		}
	}

	private void showDatePickerForRole() {
		// Role 1 allows dates from 279 days before the due date to 14 days after it; role 3 from
		// the birthday to three years after it; any other role shows nothing.
		final int roleMode = mHomeFragmentController.getRoleMode();
		if (roleMode == 1) {
			Calendar yuChanQi = mHomeFragmentController.getYuChanQi();
			Calendar min = (Calendar) yuChanQi.clone();
			min.add(Calendar.DAY_OF_YEAR, -279);
			Calendar max = (Calendar) yuChanQi.clone();
			max.add(Calendar.DAY_OF_YEAR, 14);
			showDatePicker(min, max, roleMode);
		} else if (roleMode == 3) {
			Calendar birthday = mHomeFragmentController.getBabyBirthday();
			Calendar max = (Calendar) birthday.clone();
			max.add(Calendar.YEAR, 3);
			showDatePicker(birthday, max, roleMode);
		}
	}

	private void showDatePicker(Calendar min, Calendar max, final int roleMode) {
		// The wheels start at today. On confirm, the three strings are parsed as year, 1-based
		// month and day, so Integer.valueOf throws if any is not numeric. Role 1 maps the date to
		// page 279 minus its day gap to the due date, so a gap of 10 gives 269; role 3 uses the
		// day gap from the birthday. The result goes to jumpToDays.
		final Calendar current = Calendar.getInstance();
		ThreeWheelData wheelData = new DateWheelController(min, max, "选择要跳转的年月", current)
				.getPicker(new DateWheelController.OnDateChangedListener() {

					@Override
					public void onDateChanged(int year, int month, int day) {
					}
				});
		ThreeWheelDialog threeWheelDialog = new ThreeWheelDialog(getActivity(), R.style.antenatal_time_dialog, wheelData);
		threeWheelDialog.setOkSelectionListener(new ThreeWheelConfirmListener() {
			@Override
			public void onConfirm(String... strs) {
				final int y = Integer.valueOf(strs[0]);
				final int m = Integer.valueOf(strs[1]);
				final int d = Integer.valueOf(strs[2]);
				Calendar calendar = Calendar.getInstance();
				calendar.set(y, m - 1, d);
				int position = 0;
				if (roleMode == 1) {
					Calendar poStartDate = mHomeFragmentController.getYuChanQi();
					//怀孕日期
					position = 279 - DateUtils2.daysBetween(calendar, poStartDate);
				} else if (roleMode == 3) {
					Calendar birthday = mHomeFragmentController.getBabyBirthday();
					position = DateUtils2.daysBetween(birthday, calendar);
				}
				jumpToDays(position);
			}
		});
		threeWheelDialog.show();
	}


	public void onEventMainThread(ScrollStateEvent event) {
		// Only events for the current role mode move roleModeIndex.
		if (event.roleMode == mHomeFragmentController.getRoleMode()) {
			roleModeIndex = event.position;
		}
		boolean preNeeds = false;

		if (needsRefreshOnResume) { //需要刷新
			preNeeds = true;
		}
	}


	/**
	 * 准备刷新数据
	 */
	public void onEventMainThread(NeedRefreshEvent event) {
		// Marks that the page should refresh; it is cleared when the home tab becomes visible.
		needsRefreshOnResume = true;
	}

	public void onEventMainThread(SizePair sizePair) {
		// Reports and notifies the adapter through refreshAdapterState.
		refreshAdapterState(true);
	}

	public void onEventMainThread(BooleanHolder event) {
		// Refreshes only when the flag is true and the list is still in the top area.
		if (event.flag) {
			if (atTop) {
				refreshAfterPull(false);
			}
		}
	}

	public void onEventMainThread(VoteItem item) {
		// Vote updates that come from another page index are applied to this page's vote adapter.
		if (currentPosition != item.index) {
			if (newsAdapter != null) {
				newsAdapter.getVoteAdapter().onVoteUpdated(item.vote);
			}
		}
	}

	public void onEventMainThread(TextEvent event) {
		YbbPregnancyHome2PregnancyStub stub = ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class);
		// When the home tab is named, deferred work is replayed in order: statistics, wallet data,
		// then a first wallet page. Each flag is cleared before its work runs, so it runs once.
		if (event.text.equals(stub.getHomeTabKey())) {
			if (pendingTabRefresh) {
				pendingTabRefresh = false;
				mHomeFragmentController.postHomeStatistics();
			}
			if (pendingDataUpdate) {
				pendingDataUpdate = false;
				loadMoneyData();
			}
			if (pendingLoadMore) {
				pendingLoadMore = false;
				loadMoneyPage(true, 0);
			}
		}
		// Runs for every TextEvent; showBabyGenderDialog itself checks the tab, the role and the
		// shown flag.
		showBabyGenderDialog();
	}


	public void onEventMainThread(TextIndexEntry entry) {
		//刷新数据
		scrollToFirstNewsIfCollapsed();
		if (newsRefreshHeader != null) {
			RefreshView.RefreshAnimationListener animationListener = new RefreshView.RefreshAnimationListener() {
				@Override
				public void onReleaseAnimationEnd(Animator animation) {
					mHomeFragmentController.loadNewsTalks(activity, "pull", null);
				}
			};
			newsRefreshHeader.animateRelease(animationListener);
		}
	}

	private void scrollToFirstNewsIfCollapsed() {
		if (!atTop) {
			CRLogUtils.e(TAG, ".....scrollToFirstNews..............>");
			RecyclerView.Adapter adapter = recyclerView.getAdapter();
			// The bounds check skips the jump when the adapter has no item after the title.
			if (adapter != null
					&& newsTitlePosition + 1 < adapter.getItemCount()) {
				recyclerView.scrollToPosition(newsTitlePosition + 1);
			}
		}
	}

	/**
	 * 回到最顶部
	 *
	 * @param event
	 */
	public void onEventMainThread(LoadStateEvent event) {
		// Code 1 makes the top item the middle position again, resets the header and restores the
		// pull animator. After 200 ms it scrolls to 0, marks atTop and tells the float view and
		// the wallet. It refreshes only if no home data has loaded yet and the network is up.
		if (event.code == 1) {
			recyclerView.setMiddlePosition(0);
			recyclerView.resetHeader();
			if (refreshController != null) {
				recyclerView.setHeaderAnimator(refreshController);
			}
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					recyclerView.scrollToPosition(0);
					notifyScrollOffset(1, 1.0F);
					atTop = true;
					floatMsgView.onBackToTop();
					onScrollPositionChanged(0);
					if (!newsReceived) {
						if(NetworkUtils.isNetworkAvailable(getContext())){
							refreshAfterPull(false);
						}
					}
					getWallet().callWallet(6, false, null);
				}
			}, 200);
		} else if (event.code == 2) {
			recyclerView.smoothScrollBy(event.state, 500);
		}
	}

	private RecyclerView.Adapter currentAdapter() {
		// The wallet wrapper when there is one, so observer registration and item counts use the
		// adapter the list actually shows.
		return walletAdapter != null ? walletAdapter : newsAdapter;
	}

	public void onEventMainThread(FragmentVisibleEvent event) {
		// Selecting the home tab shows the page and logs keyword statistics after 300 ms; any
		// other page hides it and marks a refresh as needed.
		if (BaseHomeFragmentContainer.isHomeTabSelected(event.getPageName())) {
			needsRefreshOnResume = false;
			onVisibilityToggled(false);
			scheduleSearchStatistics(300L);
		} else {
			needsRefreshOnResume = true;
			onVisibilityToggled(true);
		}
	}

	private void scheduleSearchStatistics(long delay) {
		// Expects a non-null keyword string: it is split on '|' and each part trimmed, so "a | b"
		// logs ["a", "b"], while text without '|' logs one trimmed word.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String text = mHomeFragmentController.getSearchKeyword();
				List<String> words = new ArrayList<>();
				if (text.contains("|")) {
					String[] strKey = text.split("\\|");
					if (strKey.length > 0) {
						for (String aStrKey : strKey) {
							aStrKey = aStrKey.trim();
							words.add(aStrKey);
						}
					}
				} else {
					words.add(text.trim());
				}
				SearchKeywordStatisticController.logWordsStatistic(3, words, 1, null, null, null);
			}
		}, delay);
	}


	/**
	 * Set when a gender is tapped; the dismiss listener checks it.
	 */
	private boolean genderSelected;
	/**
	 * Uptime before which gender taps are ignored, set 100 ms ahead by dismissDialogLater.
	 */
	long dialogDismissDeadline;

	public void onEventMainThread(DataChangeEvent event) {
		if (event != null && event.data != null) {
			mHomeFragmentController.refreshSearchKeyword();
		}
	}

	final void onSettingsSaved() {
		// After a gender is saved: shows a toast, broadcasts RefreshAllEvent, syncs the user
		// config and dispatches a mode-change operation.
		ToastUtils.showToast(PregnancyHomeApp.getAppContext(), "设置成功！美柚与您共同陪伴宝宝健康成长~");
		EventBus.getDefault().post(new RefreshAllEvent());
		ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class).syncUserConfig2Server();
		ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-1243, "modechange");
	}

	private void showBabyGenderDialog() {
		YbbPregnancyHome2PregnancyStub stub = ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class);

		// Shown only when not already shown, the home tab is current and the role mode is 3. The
		// flag is set only after show, so the early return for a known gender leaves it clear.
		if (!babyGenderDialogShown && stub.getHomeTabKey().equalsIgnoreCase(stub.getCurrentTabKey())
				&& mHomeFragmentController.getRoleMode() == 3) {
			int gender = mHomeFragmentController.getBabyGender();
			// Gender 1 or 2 is already recorded, matching the values the two buttons save.
			if (gender == 1 || gender == 2) return;
			final GenderDialog dialog = new GenderDialog(getActivity(), "");
			dialog.setBoyClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps within the deadline set by a previous tap are ignored, so a double tap
					// saves once.
					if (SystemClock.uptimeMillis() < dialogDismissDeadline) {
						// prevent accidental click
						return;
					}
					ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class).setBabyGender(1);
					dialog.setGender(true);
					genderSelected = true;
					dismissDialogLater(dialog);
					onSettingsSaved();
				}
			});
			dialog.setGirlClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SystemClock.uptimeMillis() < dialogDismissDeadline) {
						// prevent accidental click
						return;
					}
					ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class).setBabyGender(2);
					dialog.setGender(false);
					genderSelected = true;
					dismissDialogLater(dialog);
					onSettingsSaved();

				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (genderSelected) {
						return;
					}
				}
			});

			dialog.show();
			babyGenderDialogShown = true;
		}
	}

	private void dismissDialogLater(final Dialog dialog) {
		// The 100 ms tap-block window outlasts the 50 ms dismiss delay, so taps before the dialog
		// closes are ignored.
		dialogDismissDeadline = SystemClock.uptimeMillis() + 100;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, 50);
	}

	protected void onItemAnimated(int position) {
	}

	/**
	 * Maps role mode 1 to 3, mode 3 to 4, and every other mode to 2, for the identityType field of
	 * wallet requests.
	 */
	private static int roleModeToIdentity(int roleMode) {
		int identity;
		switch (roleMode) {
			case 1:
				identity = 3;
				break;
			case 3:
				identity = 4;
				break;
			default:
				identity = 2;
				break;
		}
		return identity;
	}
}
