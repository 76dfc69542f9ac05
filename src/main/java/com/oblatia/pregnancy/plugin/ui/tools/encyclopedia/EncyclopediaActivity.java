/*
 * Two-pane encyclopedia screen. The expandable list on the left shows modes with their categories
 * as children, and the flat list on the right shows the categories themselves. onCreate finds the
 * views, starts the load and attaches listeners. onEventMainThread then installs both adapters and
 * the lookup structures from the loaded event. After that, left clicks scroll the right list, and
 * right-list scrolling moves the left highlight and the floating title. Positions are mapped
 * between the panes by adding up the category counts of earlier modes, so the right list must hold
 * categories mode by mode, in the left list's order.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaCategoryDO;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaModeDO;
import com.oblatia.pregnancy.event.EncyclopediaListEvent;
import com.oblatia.pregnancy.plugin.controller.EncyclopediaController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * 百科
 */
public class EncyclopediaActivity extends PregnancyActivity implements EncyclopediaView {

    private ImageView backButton;
    private RelativeLayout searchLayout;

    // 分类
    private ExpandableListView leftList;
    private EncyclopediaModeAdapter leftAdapter;
    private List<EncyclopediaModeDO> modeList;
    // 具体项
    private ListView rightList;
    private EncyclopediaCategoryAdapter rightAdapter;
    // 状态
    private LoadingView loadingView;
    /**
     * These pixel sizes are set in initView from dp through DensityUtil, so they depend on screen
     * density; footerHeight is the screen height minus 169dp.
     */
    int headerHeight;
    int floatTextThreshold;
    int footerHeight;
    @Inject
    EncyclopediaController encyclopediaController;
    // 右侧内容初始化时所需数据
    private List<List<String>> categoryNames = new ArrayList<List<String>>();
    /**
     * Maps a category id to its left group index; replaced wholesale by event.levelMap, and ids
     * missing from it leave the left highlight unchanged.
     */
    private TreeMap<Integer, Integer> categoryIndexMap = new TreeMap<Integer, Integer>();
    /**
     * Right-list position last synced to the left list; scroll callbacks that report this same
     * first item return early.
     */
    private int lastRightPosition = 0;

    private TextView titleView;

    /**
     * Index of the open left group, or -1 before any group is opened; the expand listener
     * collapses it when another group opens, so at most one group is open.
     */
    private int expandedGroup = -1;

    /**
     * False until the first onScroll call, which only sets it, so that first callback never moves
     * the left selection.
     */
    boolean scrollReady = false;


    public static void luanch(Context cxt) {
        cxt.startActivity(new Intent(cxt, EncyclopediaActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first: initData sets the loading view and initListener attaches to the
        // views it finds.
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // Example at density 3: headerHeight 108px, floatTextThreshold 90px; on a 1920px-high
        // screen footerHeight is 1920 - 507 = 1413px.
        headerHeight = DensityUtil.dip2px(this, 36.0F);
        floatTextThreshold = DensityUtil.dip2px(this, 30.0F);
        footerHeight = DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 169.0F);

        titleBarCommon.setCustomTitleBar(-1);
        setContentView(R.layout.activity_encylopedia);
        backButton = (ImageView) findViewById(R.id.btn_back);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);

        leftList = (ExpandableListView) findViewById(R.id.lv_left);
        rightList = (ListView) findViewById(R.id.lv_right);
        loadingView = (LoadingView) findViewById(R.id.loader_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        View footView = new View(context);
        // A blank footer footerHeight tall leaves room below the last item, so setSelection can
        // also bring late positions to the top of the right list.
        footView.setLayoutParams(new AbsListView.LayoutParams(1, footerHeight));
        rightList.addFooterView(footView);


    }


    @Override
    public void initData() {
        // With no network nothing is requested; otherwise the loading status stays until
        // onEventMainThread hides it or shows no data.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        } else {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            encyclopediaController.loadEncyclopediaList();
        }
    }

