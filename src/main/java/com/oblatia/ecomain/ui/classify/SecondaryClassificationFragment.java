/*
 * Screen that lists the items of one secondary category. It offers sort tabs, pull to refresh, a
 * switch between single-column and grid layouts, a back-to-top button and an optional search icon.
 * initLogic creates a SecondaryClsPresenter that loads cached data first and then network data,
 * and the fragment implements the view methods it reports to. updateItems makes mItemLists the
 * list that is sorted, stamped with a view type and given to SecondaryClsAdapter. Tab selection
 * and the style toggle reuse that list. The numbered listener classes handle the icon and
 * loading-view clicks and read the fragment's package-private fields.
 */
package com.oblatia.ecomain.ui.classify;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecobase.widget.tablayout.EcoTab;
import com.oblatia.ecobase.widget.tablayout.EcoTabLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SecondaryClsAdapter;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecomain.presenter.SecondaryClsPresenter;
import com.oblatia.ecomain.presenter.view.ISecondaryClsView;
import com.oblatia.ecomain.utils.SortComparator;
import com.oblatia.ecomain.view.SlidingRightDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级分类
 */
public class SecondaryClassificationFragment extends EcoBaseFragment implements ISecondaryClsView {

    /**
     * Passed to registerPromptPages in beforeInitView.
     */
    private static final String TAG = "SecondaryClassificationFragment";

