/*
 * Shows a "can eat" or "can do" home screen, chosen by the type extra: a header grid of categories
 * above a list of recommended items. onCreate reads the intent, builds the title, list, header and
 * loading view, then asks the controller for categories. onEventMainThread takes each matching
 * category event, fills headItems and the eat or do list, and through reFreshRecomment and the
 * insert methods puts a recommended item from the intent at the front on the first load. The
 * numbered listener classes read the shared lists, type and controller directly, so those fields
 * stay package-visible.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CanEatOrDoHomeActivity extends PregnancyActivity implements CanEatOrDoView {

    /**
     * Categories shown in the header grid; cleared and refilled on each event that carries a
     * non-empty category list.
     */
    final List<CanEatOrDoDO> headItems = new ArrayList();
    /**
     * Recommended items for each mode; only the list matching type gets an adapter and is filled.
     */
    final List<CanEatListDO> eatItems = new ArrayList();
    final List<CanDoListDO> doItems = new ArrayList();
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SHAREINFO = "shareInfo";
    public static final String EXTRA_CAN_DO = "canDo";
    public static final String EXTRA_CAN_EAT = "";
    public static final int CAN_EAT = 0;
    public static final int CAN_DO = 1;
    @Inject
    CanEatOrDoController controller;
    private PullToRefreshListView listView;
    private LoadingView loadingView;
    private CanEatListAdapter canEatAdapter;
    private CanEatOrDoAdapter2 gridAdapter;
    private CanEatOrDoAdapter canDoAdapter;
    RelativeLayout searchHeadLayout;
    private LinearLayout headTitleLayout;
    boolean refreshing = false;
    /**
     * Defaults to CAN_EAT when the intent has no type; it decides the title, the adapter, the
     * click targets and which events are accepted.
     */
    int type = CAN_EAT;
    /**
     * Recommended item from the intent, moved or added to the front of the list on the first load;
     * at most one of recommendedEat and recommendedDo is set.
     */
    CanEatListDO recommendedEat;
    CanDoListDO recommendedDo;
    private boolean fromFlag = false;
    /**
     * Cleared after the first event that takes the normal path, so the insert methods add the
     * recommended item at most on that load.
     */
    boolean firstLoad = true;
    SerializableMap shareInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_eat_or_do);
        // The intent is read first because initTitle and initListView branch on type, and
        // initViews precedes initData because initData uses the loading and list views found
        // there.
        getIntentData();
        initViews();
        initData();
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(EXTRA_SHAREINFO)) {
                shareInfo = (SerializableMap) intent.getExtras().getSerializable(EXTRA_SHAREINFO);
            }
            if (intent.hasExtra(EXTRA_TYPE)) {
                type = intent.getIntExtra(EXTRA_TYPE, 0);
            }
            if (intent.hasExtra(EXTRA_FROM)) {
                fromFlag = intent.getBooleanExtra(EXTRA_FROM, false);
            }
            // The eat extra wins: when both extras are present, only recommendedEat is read.
            if (intent.hasExtra(EXTRA_CAN_EAT)) {
                recommendedEat = (CanEatListDO) intent.getSerializableExtra(EXTRA_CAN_EAT);
            } else if (intent.hasExtra(EXTRA_CAN_DO)) {
                recommendedDo = (CanDoListDO) intent.getSerializableExtra(EXTRA_CAN_DO);
            }
        }
    }

    private void initViews() {
        initTitle();
        initListView();
        initLoadView();
    }

    @Override
    public void initTitle() {
        titleBarCommon.getRightButton().setVisibility(View.GONE);
        TextView searchHead = (TextView) findViewById(R.id.editSearch);
        searchHeadLayout = (RelativeLayout) findViewById(R.id.drlSearchHead);
        if (type == CAN_EAT) {
            titleBarCommon.setTitle(getResources().getString(R.string.can_eat));
            searchHead.setText(getString(R.string.can_eat_search));
        } else {
            titleBarCommon.setTitle(getResources().getString(R.string.can_do));
            searchHead.setText(getString(R.string.can_do_search));
        }
        // Tapping the search header runs search through the $1 listener.
        searchHeadLayout.setOnClickListener(new CanEatOrDoHomeActivity$1(this));
    }

    @Override
    public void initLoadView() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // A tap on the loading view requests categories again, acting as the retry after a no-data
        // or no-network status.
        loadingView.setOnClickListener(new CanEatOrDoHomeActivity$2(this));
    }

    @Override
    public void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        ListView actualListView = (ListView) listView.getRefreshableView();
        // Pull-to-refresh stays off until the first event with a non-empty category list turns it
        // on.
        listView.setPullToRefreshEnabled(false);
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        addHead(actualListView);
        // Only the adapter for the current type is created and the other adapter field stays null;
        // reFreshRecomment depends on the type filter in onEventMainThread to avoid touching it.
        if (type == CAN_EAT) {
            canEatAdapter = new CanEatListAdapter(this, eatItems, null, 1002);
            actualListView.setAdapter(canEatAdapter);
        } else {
            canDoAdapter = new CanEatOrDoAdapter(this, doItems);
            actualListView.setAdapter(canDoAdapter);
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull requests the same type's categories again, and the answering event calls
                // onRefreshComplete to end the pull.
                controller.fetchCategories(type);
            }
        });

        actualListView.setOnItemClickListener(new CanEatOrDoHomeActivity$4(this));
    }

    @Override
    public void addHead(ListView actualListView) {
        // Inflated through SkinManager2's inflater with no parent; the header holds the
        // recommendation title row and the four-column category grid.
        View header = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_or_do_head, null);
        TextView tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_title.getPaint().setFakeBoldText(true);
        headTitleLayout = (LinearLayout) header.findViewById(R.id.llHeadTitle);
        GridViewEx gridView = (GridViewEx) header.findViewById(R.id.gridviewEx);
        gridView.setNumColumns(4);
        gridView.setClipToPadding(false);
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        gridAdapter = new CanEatOrDoAdapter2(this, headItems);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new CanEatOrDoHomeActivity$5(this));
        actualListView.addHeaderView(header);
    }

    @Override
    public void initData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        ListView actualListView = (ListView) listView.getRefreshableView();
        // The list stays hidden behind the loading view until an event brings categories.
        actualListView.setVisibility(View.GONE);
        controller.fetchCategories(type);
    }


    @Override
    public void search() {
        if (type == CAN_EAT) {
            EventTracker.trackEvent(getApplicationContext(), "");
        } else {
            EventTracker.trackEvent(getApplicationContext(), "");
        }
        controller.reportSearchStatic(type == CAN_EAT);
        // Opens search with no category title, id 0 and the value 4, where a grid tap in $5 passes
        // its category and 5.
        PregnancyToolDock.instance.startCanEatOrDoSearchActivity(this, type, null, 0, 4, shareInfo);
    }

    @Override
    public void onEventMainThread(CanEatOrDoController.CategoryEvent event) {
        // Events for the other mode are dropped.
        if (event.type != type) {
            return;
        }

        // Refresh path: it shows non-empty categories, puts the list into the refreshing state,
        // updates the recommendations and requests categories again; the return skips
        // onRefreshComplete and leaves firstLoad unchanged.
        if (refreshing) {
            refreshing = false;
            List<CanEatOrDoDO> list = null;
            // A can-eat category takes precedence when an event carries both.
            if (event.canEatCategory != null) {
                list = event.canEatCategory.getCategory_list();
            } else if (event.canDoCategory != null) {
                list = event.canDoCategory.getCategory_list();
            }
            if (list != null && list.size() > 0) {
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                ListView actualListView = (ListView) listView.getRefreshableView();
                actualListView.setVisibility(View.VISIBLE);
                headItems.clear();
                headItems.addAll(list);
                gridAdapter.notifyDataSetChanged();
                listView.setRefreshing();
            }
            reFreshRecomment(event);
            controller.fetchCategories(type);
            return;
        }

        List<CanEatOrDoDO> list = null;
        if (event.canEatCategory != null) {
            list = event.canEatCategory.getCategory_list();
        } else if (event.canDoCategory != null) {
            list = event.canDoCategory.getCategory_list();
        }
        if (null == list || list.size() == 0) {
            // An empty result changes the screen only when no categories are shown yet: the
            // loading view then reports no data when online or no network when offline, and
            // earlier categories stay visible otherwise.
            if (headItems.size() == 0) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            ListView actualListView = (ListView) listView.getRefreshableView();
            actualListView.setVisibility(View.VISIBLE);
            headItems.clear();
            headItems.addAll(list);
            gridAdapter.notifyDataSetChanged();
            reFreshRecomment(event);
            // Pull-to-refresh is turned on here, once categories have loaded.
            listView.setPullToRefreshEnabled(true);
        }
        // Runs for empty and non-empty results alike, ending any pull in progress.
        listView.onRefreshComplete();
        // After this the insert methods do nothing, so on this path a recommended item from the
        // intent appears only if the first event carried categories.
        firstLoad = false;
    }


    @Override
    public void reFreshRecomment(CanEatOrDoController.CategoryEvent event) {
        // A null recommend list hides the section title and keeps the previous items; a non-null
        // list, even an empty one, replaces them and shows the title. The insert and notify run in
        // both cases.
        if (event.canEatCategory != null) {
            if (null != event.canEatCategory.getRecommend_list()) {
                eatItems.clear();
                eatItems.addAll(event.canEatCategory.getRecommend_list());
                headTitleLayout.setVisibility(View.VISIBLE);
            } else {
                headTitleLayout.setVisibility(View.GONE);
            }
            insertRecommentGoods();
            canEatAdapter.notifyDataSetChanged();
        } else if (event.canDoCategory != null) {
            if (null != event.canDoCategory.getRecommend_list()) {
                doItems.clear();
                doItems.addAll(event.canDoCategory.getRecommend_list());
                headTitleLayout.setVisibility(View.VISIBLE);
            } else {
                headTitleLayout.setVisibility(View.GONE);
            }
            insertRecommentEvent();
            canDoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void insertRecommentEvent() {
        // Inserts only on the first load and only into a non-empty list.
        if (recommendedDo == null || doItems == null || doItems.isEmpty() || !firstLoad) {
            return;
        }
        // an item with the same title is moved to the front instead of being added twice
        CanDoListDO tempDo = null;
        for (CanDoListDO canDoDO : doItems) {
            // TextUtils.equals tolerates null titles, and two null titles count as a match.
            if (TextUtils.equals(canDoDO.getTitle(), recommendedDo.getTitle())) {
                tempDo = canDoDO;
                break;
            }
        }
        // Example: items A, B, C with a recommended title of B become B, A, C; a title of D gives
        // D, A, B, C.
        if (tempDo != null) {
            doItems.remove(tempDo);
            doItems.add(0, tempDo);
        } else {
            doItems.add(0, recommendedDo);
        }
    }

    @Override
    public void insertRecommentGoods() {
        // Follows the same rules as insertRecommentEvent, applied to eatItems and recommendedEat.
        if (recommendedEat == null || eatItems == null || eatItems.isEmpty() || !firstLoad) {
            return;
        }
        // an item with the same title is moved to the front instead of being added twice
        CanEatListDO tempEat = null;
        for (CanEatListDO canEatDo : eatItems) {
            if (TextUtils.equals(canEatDo.getTitle(), recommendedEat.getTitle())) {
                tempEat = canEatDo;
                break;
            }
        }
        // The matching list item is kept rather than recommendedEat, so the entry that came with
        // the event is the one shown first.
        if (tempEat != null) {
            eatItems.remove(tempEat);
            eatItems.add(0, tempEat);
        } else {
            this.eatItems.add(0, recommendedEat);
        }
    }
}
