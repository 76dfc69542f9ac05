/*
 * Shows the pregnancy news feed as a pull-to-refresh RecyclerView whose rows come from a
 * PregnancyNewsAdapter, created on the first notifyDataChanged. onActivityCreated finds the views,
 * reads the arguments and starts loading, then binds the pull, loading-view, scroll and touch
 * listeners. A pull, a loading-view tap, a read-hint tap and a matching TextIndexEntry event reach
 * loadData through releaseResource2, refreshPage or LoadClickListener.performClick, and none of
 * these calls it while loading is true. Idle scroll states drive exposure reporting, load-more
 * near the bottom and the back-to-top button, and onDestroyView drops pending handler tasks and
 * the list.
 */
package com.quavolix.news.ui.news_home.pregnancy;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.news.R;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.NewsHomePureFragment;
import com.quavolix.news.ui.news_home.PositionResolver;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.controler.ExposureController;
import com.quavolix.news.ui.news_home.item.SizePair;
import com.quavolix.news.ui.news_home.item.TextIndexEntry;
import com.quavolix.news.ui.news_home.model.HomeCommunityHeaderModel;
import com.quavolix.news.view.news_home.NewsRecyclerView;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.quavolix.pullrefresh.ListFooterUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.quavolix.news.view.news_home.PullToRefreshRecycleView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import de.greenrobot.event.EventBus;

/**
 * 资讯首页
 */
public class PregnancyNewsHomeFragment extends NewsHomePureFragment {

    /**
     * initViews assigns this, and recyclerView is its refreshable view, so it must be set before
     * bindListeners, showTip or onLoadFinished run.
     */
    PullToRefreshRecycleView refreshView;

    /**
     * Identity mapping, so position 5 resolves to 5.
     */
    protected PositionResolver listPositionMapper = new PositionResolver() {
        @Override
        public int resolvePosition(int pos) {
            return pos;
        }
    };

    /**
     * Given to PregnancyNewsAdapter; it returns the position unchanged whether or not
     * recyclerAdapter exists yet.
     */
    protected NewsListBaseAdapter.ItemPositionProvider feedsPositionMapper = new NewsListBaseAdapter.ItemPositionProvider() {
        @Override
        public int getPosition(int pos) {
            if (recyclerAdapter == null) {
                return pos;
            }
            return pos;
        }
    };