    @Override
    public void initListener() {
        // Back, search and retry clicks go through the numbered listener classes, which send each
        // click through AspectJFixAspect before acting.
        backButton.setOnClickListener(new EncyclopediaActivity$1(this));

        searchLayout.setOnClickListener(new EncyclopediaActivity$2(this));

        leftList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previously open group keeps only the new one open.
                if (expandedGroup != -1) {
                    leftList.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;
            }
        });

        leftList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return onLeftGroupClickDo(groupPosition);
            }
        });

        leftList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                return onLeftChildClickDo(groupPosition, childPosition);
            }
        });

        rightList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                onRightListScrollDo(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        loadingView.setOnClickListener(new EncyclopediaActivity$7(this));
    }

    /**
     * 左侧点击父项处理
     *
     * @param groupPosition
     * @return
     */
    @Override
    public boolean onLeftGroupClickDo(int groupPosition) {
        // 点击的是已展开项，不做处理
        if (leftList.isGroupExpanded(groupPosition)) {
            // Returning true consumes the click, so an already-open group stays open.
            return true;
        } else {
            // 未展开项：展开并选中第一个二级项
            leftAdapter.setSelectedPosition(groupPosition, 0);
            leftList.expandGroup(groupPosition, true);
            // 右侧跳转到该一级项的第一个二级项
            int positon = 0;
            // Example: if modes 0 and 1 hold 3 and 4 categories, clicking group 2 gives 7, the
            // right-list position of mode 2's first category; null or empty lists add nothing.
            for (int i = 0; i < groupPosition; i++) {
                if (modeList.get(i).getCategoryList() != null) {
                    if (modeList.get(i).getCategoryList().size() > 0) {
                        positon += modeList.get(i).getCategoryList().size();
                    }
                }
            }
            rightList.setSelection(positon);
            return false;
        }
    }

    /**
     * 左侧点击子项处理
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public boolean onLeftChildClickDo(final int groupPosition,
                                      final int childPosition) {
        int positon = 0;
        for (int i = 0; i < groupPosition; i++) {
            if (modeList.get(i).getCategoryList() != null) {
                if (modeList.get(i).getCategoryList().size() > 0) {
                    positon += modeList.get(i).getCategoryList().size();
                }
            }
        }
        // Example: group 1, child 2, with mode 0 holding 3 categories, selects right position 5.
        final int selectedPosition = positon + childPosition;
        rightList.setSelection(selectedPosition);

        // Runs 50ms after this click returns, so it replaces any highlight that
        // onRightListScrollDo set meanwhile for the new first visible item.
        rightList.postDelayed(new Runnable() {

            @Override
            public void run() {
                leftAdapter.setSelectedPosition(groupPosition, childPosition);
                leftAdapter.notifyDataSetChanged();
            }
        }, 50);
        // Returning true marks the child click as handled.
        return true;
    }

    /**
     * 右侧滚动处理
     *
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onRightListScrollDo(int firstVisibleItem, int visibleItemCount,
                                    int totalItemCount) {
        // The floating title is updated on every scroll, including the early returns below.
        updateTitleBar(firstVisibleItem);
        // Both the first callback and a repeated first item stop here, leaving the left list
        // untouched.
        if (!scrollReady || firstVisibleItem == lastRightPosition) {
            scrollReady = true;
            return;
        }
        if (rightAdapter == null)
            return;

        EncyclopediaCategoryDO itemDO = rightAdapter
                .getCategoryItem(firstVisibleItem);
        if (itemDO != null) {
            final String title = itemDO.getName();
            // 更改title显示
            titleView.setText(title);
            // The id gives the left group, and categoryNames then gives the child by name, so
            // duplicate names resolve to the first match and a missing name gives -1.
            Object rawIndex = categoryIndexMap.get(itemDO.getId());
            if (rawIndex != null) {
                int groupPosition = (Integer) rawIndex;
                int childPosition = categoryNames.get(groupPosition).indexOf(
                        title);
                leftAdapter.setSelectedPosition(groupPosition, childPosition);
                leftAdapter.notifyDataSetChanged();
                if (!leftList.isGroupExpanded(groupPosition))
                    leftList.expandGroup(groupPosition, false);
                // With only this group open, the rows above are one header per group from 0 to
                // groupPosition plus this group's earlier children; example: group 2, child 1
                // lands on row 4.
                leftList.setSelectionFromTop(
                        groupPosition + childPosition + 1, footerHeight);
                // Updated only when the id is mapped, so an unmapped item is tried again on the
                // next scroll.
                lastRightPosition = firstVisibleItem;
            }
        }
    }

    private void updateTitleBar(int firstVisibleItem) {
        // This is the top visible row (child 0 of the visible rows), not adapter position 0.
        View secondView = rightList.getChildAt(0);
        if (secondView != null) {
            int secondViewTop = secondView.getBottom();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // As the top row's bottom moves up inside headerHeight, the title is pushed up by the
            // difference; example: headerHeight 108 and bottom 80 give topMargin -28.
            if (secondViewTop <= headerHeight) {
                titleView.setVisibility(View.VISIBLE);
                layoutParams.topMargin = secondViewTop - headerHeight;
                titleView.setLayoutParams(layoutParams);
            } else {
                // A row with a category name shows the title only after the row has scrolled more
                // than floatTextThreshold above the list top; other rows always show it.
                if (!TextUtils.isEmpty(rightAdapter.getCategoryItem(firstVisibleItem).cate_name)) {
                    int floatTextBottom = secondView.getTop();
                    titleView
                            .setVisibility(-floatTextBottom > floatTextThreshold ? View.VISIBLE
                                    : View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                // Layout params are reapplied only when the margin changes, because each
                // setLayoutParams requests a new layout.
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    titleView.setLayoutParams(layoutParams);
                }

            }
        }
    }

    /**
     * 悬浮文字是否显示
     *
     * @param position
     * @return
     */
    @Override
    public boolean shouldShowFloatText(int position) {
        // The position argument is ignored; the result is true only when the top row has scrolled
        // more than headerHeight above the list, e.g. top -120 with headerHeight 108, and false
        // when no rows are shown.
        View firstView = rightList.getChildAt(0);
        if (firstView == null)
            return false;
        int firstViewY = firstView.getTop();
        return -firstViewY > headerHeight;
    }

    @Override
    public void onEventMainThread(EncyclopediaListEvent event) {
        // A null modes list shows the no-data status and keeps whatever data was loaded before.
        if (event.modes != null) {
            // The lookup structures are replaced before the adapters, because the click and scroll
            // handlers read all of them.
            this.modeList = event.modes;
            this.categoryIndexMap = event.levelMap;
            this.categoryNames = event.keywordLists;
            rightAdapter = new EncyclopediaCategoryAdapter(EncyclopediaActivity.this, event.categories);
            rightList.setAdapter(rightAdapter);
            // 加载左侧的一级项
            leftAdapter = new EncyclopediaModeAdapter(EncyclopediaActivity.this, modeList);
            // event.selected picks the group opened at start: its first child is highlighted, and
            // the right list is scrolled to that mode's first category using the same sum as the
            // click handlers.
            int selectedPosition = event.selected;
            leftAdapter.setSelectedPosition(selectedPosition, 0);
            leftList.setAdapter(leftAdapter);
            // 展开项，并使右侧对应
            leftList.expandGroup(selectedPosition, true);
            int couunt = 0;
            for (int i = 0; i < selectedPosition; i++) {
                if (modeList.get(i).getCategoryList() != null) {
                    if (modeList.get(i).getCategoryList().size() > 0) {
                        couunt += modeList.get(i).getCategoryList()
                                .size();
                    }
                }
            }
            rightList.setSelection(couunt);

            // The title is set only when the selected mode exists and has categories; otherwise it
            // keeps its previous text.
            if (modeList.size() > selectedPosition && modeList.get(selectedPosition).category_list != null && modeList.get(selectedPosition).category_list.size() > 0) {
                titleView.setText(modeList.get(selectedPosition).category_list.get(0).getName());
            }
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }
}
