/*
 * Shows the logged-in user's collected goods in a two-column grid with pull-to-refresh, edit mode,
 * select-all and delete, or a login prompt when no user is logged in. CollectionItemPresenter is
 * built with this fragment as its view, and the ICollectionItemPresenterView overrides below are
 * where loading state, data and delete results land. updateViewDataSet flattens each model into
 * typed ChannelViewItemModel rows that CollectionGoodsAdapter renders inside a WrapAdapter holding
 * one header and one footer. The numbered CollectionGoodsFragment$N listener classes reach into
 * package-private members such as mLoadingView, mCollectionGoodsAdapter, isEditMode, mPresenter
 * and requestCollectionItemData, so those members must stay non-private. onEventMainThread
 * handlers react to login success, login-state changes and reload events.
 */
package com.oblatia.ecomain.ui.collect;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.LoginStateEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.ecobase.event.SignDataEvent;
import com.oblatia.ecobase.manager.OblaTiaLoginManager;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.LeftCheckScrollerView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.CollectionReloadEvent;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.CollectionItemModel;
import com.oblatia.ecomain.presenter.CollectionItemPresenter;
import com.oblatia.ecomain.presenter.view.ICollectionItemPresenterView;
import com.oblatia.ecomain.protocolshadow.IEcoCollectDataStub;
import com.oblatia.ecomain.ui.adapter.CollectionGoodsAdapter;
import com.oblatia.ecomain.view.CollectDoubleDecorationColumns;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionGoodsFragment extends EcoBaseFragment implements ICollectionItemPresenterView {
    /**
     * Also passed to registerPromptPages and used as the log tag.
     */
    public final static String TAG = "CollectionGoodsFragment";
    private static final String COLLECT_PAGE_NAME = "collection";
    /**
     * Argument key read in getIntentData. When true, the fragment runs in tab mode, where edit
     * mode drives the bottom action bar and the title bar edit text through IEcoCollectDataStub.
     */
    public static final String COLLECT_PAGE_IN_TAB = "ShowPageInCollectTab";

    private RelativeLayout mCollectionLayoutRoot;              // 根布局
    /**
     * Package-private so CollectionGoodsFragment$11 can read and set its status.
     */
    LoadingView mLoadingView;               // 状态
    private LayoutInflater mLayoutInflater;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Package-private for the listener classes. It is created only once, because of the null check
     * in initView, and so it survives a rebuilt view.
     */
    CollectionGoodsAdapter mCollectionGoodsAdapter;
    /**
     * Rebuilt on every initView around the same adapter. Its header count shifts grid positions
     * both in the span lookup and in the decoration's start index.
     */
    private WrapAdapter mWrapAdapter;
    private View mFooterView;
    private TextView mHeaderText;
    private TextView mBtn_goto_collection;
    private View mHeaderView;
    private View mNoDataView;
    private View mLoginView;                    // 登录页，仅在未登录情况下显示
    private CollectDoubleDecorationColumns mGridItemDecoration;
    private CollectionItemModel mItemModel;
    /**
     * Flat row list that updateViewDataSet rebuilds and hands to the adapter. beforeInitView
     * clears it, so a rebuilt view does not start with stale rows.
     */
    private List<ChannelViewItemModel> mViewModels;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RefreshHeader mRefreshHeader;
    private TextView mNoDataCollection;
    private RelativeLayout mBottomLayout;
    private LinearLayout mCheckLayout;
    private ImageView mIvCheck;
    private TextView mTvActionDelete;
    private TextView mTvActionEdit;
    /**
     * Stored inverted. True means the next select-all tap selects every row, and false means it
     * clears the selection.
     */
    private boolean isSelectAll = true;
    /**
     * Set from the adapter's onSelectionChanged. When true, updateItemDeleteView leaves edit mode
     * and the title bar text alone, because the selection listener has already closed edit mode.
     */
    private boolean itemDeleteAll = false;
    public int viewMode;       // 视图模式
    public int listType;       // 列表样式
    /**
     * Counts collected items plus title rows and is kept in step with deletions. Adding the header
     * count gives the decoration's start position. Example: 3 active and 2 offline items, plus an
     * offline title and a recommendation title, give 5 + 2 = 7; with one header the start is 8,
     * the first recommendation item.
     */
    private int paddingSize = 0;    // 用于计算padding
    private int mItemSize;              // 收藏宝贝的个数
    private int mOffLineItemSize;   // 已经下线的宝贝个数
    private boolean isActiveItem;   // 当前删除的item是否有效
    private boolean showTitleBar = true;  // 是否显示TitleBar,默认显示
    /**
     * Package-private. CollectionGoodsFragment$14 toggles it, and showEditMode and the selection
     * listener also set it.
     */
    boolean isEditMode = false;
    /**
     * Gates the tab-only behaviour: showEditMode, handleEditModeUI and showTitleBarRightText do
     * nothing unless it is true.
     */
    boolean isCollectTabPage = false;
    /**
     * Sent with the first request and with the request after login. Refresh, retry and reload send
     * an empty id instead.
     */
    private String mItemId = "";
    private String mPid = "";
    CollectionItemPresenter mPresenter;
    /**
     * Adapter position of the single item being deleted. onItemDelete saves it and
     * updateCollectionView uses it, so a second delete before the first result arrives overwrites
     * it.
     */
    private int mItemPos;

    /**
     * The bundle becomes the fragment's arguments, which getIntentData reads in onCreate.
     */
    public static CollectionGoodsFragment newInstance(Bundle extras) {
        CollectionGoodsFragment fragment = new CollectionGoodsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_collection_goods;
    }

    @Override
    protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
        registerPromptPages(TAG);
        // When the view is rebuilt on the same instance, the old list is reused but cleared, so
        // stale rows are not rendered.
        if (mViewModels == null) {
            mViewModels = new ArrayList<>();
        } else {
            mViewModels.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, before the view is built, so initTitle sees the final
        // showTitleBar value.
        getIntentData();
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        // With no arguments every field keeps its default: empty id, title bar shown, not a tab
        // page.
        if (bundle != null) {
            // A route's bundle (its "params") supplies only item_id and pid. The title bar and tab
            // flags then keep their defaults: title bar shown, not a tab page.
            if (UriCallParams.hasUriCallParamInBundle(bundle)) {
                mItemId = UriCallParams.getUriCallParamValue("item_id", bundle);
                mPid = UriCallParams.getUriCallParamValue("pid", bundle);
            } else {
                mItemId = bundle.getString("item_id");
                showTitleBar = bundle.getBoolean("isShowTitleBar", true);
                isCollectTabPage = bundle.getBoolean(COLLECT_PAGE_IN_TAB, false);
            }
        }
    }

    @Override
    protected void initLogic(Bundle bundle) {
        super.initLogic(bundle);
        // The presenter is created once per instance and receives this fragment as its view.
        if (mPresenter == null) {
            mPresenter = new CollectionItemPresenter(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Provides an empty model before any response arrives.
        if (mItemModel == null) {
            mItemModel = new CollectionItemModel();
        }
        // Without a logged-in user no request is sent, and the login prompt takes the place of the
        // list.
        if (OblaTiaLoginManager.getInstance().isLogin()) {
            requestCollectionItemData(false, mItemId);
        } else {
            showLoginView();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initTitle();
        mLayoutInflater = ViewUtils.getLayoutInflater(getActivity());
        mCollectionLayoutRoot = (RelativeLayout) rootView.findViewById(R.id.collection_layout_root);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.collection_goods_loading_view);
        mRecyclerView = (RecyclerView) getRootView().findViewById(R.id.collection_goods_recyclerView);
        mSwipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.collection_goods_refresh);
        mRefreshHeader = (RefreshHeader) rootView.findViewById(R.id.collection_goods_refresh_header);
        mNoDataView = rootView.findViewById(R.id.rl_no_data);
        mNoDataCollection = (TextView) rootView.findViewById(R.id.btn_goto_collection);
        mBottomLayout = (RelativeLayout) rootView.findViewById(R.id.ll_bottom_action_bar);
        mCheckLayout = (LinearLayout) rootView.findViewById(R.id.ll_check);
        mIvCheck = (ImageView) rootView.findViewById(R.id.ivCheck);
        mTvActionDelete = (TextView) rootView.findViewById(R.id.tv_action_delete);
        mTvActionEdit = (TextView) rootView.findViewById(R.id.tv_action_edit);
        // The adapter survives view rebuilds, while the WrapAdapter, its header and its footer are
        // recreated each time.
        if (mCollectionGoodsAdapter == null) {
            mCollectionGoodsAdapter = new CollectionGoodsAdapter(getActivity());
            mCollectionGoodsAdapter.setOnExposureRecordListener(this);
        }
        // The header and footer are added to this wrapper before it is attached to the list.
        mWrapAdapter = new WrapAdapter(mCollectionGoodsAdapter);
        addRecycleViewHeadView();
        addRecycleViewFooterView();
        initLayoutManager();
        mRecyclerView.setAdapter(mWrapAdapter);
        setListener();
    }

    private void initTitle() {
        // The back tap runs CollectionGoodsFragment$1, which tracks a cancel event and calls the
        // activity's onBackPressed.
        this.titleBarCommon.setRightButtonRes(-1).setLeftButtonRes(R.drawable.nav_btn_back_black).setTitle(getResources().getString(R.string.collection_page_title));
        this.titleBarCommon.setLeftButtonListener(new CollectionGoodsFragment$1(this));
        // The back icon is hidden when hasBackBtn is false, and the whole bar is hidden when the
        // isShowTitleBar argument was false.
        if (!this.hasBackBtn()) {
            ViewUtils.setVisible(this.titleBarCommon.getIvLeft(), false);
        }
        if (!showTitleBar) {
            this.titleBarCommon.setVisibility(View.GONE);
        }
    }

    private void initLayoutManager() {
        if (mRecyclerView != null) {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // Only rows of view type 4, the recommendation entries built in updateViewDataSet,
            // take one of the two columns; all other item rows and the header span both. Example:
            // with one header, position 8 maps to adapter position 7 and takes one column if that
            // row is type 4.
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int headCount = mWrapAdapter.getHeaderCount();
                    if (position >= headCount) {
                        int itemViewType = mCollectionGoodsAdapter.getItemViewType((position - headCount));
                        if (itemViewType == 4) {
                            return 1; // 一个item占1格，所以返回1
                        }
                    }
                    return 2;
                }
            });
            mRecyclerView.setLayoutManager(mGridLayoutManager);

            // getDimension returns pixels, which are truncated to int here.
            int space5 = (int) getResources().getDimension(R.dimen.dp_value_5);
            int space10 = (int) getResources().getDimension(R.dimen.dp_value_10);
            if (mGridItemDecoration == null) {
                // The last argument matches the grid's span count of 2. The decoration is created
                // once and added to each new list view.
                mGridItemDecoration = new CollectDoubleDecorationColumns(space10, space5, space5, 2);
            }
            mRecyclerView.addItemDecoration(mGridItemDecoration);

        }
    }

    private void setListener() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh callbacks can arrive while the activity is finishing; this guard keeps
                // them away from the views then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mSwipeToLoadLayout.setRefreshing(true);
                mRefreshHeader.refreshHeadder();
                // True marks a pull refresh. With no network it shows a toast and stops the
                // spinner instead of swapping in the loading view.
                requestCollectionItemData(true, "");
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends no request and only stops its own spinner.
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
        mLoadingView.setOnClickListener(new CollectionGoodsFragment$11(this));
        if (mCollectionGoodsAdapter != null) {
            mCollectionGoodsAdapter.setChangeListener(new CollectionGoodsAdapter.INotifyDataChanged() {
                @Override
                public void onDataChanged() {
                    // Changes are announced on the wrapper so that header and footer positions
                    // stay consistent with the items.
                    mWrapAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemDelete(ChannelBrandItemDo sourceData, int position) {
                    // Rows with a non-positive id are skipped, so they cannot be deleted one at a
                    // time.
                    if (sourceData.id <= 0) {
                        return;
                    }
                    if (mPresenter != null) {
                        // Whether the item is active and its position are kept for
                        // updateCollectionView, which lowers the offline count and removes the row
                        // at mItemPos.
                        isActiveItem = sourceData.iSactive();
                        mItemPos = position;
                        mPresenter.deleteCollection(sourceData.id);
                    }
                }

                @Override
                public void onFooterChanged(boolean isOffLine, boolean isAllOffLine) {
                    // The adapter reports offline state, and the header then shows the empty
                    // message or the all-offline message.
                    showHeaderView(isOffLine, isAllOffLine);
                }

                @Override
                public void onSelectionChanged(boolean isAllSelected, boolean isAllDeleted) {
                    // Because isSelectAll is inverted, a full selection sets it to false, and the
                    // next check tap clears everything.
                    if (isAllSelected) {
                        isSelectAll = false;
                        ViewUtils.setImageResource(mIvCheck, R.drawable.apk_ic_all_vote_on);
                        ViewUtils.setBackground(mIvCheck, R.drawable.apk_press_red_circular);
                    } else {
                        isSelectAll = true;
                        ViewUtils.setImageResource(mIvCheck, R.drawable.apk_white_hollow_circular);
                        mIvCheck.setBackgroundResource(0);
                        // The all-deleted flag is updated only when the selection is not full.
                        // When it is true, edit mode ends here and the title bar edit text is
                        // hidden.
                        itemDeleteAll = isAllDeleted;
                        if (itemDeleteAll) {
                            isEditMode = false;
                            handleEditModeUI(isEditMode);
                            showTitleBarRightText(false, true);
                        }
                    }
                }
            });
        }

        mNoDataCollection.setOnClickListener(new CollectionGoodsFragment$13(this));
        mTvActionEdit.setOnClickListener(new CollectionGoodsFragment$14(this));
        mTvActionDelete.setOnClickListener(new CollectionGoodsFragment$15(this));
        mCheckLayout.setOnClickListener(new CollectionGoodsFragment$2(this));
    }

    /**
     * 点击右上角编辑按钮
     */
    public void showEditMode(boolean isEditMode) {
        // With no goods, the flag is still stored, but no animation or bar change happens.
        if (isCollectTabPage) {
            this.isEditMode = isEditMode;
            if (mCollectionGoodsAdapter != null && mCollectionGoodsAdapter.hasGoods()) {
                doExpandOrCloseAnimation(this.isEditMode);
                handleEditModeUI(this.isEditMode);
            }
        }
    }

    /**
     * While editing, any running refresh is cancelled and pull-to-refresh is disabled, so the list
     * cannot reload underneath a selection.
     */
    private void handleEditModeUI(boolean isEditMode) {
        if (isCollectTabPage) {
            mCollectionGoodsAdapter.setEditState(isEditMode, isCollectTabPage);
            ViewUtils.setVisible(mBottomLayout, isEditMode);
            if (mSwipeToLoadLayout != null) {
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                    if (mRefreshHeader != null) {
                        mRefreshHeader.reset();
                    }
                }
                mSwipeToLoadLayout.setRefreshEnabled(!isEditMode);
            }
        }
    }

    /**
     * 是否处于编辑模式
     */
    public boolean collectEditMode() {
        return isEditMode;
    }

    public boolean hasListDataShowEdit() {
        // The same check showEditMode makes before it animates.
        return (mCollectionGoodsAdapter != null && mCollectionGoodsAdapter.hasGoods());
    }

    /**
     * Reaches the hosting collect tab through IEcoCollectDataStub from ProtocolInterpreter.
     * Outside tab mode it does nothing, and any exception from the lookup or the call is printed
     * and swallowed.
     */
    private void showTitleBarRightText(boolean isShow, boolean isAll) {
        try {
            if (isCollectTabPage) {
                ProtocolInterpreter.getDefault().create(IEcoCollectDataStub.class).showTitleBarEdit(isShow, isAll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private for CollectionGoodsFragment$2. Each tap flips between selecting every row
     * with the on icon and circular background, and clearing the selection with the hollow icon
     * and no background.
     */
    final void handleSelectButtonUI() {
        if (isSelectAll) {
            isSelectAll = false;
            ViewUtils.setImageResource(mIvCheck, R.drawable.apk_ic_all_vote_on);
            ViewUtils.setBackground(mIvCheck, R.drawable.apk_press_red_circular);
            mCollectionGoodsAdapter.selectAll(true);
            mWrapAdapter.notifyDataSetChanged();
        } else {
            isSelectAll = true;
            ViewUtils.setImageResource(mIvCheck, R.drawable.apk_white_hollow_circular);
            mIvCheck.setBackgroundResource(0);
            mCollectionGoodsAdapter.selectAll(false);
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    protected void doExpandOrCloseAnimation(final boolean isEdit) {
        // Posted so it runs after the list has laid out its children. getChildAt returns null past
        // the attached children, and the instanceof test skips those as well as non-row views such
        // as the header.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int count = mWrapAdapter.getItemCount();
                for (int i = 0; i <= count; i++) {
                    View item = mRecyclerView.getChildAt(i);
                    if (item instanceof LeftCheckScrollerView) {
                        if (isEdit) {
                            ((LeftCheckScrollerView) item).doExpand(650);
                        } else {
                            ((LeftCheckScrollerView) item).doClose(650);
                        }
                        mWrapAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void updateItemDeleteView(List<ChannelViewItemModel> removeList, boolean isSuccess) {
        if (isSuccess) {
            if (removeList == null || removeList.size() == 0) {
                // A success with nothing removed shows no toast and changes nothing.
                return;
            }
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.collection_items_delete_success));
            paddingSize -= removeList.size();
            mGridItemDecoration.setStartPosition(getRecommendHeaderIndex(paddingSize));
            mCollectionGoodsAdapter.removeItems(removeList);
            mWrapAdapter.notifyDataSetChanged();
            // If the selection emptied everything, the selection listener has already left edit
            // mode. Otherwise edit mode is closed here and the title bar edit text is shown again.
            if (!itemDeleteAll) {
                showEditMode(false);
                showTitleBarRightText(true, true);
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.collection_items_delete_failed));
        }
    }

    /**
     * Package-private for the retry listener. Offline, a pull refresh gets a toast and a stopped
     * spinner, while any other call hides the list and sets the loading view to status 30300001.
     */
    final void requestCollectionItemData(boolean isPullRefresh, String id) {
        if (!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            if (isPullRefresh) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error_no_network));
                resetPullRefresh();
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
                showContents(false);
                if (mLoadingView.getStatus() == 111101) {
                    // The retry tap sets 111101 just before calling here, so the delay keeps that
                    // status visible for two seconds before 30300001 replaces it.
                    mLoadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mLoadingView) {
                                mLoadingView.setStatus(30300001);
                            }
                        }
                    }, 2 * 1000);
                } else {
                    mLoadingView.setStatus(30300001);
                }

            }
        } else {
            mPresenter.requestCollectionData(isPullRefresh, id, true);
        }
    }

    private void showContents(boolean isContentVisibility) {
        if (isContentVisibility) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFetchDataCompleted() {
        resetPullRefresh();
    }

    private void resetPullRefresh() {
        // Does nothing unless a refresh is showing. The header is reset 350 ms later, and the
        // callback checks for a null header first.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
            mRefreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshHeader != null) {
                        mRefreshHeader.reset();
                    }
                }
            }, 350);
        }
    }

    @Override
    public void loadFail(int code, String message) {

    }

    @Override
    public void updateData(CollectionItemModel model) {
        mItemModel = model;
        ViewUtils.setVisible(mSwipeToLoadLayout, true);
        mNoDataView.setVisibility(View.GONE);
        if (model != null) {
            updateViewDataSet(model);
        }
    }

    /**
     * 给recycleView添加HeadView
     */
    private void addRecycleViewHeadView() {
        // Inflated with a null parent, so the header has no layout params until showHeaderView
        // creates them. It starts hidden.
        mHeaderView = mLayoutInflater.inflate(R.layout.layout_item_collection_header, null);
        mBtn_goto_collection = (TextView) mHeaderView.findViewById(R.id.btn_goto_collection);
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.tv_no_items);
        mHeaderView.setVisibility(View.GONE);
        mWrapAdapter.addHeaderView(mHeaderView);
        mBtn_goto_collection.setOnClickListener(new CollectionGoodsFragment$6(this));
    }

    /**
     * A hidden header is given height 1 rather than 0, and a shown header wraps its content. The
     * all-offline text goes with showing the title bar edit text, and the empty text goes with
     * hiding it.
     */
    private void showHeaderView(boolean isShow, boolean isAllOffLine) {
        if (mHeaderView != null) {
            ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (isShow) {
                ViewUtils.setVisible(mHeaderView, true);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (isAllOffLine) {
                    mHeaderText.setText(getResources().getString(R.string.text_items_all_off_line));
                    mBtn_goto_collection.setText(getResources().getString(R.string.text_goto_collection_other_goods));
                    showTitleBarRightText(true, true);
                } else {
                    mHeaderText.setText(getResources().getString(R.string.text_not_collection_any_items));
                    mBtn_goto_collection.setText(getResources().getString(R.string.text_goto_collection));
                    showTitleBarRightText(false, true);
                }
            } else {
                ViewUtils.setVisible(mHeaderView, false);
                params.height = 1;
            }
            mHeaderView.setLayoutParams(params);
        }
    }

    private void addRecycleViewFooterView() {
        // Created in the loading state but kept hidden; updateFooterView later shows it as
        // complete with the no-more tip.
        mFooterView = EcoListviewFooterHelper.createFooterView(LayoutInflater.from(getActivity()), R.layout.footer_sale_channel);
        EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.LOADING, "正在加载更多...");
        mWrapAdapter.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Row order is: active items (type 3), then an offline title (1) and offline items (5), then a
     * recommendation title (2) and its items (4). Example: 2 active, 1 offline and 3 recommended
     * items give rows 0–1 type 3, 2 type 1, 3 type 5, 4 type 2 and 5–7 type 4. paddingSize is then
     * 3 + 2 = 5, and with one header the start is 6.
     */
    private void updateViewDataSet(CollectionItemModel model) {
        if (model != null) {
            mViewModels.clear();
            paddingSize = 0;
            // viewMode 102 and listType 1002 are passed unchanged to the adapter's setViewMode on
            // every update.
            viewMode = 102;
            listType = 1002;
            // 如果有收藏的商品，则展示收藏内容
            if (model.default_item_list != null && model.default_item_list.size() > 0) {
                showHeaderView(false, false);
                List<ChannelBrandItemDo> items = model.default_item_list;
                List<ChannelBrandItemDo> offLineItems = new ArrayList<>();
                mItemSize = model.default_item_list.size();
                // The count is taken before null entries are skipped, so null items still add to
                // mItemSize and paddingSize.
                paddingSize = mItemSize;
                for (ChannelBrandItemDo item : items) {
                    if (item != null) {
                        if (item.iSactive()) { // 判断是否有效
                            // Each row's position is its index in mViewModels at the moment it is
                            // created.
                            ChannelViewItemModel viewItem = getViewModel(mViewModels.size(), 3, "");
                            viewItem.item = item;
                            mViewModels.add(viewItem);
                        } else {
                            offLineItems.add(item);
                        }
                    }
                }
                // 判断是否全部下线
                if (mViewModels.size() == 0 && offLineItems.size() > 0) {
                    // This replaces the hidden header set at the top of this branch.
                    showHeaderView(true, true);
                }
                if (offLineItems.size() > 0) { // 判断是否包含无效宝贝
                    mOffLineItemSize = offLineItems.size();
                    mViewModels.add(getViewModel(mViewModels.size(), 1, getResources().getString(R.string.text_goods_not_active)));
                    for (ChannelBrandItemDo item : offLineItems) {
                        if (item != null) {
                            ChannelViewItemModel viewItem = getViewModel(mViewModels.size(), 5, getResources().getString(R.string.text_goods_not_active));
                            viewItem.item = item;
                            mViewModels.add(viewItem);
                        }
                    }
                }
                // 如果有「推荐」数据，则展示「推荐」内容
                if (model.rec_item_list != null && model.rec_item_list.size() > 0) {
                    List<ChannelBrandItemDo> recList = model.rec_item_list;
                    mViewModels.add(getViewModel(mViewModels.size(), 2, getResources().getString(R.string.text_guess_you_like)));
                    for (ChannelBrandItemDo item : recList) {
                        if (item != null) {
                            ChannelViewItemModel viewItem = getViewModel(mViewModels.size(), 4, getResources().getString(R.string.text_guess_you_like));
                            viewItem.item = item;
                            mViewModels.add(viewItem);
                        }
                    }
                }


                showTitleBarRightText(true, false); // 有收藏的商品才显示右上角的编辑框
            } else {
                // With no collected items, only the empty header and rows from tbk_item_list are
                // built.
                showHeaderView(true, false);
                // 如果有「淘宝客」数据，则展示「淘宝客」内容
                if (model.tbk_item_list != null && model.tbk_item_list.size() > 0) {
                    List<ChannelBrandItemDo> tbkList = model.tbk_item_list;
                    // This branch uses a literal title, while the collected branch uses the
                    // text_guess_you_like resource.
                    mViewModels.add(getViewModel(mViewModels.size(), 2, "猜你喜欢"));
                    for (ChannelBrandItemDo item : tbkList) {
                        if (item != null) {
                            ChannelViewItemModel viewItem = getViewModel(mViewModels.size(), 4, "猜你喜欢");
                            viewItem.item = item;
                            mViewModels.add(viewItem);
                        }
                    }
                }

            }
            LogUtils.log(TAG, "updateViewDataSet, view item size: " + mViewModels.size());
        }
        // The decoration start, the view mode and the rows all reach the adapter before the
        // wrapper redraws.
        mGridItemDecoration.setStartPosition(getRecommendHeaderIndex(paddingSize));
        mCollectionGoodsAdapter.setViewMode(viewMode, listType);
        mCollectionGoodsAdapter.setItems(mViewModels);
        mWrapAdapter.notifyDataSetChanged();
    }

    private int getRecommendHeaderIndex(int index) {
        // Converts a row index in the item list into a position in the wrapped list by adding the
        // header count.
        return index + mWrapAdapter.getHeaderCount();
    }

    private ChannelViewItemModel getViewModel(int position, int view_type, String path) {
        // The caller fills in the item on item rows, and position is the row's index in
        // mViewModels.
        ChannelViewItemModel viewItem = new ChannelViewItemModel();
        viewItem.position = position;
        viewItem.item_type = view_type;
        // 标题类型的item才有标题，并计入padding
        if (view_type == 2 ||
                view_type == 1) {
            viewItem.title = path;
            paddingSize++;
        }
        return viewItem;
    }

    @Override
    public void updateLoading(boolean visibility, boolean isHasData) {
        // Showing the loading view hides the list, and hiding it shows the list.
        int state = visibility ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(state);
        showContents(!visibility);
        if (visibility) {
            // With network, the status is 111101 when there is no data and 20200001 when there is;
            // without network it is 30300001 in both cases.
            if (!isHasData) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    mLoadingView.setStatus(111101);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    mLoadingView.setStatus(20200001);
                } else {
                    mLoadingView.setStatus(30300001);
                }

            }
        }

    }

    @Override
    public void updateNoDataView(boolean visibility) {
        // The no-data view replaces the refresh layout and hides the title bar edit text. Hiding
        // it restores the list but leaves the edit text as it was.
        if (visibility) {
            ViewUtils.setVisible(mSwipeToLoadLayout, false);
            ViewUtils.setVisible(mNoDataView, true);
            showTitleBarRightText(false, true);
        } else {
            ViewUtils.setVisible(mSwipeToLoadLayout, true);
            ViewUtils.setVisible(mNoDataView, false);
        }
    }

    @Override
    public void updateFooterView(boolean isHideFooterView) {
        // False shows the footer in the complete state with the no-more tip, and true hides it.
        if (!isHideFooterView) {
            mFooterView.setVisibility(View.VISIBLE);
            EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCollectionView(boolean isSuccess) {
        if (isSuccess) {
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.collection_items_delete_success));
            if (mWrapAdapter != null) {
                paddingSize--;
                mGridItemDecoration.setStartPosition(getRecommendHeaderIndex(paddingSize));
                mCollectionGoodsAdapter.removeItem(mItemPos);
                mWrapAdapter.notifyDataSetChanged();
                mItemSize--;
                if (!isActiveItem) {
                    mOffLineItemSize--;
                }
                LogUtils.log(TAG, "item size：" + mItemSize);
                if (mItemSize == 0) {
                    showHeaderView(true, false);
                } else if (mItemSize == mOffLineItemSize) {
                    showHeaderView(true, true);
                }
            }

        }
    }

    /**
     * Builds the prompt from the header layout each time, removing any earlier prompt first so
     * that only one is attached. It is centred in the root over the hidden list.
     */
    private void showLoginView() {
        ViewUtils.setVisible(mSwipeToLoadLayout, false);
        ViewUtils.setVisible(mNoDataView, false);
        if (mLoginView != null) {
            mCollectionLayoutRoot.removeView(mLoginView);
        }
        mLoginView = mLayoutInflater.inflate(R.layout.layout_item_collection_header, null);
        ((TextView) mLoginView.findViewById(R.id.tv_no_items)).setText(getResources().getText(R.string.text_goto_login_collection));
        TextView textView = ((TextView) mLoginView.findViewById(R.id.btn_goto_collection));
        textView.setText(getResources().getText(R.string.text_click_to_login));
        textView.setOnClickListener(new CollectionGoodsFragment$7(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCollectionLayoutRoot.addView(mLoginView, params);
    }

    /**
     * 监听登录成功之后的广播，处理登录成功之后的界面显示
     */
    public void onEventMainThread(SignDataEvent<LoginEvent> model) {
        // Acts only if a login prompt has been built at some point, so a login event before any
        // prompt triggers no reload.
        if (model != null && model.isSuccess() && model.data != null && mLoginView != null) {
            ViewUtils.setVisible(mLoginView, false);
            ViewUtils.setVisible(mSwipeToLoadLayout, true);
            requestCollectionItemData(false, mItemId);
        }
    }

    /**
     * 登录状态发生变化后显示登录页
     */
    public void onEventMainThread(LoginStateEvent model) {
        // Any login-state event, whatever its content, swaps in the login prompt once the adapter
        // and presenter exist.
        if (model != null && mCollectionGoodsAdapter != null && mPresenter != null) {
            showLoginView();
        }
    }

    /**
     * 重新请求收藏数据
     */
    public void onEventMainThread(CollectionReloadEvent event) {
        // Reloads with an empty id, but only after initView and initLogic have created the adapter
        // and the presenter.
        if (event != null && mCollectionGoodsAdapter != null && mPresenter != null) {
            requestCollectionItemData(false, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCollectionGoodsAdapter != null) {
            // Closes any dialog the adapter still holds before the fragment is destroyed.
            mCollectionGoodsAdapter.dismissDialog();
        }
    }

    @Override
    public String getPageName() {
        return COLLECT_PAGE_NAME;
    }
}