    /**
     * @param classifyId  栏目ID
     * @param name        栏目名字
     * @param position    栏目位置
     * @param selectIndex 栏目选择位置
     * @param isSelected  栏目是否被选择
     * @param round       轮次
     */
    public static PregnancyNewsHomeFragment newInstance(int classifyId, String name, int position, int selectIndex, boolean isSelected, int round, boolean isFromNotify) {
        PregnancyNewsHomeFragment fragment = new PregnancyNewsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId", classifyId);
        bundle.putString("classifyName", name);
        bundle.putInt("position", position);
        bundle.putInt("currentSelectedPage", selectIndex);
        bundle.putBoolean("isLoadingNetWokeData", isSelected);
        bundle.putInt("round", round);
        // isFromNotify is stored only when classifyId is 1; for any other id the key is absent
        // from the bundle.
        if (classifyId == 1) {
            bundle.putBoolean("isFromNotify", isFromNotify);
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * @param position    栏目位置
     * @param selectIndex 栏目选择位置
     * @param isSelected  栏目是否被选择
     * @param round       轮次
     */
    public static PregnancyNewsHomeFragment newInstance(int position, int selectIndex, boolean isSelected, int round, boolean isFromNotify) {
        // Builds the same bundle as the longer factory with classifyId fixed to 1 and an empty
        // name, but never stores isFromNotify.
        PregnancyNewsHomeFragment fragment = new PregnancyNewsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId", 1); //写死
        bundle.putString("classifyName", ""); //写死
        bundle.putInt("position", position);
        bundle.putInt("currentSelectedPage", selectIndex);
        bundle.putBoolean("isLoadingNetWokeData", isSelected);
        bundle.putInt("round", round);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds arguments without creating a fragment. autoLoading picks classify 1 and otherwise 4,
     * the selected page equals position, network loading is off and round is 0; for example,
     * buildArguments(false, 2) gives classifyId 4, position 2 and currentSelectedPage 2.
     */
    public static Bundle buildArguments(boolean autoLoading, int position) {
        final Bundle bundle = new Bundle();
        if (autoLoading) {
            bundle.putInt("classifyId", 1); //写死
            bundle.putString("classifyName", ""); //写死
        } else {
            bundle.putInt("classifyId", 4); //写死
            bundle.putString("classifyName", ""); //写死
        }
        bundle.putInt("position", position);
        bundle.putInt("currentSelectedPage", position);
        bundle.putBoolean("isLoadingNetWokeData", false);
        bundle.putInt("round", 0);
        return bundle;
    }


    @Override
    protected int getLayout() {
        return R.layout.layout_news_home_pregnancy_mian;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //init界面
        initViews();
        // The views are found before this point. bindListeners, called last, dereferences
        // refreshView, loadingView and recyclerView, so it must stay after initViews.
        loadArguments();
        //加载网络数据
        initAndLoadConfig();
        loadWhenVisible();
        //绑定事件
        bindListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible calls loadWhenVisible again. reportExposure also runs when the fragment
        // is hidden, but it does nothing unless userVisible is true and the list has items.
        if (isVisibleToUser) {
            LogUtil.d(TAG, "loadCommunityHome: intLogic:setUserVisibleHint");
            loadWhenVisible();
            if (baseAdapter != null) {
                ((PregnancyListAdapter) baseAdapter).refreshVideoPlayback();
            }
        }
        reportExposure();
    }

    private void reportExposure() {
        if (userVisible && talkList.size() > 0) {
            if (baseAdapter != null) {
                ((PregnancyListAdapter) baseAdapter).setTabKey(parentTag, userVisible);
            }
            // Exposure is reported 500 ms later on handler, using the first and last visible
            // positions and the scroll offset read at that moment; onDestroyView removes the task
            // if the view is destroyed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ExposureController.getInstance().handleExposure(PregnancyNewsHomeFragment.this.getFirstVisiblePosition(), PregnancyNewsHomeFragment.this.getLastVisiblePosition(), PregnancyNewsHomeFragment.this.getScrollOffset(), userVisible, PregnancyNewsHomeFragment.this.talkList, classifyName, PregnancyNewsHomeFragment.this.getBaseAdapter(), classifyId);
                }
            }, 500);
        }
    }