    /**
     * The bundle becomes the fragment's arguments. getIntentData later reads the title, the
     * category id and the back button flag from it.
     */
    public static SecondaryClassificationFragment newInstance(Bundle bundle, boolean isJumpToHome) {
        SecondaryClassificationFragment fragment = new SecondaryClassificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private EcoTabLayout mEcoTabLayout;

    private LoadingView mLoadingView;

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RefreshHeader mRefreshHeader;

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvChange;
    private ImageView mIvSearch;

    /**
     * Package-private, like mCategoryId, mPresenter, mAdapter and the style fields, so the click
     * listener classes can use them.
     */
    RecyclerView mRecyclerView;

    String mCategoryId;
    private String mTitle;
    private int mTabPosition;
    private boolean isHighToLow;
    private SlidingRightDialog mFilterDialog;

    SecondaryClsPresenter mPresenter;
    SecondaryClsAdapter mAdapter;

    /**
     * exChangeSort and updateItems sort this list in place, and each change is passed to the
     * adapter through setNewData or replaceData.
     */
    private List<SecondClassifyModle.SecondClassifyItemModel> mItemLists = new ArrayList<>();

    /**
     * 102 is the single-column style and 1002 the two-column grid, as setLayoutManager and
     * displayStyle treat them. The field starts as the grid.
     */
    int mCurrentStyle = 1002;


    int mAStyle = 102;
    int mBStyle = 1002;


    /**
     * Last visible position recorded while scrolling. It decides whether the back-to-top button
     * shows.
     */
    private int postionItem;

    @Override
    protected int getLayout() {
        return R.layout.fragment_secondary_classification;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        registerPromptPages(TAG);
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        loadData();
    }

    private void loadData() {
        // The presenter receives this fragment as its ISecondaryClsView.
        mPresenter = new SecondaryClsPresenter(this);
        mPresenter.loadLocalData();                      // 获取本地缓存
        mPresenter.requestData(mCategoryId, false); // 获取网络数据
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle bundle = getArgs();
        if (bundle != null) {
            // Uri call parameters take priority. Otherwise plain bundle keys are read with empty
            // defaults, so on that path the title and id are never null.
            if (UriCallParams.hasUriCallParamInBundle(bundle)) {
                mTitle = UriCallParams.getUriCallParamValue("title", bundle);
                mCategoryId = UriCallParams.getUriCallParamValue("category_id", bundle);
            } else {
                mTitle = bundle.getString("title", "");
                mCategoryId = bundle.getString("category_id", "");
            }

            // The back icon shows unless the caller passes false, and initTitleBar applies the
            // flag.
            isShowBackButton = bundle.getBoolean("is_show_back_button", true);


        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setCustomTitleBar(R.layout.title_secondary_classification);
        mIvChange = (ImageView) getRootView().findViewById(R.id.secondary_cls_change);
        mIvBack = (ImageView) getRootView().findViewById(R.id.secondary_cls_back);
        mIvSearch = (ImageView) getRootView().findViewById(R.id.secondary_cls_search);
        mTvTitle = (TextView) getRootView().findViewById(R.id.secondary_cls_title_text);

        ViewUtils.setVisible(mIvBack, isShowBackButton);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mEcoTabLayout = (EcoTabLayout) getRootView().findViewById(R.id.secondary_cls_tab_view);
        mSwipeToLoadLayout = (SwipeToLoadLayout) getRootView().findViewById(R.id.secondary_cls_refresh);
        mRefreshHeader = (RefreshHeader) getRootView().findViewById(R.id.secondary_cls_refresh_header);
        mRecyclerView = (RecyclerView) getRootView().findViewById(R.id.secondary_cls_recyclerview);
        mLoadingView = (LoadingView) getRootView().findViewById(R.id.secondary_cls_loading);
        // mTvTitle is looked up in initTitleBar, which must run before this line.
        mTvTitle.setText(mTitle);

        initRecyclerView();
        initTabs();
    }

    private void initRecyclerView() {
        mAdapter = new SecondaryClsAdapter(getActivity());
        // The fragment is the adapter's listener, and setSortKey receives the category id.
        mAdapter.setListener(this);
        mAdapter.setSortKey(mCategoryId);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTabs() {
        List<EcoTab> lists = new ArrayList<>();

        EcoTab tab0 = new EcoTab.Builder(0).setTitle("默认").build();
        EcoTab tab1 = new EcoTab.Builder(0).setTitle("上新").build();
        EcoTab tab2 = new EcoTab.Builder(0).setTitle("人气").build();
        // Only the price tab enables the arrow. onTabReselected treats position 3 as the price
        // tab.
        EcoTab tab3 = new EcoTab.Builder(3).setTitle("价格").setArrowEnabled(true).setIcons(new EcoTab.IconConfig(R.drawable.apk_arrow_price, R.drawable.apk_arrow_price_up, R.drawable.apk_arrow_price_down)).build();

        lists.add(tab0);
        lists.add(tab1);
        lists.add(tab2);
        lists.add(tab3);

        mEcoTabLayout.setUpdateBottomLine(true);
        mEcoTabLayout.addItemList(lists);

        mEcoTabLayout.addOnTabSelelectListener(new EcoTabLayout.OnTabSelelectListener() {
            @Override
            public void onTabSelected(EcoTab tab) {
                // Selecting the price tab resets the direction to low-to-high before the analytics
                // event, so the event reports ascending.
                mTabPosition = tab.getPosition();
                if (mTabPosition == 3) {
                    isHighToLow = false;
                }
                setTabEvent(mTabPosition);
                // Without an adapter, only the position and the event are recorded. updateItems
                // later sorts with the stored position.
                if (mAdapter != null) {
                    mAdapter.setTabType(mTabPosition);
                    if (mTabPosition == 3) {
                        isHighToLow = false;
                        exChangeSort(new SortComparator(mTabPosition, isHighToLow));
                    } else {
                        exChangeSort(new SortComparator(mTabPosition));
                    }
                }
            }

            @Override
            public void onTabReselected(EcoTab tab) {
                // Only reselecting the price tab has an effect, and each tap flips the direction.
                // Example: false after selecting, true after the first reselect, false after the
                // second.
                int mPosition = tab.getPosition();
                if (mPosition == 3) {//第四个 位置是 价格位置
                    isHighToLow = !isHighToLow;
                    if (mAdapter != null) {
                        mAdapter.setPriceDrop(isHighToLow);
                        exChangeSort(new SortComparator(mPosition, isHighToLow));
                    }
                }
            }

            @Override
            public void onTabUnselected(EcoTab tab) {
                // 无需逻辑
            }
        });

    }

    @SuppressWarnings("ConstantConditions")
    private void showFilterDialog() {
        FragmentManager fm = getActivity().getFragmentManager();
        Fragment fragment = fm.findFragmentByTag("second_classify_filter");
        if (null != fragment && fragment instanceof SlidingRightDialog) {
            mFilterDialog = (SlidingRightDialog) fragment;
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            mFilterDialog = new SlidingRightDialog();
            mFilterDialog.show(fm, "second_classify_filter");
        }
    }

    /**
     * Positions 1, 2 and 3 have their own event ids, and every other position gets the default
     * one. Only the price event carries the sort direction. Errors are printed and swallowed, so
     * logging never blocks sorting.
     */
    private void setTabEvent(int mPosition) {
        try {
            Map<String, String> params = new HashMap<>();
            String eventId;
            if (mPosition == 1) {
                eventId = "ejfl-sx";
            } else if (mPosition == 2) {
                eventId = "ejfl-rq";
            } else if (mPosition == 3) {
                eventId = "ejfl-jg"; //带出升序降序参数
                String sort = isHighToLow ? UrlUtils.getString(R.string.event_tag_sort_des) : UrlUtils.getString(R.string.event_tag_sort_asc);
                params.put(UrlUtils.getString(R.string.event_tag_sort_way), sort);
            } else {
                eventId = "ejfl-mr";
            }
            params.put(UrlUtils.getString(R.string.event_tag_from), mCategoryId);
            MobclickAgent.onEvent(getApplicationContext(), eventId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据策略选择，进行adapter 的数据排序,
     *
     * @param compare 排序策略
     */
    private void exChangeSort(Comparator compare) {
        Collections.sort(mItemLists, compare);
        mAdapter.replaceData(mItemLists);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Tapping the loading view retries the load through SecondaryClassificationFragment$3.
        mLoadingView.setOnClickListener(new SecondaryClassificationFragment$3(this));

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more is ended at once, and no further page is requested here.
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });

        mIvBack.setOnClickListener(new SecondaryClassificationFragment$6(this));


        /*切换列表样式*/
        mIvChange.setOnClickListener(new SecondaryClassificationFragment$7(this));

        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void OnAKeyTopClick() {
                scrollToTop();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast works for both styles because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager linearManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

                int mPostion = linearManager.findLastVisibleItemPosition();

                // A position of 0 or less, including -1 when nothing is visible, keeps the
                // previous value.
                if (mPostion > 0) {
                    postionItem = mPostion;
                }

                // Example: a last visible position of 11 hides the button, and 12 shows it.
                if (postionItem < 12) {
                    mEcoKeyTopView.hideKeyTop();
                } else {
                    mEcoKeyTopView.show();
                }
            }
        });

        // The search icon gets a listener only when the cached switch is true. With no cached
        // value it is hidden.
        boolean searchOpenSign = CacheUtils.getInstance().getBoolean("sub_category_search_switch", false);
        if (searchOpenSign) {
            mIvSearch.setOnClickListener(new SecondaryClassificationFragment$10(this));
        } else {
            mIvSearch.setVisibility(View.GONE);
        }

    }

    private void scrollToTop() {
        if (mAdapter != null) {
            // Only with at least one item: the stored position is reset and ecoKeyTopAction moves
            // the list.
            if (mAdapter.getItemCount() > 0) {
                postionItem = 0;
                ecoKeyTopAction(mRecyclerView, false);
            }
        }
    }


    @SuppressWarnings("ConstantConditions")
    private void refreshData() {
        // Marking the layout as refreshing lets handleRefresh stop the spinner when updateItems
        // arrives.
        mSwipeToLoadLayout.setRefreshing(true);
        mRefreshHeader.refreshHeadder();
        // When offline, cached data is shown, yet the network request below is still made. It
        // passes true where the first load passes false.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            mPresenter.loadLocalData();
        }

        mPresenter.requestData(mCategoryId, true);
    }

    /**
     * 刷新列表样式
     *
     * @param style 列表样式，1002 为双列网格，其余为单列
     */
    private void setLayoutManager(int style) {
        // A new manager is created only when none is set or its kind differs from the style, so
        // repeated calls with the same style keep the current one.
        if (style == 1002) {
            if (!(mRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            }
            SkinManager.getInstance().setSkinDrawable(mIvChange, R.drawable.apk_classify_one);
        } else {
            if (mRecyclerView.getLayoutManager() == null || mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            SkinManager.getInstance().setSkinDrawable(mIvChange, R.drawable.apk_classify_two);
        }
    }


    @Override
    public void updateItems(final SecondClassifyModle data, final boolean isFromCache) {
        mSwipeToLoadLayout.setVisibility(View.VISIBLE);
        // The list is replaced, not merged, and sorted with the current tab and direction, so a
        // refresh keeps the user's order.
        mItemLists.clear();
        mItemLists.addAll(data.item_list);
        Collections.sort(mItemLists, new SortComparator(mTabPosition, isHighToLow));

        // The style must be chosen before displayItemType stamps it on the items.
        displayStyle(data.default_style, data.one_style, data.two_style);

        displayItemType(mItemLists, mCurrentStyle);

        mAdapter.setNewData(mItemLists);

        // Stops the pull-to-refresh spinner if this update answered a refresh.
        handleRefresh();

    }

    private void displayStyle(int defaultStyle, int one, int two) {
        mAStyle = 102;  //固定的单列样式
        mBStyle = 1002;  //双列模式

        // The value saved by SecondaryClassificationFragment$7 overrides the server default. 102
        // forces single column, 1002 forces the grid, and 0 or any other value keeps defaultStyle.
        // Example: a server default of 1 with a cached 1002 gives defaultStyle 2 and mCurrentStyle
        // 1002.
        int dynamicStyle = CacheUtils.getInstance().getInt("secondary_classification_style_switch", 0);

        if (dynamicStyle == 102) {
            defaultStyle = 1;
        } else if (dynamicStyle == 1002) {
            defaultStyle = 2;
        }

        // Any default other than 1 ends up as the grid.
        if (defaultStyle == 1) {
            mCurrentStyle = mAStyle;
        } else {
            mCurrentStyle = mBStyle;
        }
    }

    /**
     * 更改ITEM 类型
     */
    final void displayItemType(List<SecondClassifyModle.SecondClassifyItemModel> data, int currentStyle) {
        for (SecondClassifyModle.SecondClassifyItemModel model : data) {
            // Items with id 0 keep their own view type and are never restyled.
            if (model.id == 0L) continue;
            if (model.itemViewType != currentStyle) {
                // For a style other than 102 or 1002, items fall back to 102, while the layout
                // manager below still receives currentStyle. Example: currentStyle 5 stamps 102 on
                // the items and, not being 1002, gets a linear manager.
                if (checkStyle(currentStyle)) {
                    model.itemViewType = currentStyle;
                } else {
                    model.itemViewType = 102;
                }
            }
        }
        setLayoutManager(currentStyle);
    }

    private boolean checkStyle(int i) {
        return i == 102 || i == 1002;
    }

    private void handleRefresh() {
        // Only an active refresh is stopped, and the header reset waits 350 ms after the spinner
        // is told to stop.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
            mRefreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshHeader.reset();
                }
            }, 350);
        }
    }

    @Override
    public void updateTips(TaeTipsModel model) {
        String refresh = model.getRefreshingLabel();
        // An empty label keeps the header's current text.
        if (!StringUtils.isEmpty(refresh)) {
            mRefreshHeader.setRefreshText(refresh);
        }
    }

    @Override
    public void updateLoading(int status, String msg) {
        // Without a message only the status is set. Otherwise the status and message are set
        // together.
        if (StringUtils.isEmpty(msg)) {
            mLoadingView.setStatus(status);
        } else {
            mLoadingView.setContent(status, msg);
        }
    }

}