    protected void releaseResource2() {
        // Handles pull-to-refresh. With no network it waits 500 ms, then closes the pull header
        // and shows the no-network tip instead of loading; with a network it reloads currentUrl
        // unless a load is already running. Any exception, for example getActivity() returning
        // null after detach, is printed and swallowed.
        try {
            hideLoadingView();
            if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                // A new Handler is used here, so handler.removeCallbacksAndMessages in
                // onDestroyView does not remove this task.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        showTip(getResources().getString(com.quavolix.news.R.string.not_network), PregnancyNewsHomeFragment.this.talkList.size() > 0);
                    }
                }, 500);

            } else {
                if (!loading) {
                    loadData(currentUrl, true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                releaseResource2();
            }
        });
        // Tapping the loading view retries through LoadClickListener, which keeps a reference to
        // this fragment.
        loadingView.setOnClickListener(new LoadClickListener(PregnancyNewsHomeFragment.this));
        getKeyTopView().setCallback(new AKeyTopView.Callback2() {
            @Override
            public void onTriggered() {

            }
        });
        // Only NewsRecyclerView instances are handled, because getFirstVisibleItem comes from that
        // subclass; each state change goes on to onRecyclerScrolled.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView instanceof NewsRecyclerView) {
                    int firstVisibleItem = ((NewsRecyclerView) recyclerView).getFirstVisibleItem();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    onRecyclerScrolled(firstVisibleItem, totalItemCount, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // Tracks vertical finger movement to set the back-to-top button's blocked flag. With
        // lastTouchY at 300, a move to 320 gives direction -20, a downward drag, so
        // setBlocked(false); a move to 280 gives +20 and setBlocked(true). A zero movement leaves
        // the flag unchanged.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                try {
                    float currentY = ev.getRawY();
                    // Masking drops the pointer-index bits, so multi-touch events still match the
                    // POINTER_DOWN and POINTER_UP cases.
                    switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_DOWN:
                            lastTouchY = currentY;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int direction = (int) (lastTouchY - currentY);
                            if (direction != 0) {
                                if (direction < 0) {//下滑
                                    getKeyTopView().setBlocked(false);
                                } else {//上滑
                                    getKeyTopView().setBlocked(true);
                                }
                            }
                            // Updating lastTouchY on every move makes direction the change since
                            // the last event, not since the touch began.
                            lastTouchY = currentY;
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works.
                return false;
            }

        });
    }

    /**
     * Raw Y of the last DOWN or MOVE event, used to compute the drag direction.
     */
    protected float lastTouchY = 0;
    /**
     * Set once the first scroll event is recorded, so news_home_scroll is logged only once per
     * fragment instance.
     */
    protected boolean exposureReported;

    protected void onListScrolled(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Records the scroll statistic on the first call only, then sends scroll status 3 to the
        // adapter if there is one.
        int[] loc = new int[2];
        recyclerView.getLocationInWindow(loc);
        if (!exposureReported) {
            EventLogger.getInstance().recordEvent(getActivity().getApplicationContext(), "news_home_scroll", 43, null);
            exposureReported = true;
        }

        NewsListBaseAdapter adapter = getNewsAdapter();
        if (adapter != null) {
            adapter.dispatchScrollStatus(3);
        }
    }

    protected void onRecyclerScrolled(final int firstVisibleItem, final int totalItemCount, int state) {
        // Load-more threshold: with 20 items, a first visible item of 16 (20 - 4) while idle, not
        // loading and with a non-empty list shows the loading footer and calls loadMoreData.
        final int lastPos = 4;
        int firstLastDiff = -lastPos;
        try {
            if (firstVisibleItem >= totalItemCount + firstLastDiff && state == RecyclerView.SCROLL_STATE_IDLE && !loading && talkList.size() > 0) {//列表底部-显示加载更多
                ListFooterUtil.getInstance().updateFooterView(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");//footerView显示“加载中”
                loadMoreData();//底部加载中才能触发“加载更多数据”
            }
            // On idle, the visible adapter positions are mapped through getOrigPos before exposure
            // is handled with a zero offset, and the back-to-top button fades.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                int first = getNewsAdapter().getOrigPos(getFirstVisiblePosition());
                int last = getNewsAdapter().getOrigPos(getLastVisiblePosition());
                ExposureController.getInstance().handleExposure(first, last, 0, userVisible, talkList, classifyName, getNewsAdapter(), classifyId);

                getKeyTopView().setFaded(true);
            }
            // Dragging sends status 1. Idle sends status 2, after posting ad_stop_scroll on the
            // default EventBus.
            if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                NewsListBaseAdapter adapter = getNewsAdapter();
                if (adapter != null) {
                    adapter.dispatchScrollStatus(1);
                }

            }

            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                EventBus.getDefault().post("ad_stop_scroll");
                NewsListBaseAdapter adapter = getNewsAdapter();
                if (adapter != null) {
                    adapter.dispatchScrollStatus(2);
                }

            }

        } catch (Exception e) {
            // An exception in any step skips the remaining steps for this state change.
            e.printStackTrace();
        }
    }


    protected void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        // getKeyTopView later uses the skin-aware inflater assigned here.
        layoutInflater = SkinManager2.from(getActivity()).getLayoutInflater();
        refreshView = (PullToRefreshRecycleView) this.getRootView().findViewById(R.id.news_home_listview);
        // recyclerView is the refreshable view inside refreshView, so both refer to the same feed.
        recyclerView = (NewsRecyclerView) refreshView.getRefreshableView();
        loadingView = (LoadingView) this.getRootView().findViewById(R.id.news_home_loadingView);
        // The loading status is set unless a cache has been loaded and talkList already has items;
        // in that case the status is left as it is.
        if (!cacheLoaded) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        } else if (talkList == null || talkList.size() < 1) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        initListFooter();
        applyLoadingBackground();
    }

    protected void applyLoadingBackground() {
        try {
            // Skins the rlLoading layout inside refreshView with bottom_bg. A missing view or a
            // skin error is printed and ignored.
            if (this.refreshView != null) {
                RelativeLayout layLoading = (RelativeLayout) refreshView.findViewById(R.id.rlLoading);
                SkinManager.getInstance().setDrawable(layLoading, R.drawable.bottom_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected View getRecyclerView() {
        return  recyclerView;
    }

    /**
     * Created lazily by getKeyTopView and null until first requested.
     */
    private AKeyTopView keyTopView;

    /** The "back to top" button over the list, added to the page the first time it is asked for. */
    protected AKeyTopView getKeyTopView() {
        // The first call adds two full-size views to the root: an empty RelativeLayout and the
        // inflated button layout. Later calls return the same instance, so the views are added
        // only once. It relies on the layoutInflater set in initViews, so it must not be called
        // before initViews.
        if (keyTopView == null) {
            RelativeLayout hintLayout = new RelativeLayout(getActivity());
            keyTopView = new AKeyTopView(getActivity(), hintLayout, null);
            View view = layoutInflater.inflate(R.layout.layout_news_home_a_key_top, null);
            keyTopView.bindViews(view);
            getRootView().addView(hintLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getRootView().addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return keyTopView;
    }

    /** The pregnancy feed has no community header (only the community tab, classify 6, has one). */
    @Override
    protected void initCommunityHeader() {
    }


    @Override
    protected void showTip(String tip, boolean showSize) {
        refreshView.onRefreshComplete();
        refreshView.showRefreshResult(tip);
    }

    /** A load ended: the pull header closes, and an empty list shows why it is empty. */
    @Override
    public void onLoadFinished(boolean refresh) {
        refreshView.onRefreshComplete();
        showEmptyState(false);
    }

    public void showEmptyState(boolean isLocalCache) {
        try {
            // With an empty list, the loading view shows the no-network state when offline and
            // otherwise the no-data message, then applies the white skin. With any items it is
            // hidden, and errors are printed and ignored.
            if (talkList.size() == 0) {
                if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setContent(getActivity(), LoadingView.STATUS_NODATA, "暂无内容，请稍后再试哦~");
                }
                applyWhiteSkin();
            } else {
                hideLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataChanged() {
        try {
            LogUtil.d(TAG, "deleteSeparatorBar updateList" + talkList.size());
            recyclerView.setVisibility(View.VISIBLE);
            // The first call creates the adapter and attaches it to recyclerView. Later calls only
            // refresh its source tag and home fragment, then redraw with notifyDataSetChanged.
            // Passing readHintListener makes a read-hint tap call refreshPage.
            if (recyclerAdapter == null) {
                recyclerAdapter = new PregnancyNewsAdapter(getActivity(), this, layoutInflater, talkList, recyclerView, classifyId, classifyName, feedsPositionMapper, readHintListener);
                ((PregnancyNewsAdapter) recyclerAdapter).setSourceTag(parentTag, userVisible);
                ((PregnancyNewsAdapter) recyclerAdapter).setHomeFragment(this);
                recyclerView.setAdapter(getNewsAdapter());
            } else {
                LogUtil.d(TAG, "deleteSeparatorBar updateList" + recyclerAdapter.getItemCount());
                ((PregnancyNewsAdapter) recyclerAdapter).setSourceTag(parentTag, userVisible);
                ((PregnancyNewsAdapter) recyclerAdapter).setHomeFragment(this);
                getNewsAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public OnCRClickListener getAdClickListener() {
        // Each call returns a new listener. A click opens the ad through INewsModuleOperateStub
        // unless ViewUtil.interceptJump returns true for the activity and model.
        return new OnCRClickListener() {
            @Override
            public void onClick(CRModel model) {
                FragmentActivity activity = getActivity();
                if (!ViewUtil.interceptJump(activity, model)) {
                    ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).handleClickAD(activity, model);
                }
            }
        };
    }

    @Override
    protected void onCommunityHeaderLoaded(HomeCommunityHeaderModel headerModel) {
    }

    /**
     * 加载页点击，点击事件交由切面转发
     */
    static class LoadClickListener implements View.OnClickListener {
        /**
         * Fragment whose loading flag, classifyId and currentUrl performClick reads.
         */
        final PregnancyNewsHomeFragment fragment;

        LoadClickListener(PregnancyNewsHomeFragment fragment) {
            this.fragment = fragment;
        }

        static final void performClick(LoadClickListener listener, View view, JoinPoint joinPoint) {
            // Reloads currentUrl when no load is running. For classifyId 2, a currentUrl that
            // StringUtils.toInt turns into 0 ends the click without loading.
            PregnancyNewsHomeFragment fragment = listener.fragment;
            if (!fragment.loading) {
                if (fragment.classifyId == 2 && StringUtils.toInt(fragment.currentUrl) == 0) {
                    return;
                }
                fragment.loadData(fragment.currentUrl, true, true);
            }
        }

        @Override
        public void onClick(View view) {
            // The click does not load here: WovenClick.run receives this listener, the view and
            // the OnClickInvoker constructor, and OnClickInvoker.run is what calls performClick.
            WovenClick.run(this, view, OnClickInvoker::new);
        }
    }


    public void refreshPage() {
        // Starts the pull-header animation only when it is not already refreshing and the list has
        // items. It then sends the tab refresh event and calls releaseResource2 directly, which
        // reloads when the network is up and no load is running.
        if (!refreshView.isRefreshing() && talkList != null && talkList.size() > 0) {
            refreshView.refresh();
        }
        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).sendTabRefreshEvent();
        releaseResource2();
    }

    public void onEventMainThread(ScrollTopEvent event) {
        // Events for another classifyId are ignored. The jump needs a layout manager and at least
        // one item.
        if (classifyId != event.classifyId) {
            return;
        }
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() != null && recyclerView.getCount() > 0) {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    }

    public void onEventMainThread(SizePair event) {
        onNewsEvent(event);
    }

    public void onEventMainThread(TextIndexEntry event) {
        // Refreshes only when both the index and the text match this fragment; a null classifyName
        // or text never matches.
        if (event.index == classifyId && classifyName != null && event.text != null) {
            if (classifyName.equals(event.text)) {
                refreshPage();
            }

        }
    }

    protected void onNewsEvent(SizePair event) {
        // A null event is ignored.
        if (event == null) {
            return;
        }
        if (event.first == classifyId) {
            getNewsAdapter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // All pending handler tasks are dropped, including the delayed exposure from
            // reportExposure, so none runs against a destroyed view. Then the list is cleared, and
            // the list adapter is notified and released. Exceptions are printed and swallowed.
            handler.removeCallbacksAndMessages(null);
            hideLoadingView();
            talkList.clear();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
                baseAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Given to PregnancyNewsAdapter in notifyDataChanged; a read-hint tap reloads through
     * refreshPage.
     */
    PregnancyNewsAdapter.OnReadHintListener readHintListener = new PregnancyNewsAdapter.OnReadHintListener() {
        @Override
        public void onReadHintClick() {
            refreshPage();
        }
    };
    /**
     * The ListView adapter's counterpart, which also ends in refreshPage.
     */
    PregnancyListAdapter.OnListReadHintListener listReadHintListener = new PregnancyListAdapter.OnListReadHintListener() {
        @Override
        public void onReadHintClick() {
            refreshPage();
        }
    };
}
