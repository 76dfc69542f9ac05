/*
 * Shows common problems as two linked lists: categories on the left, problem entries on the right,
 * and a sticky category header above the right list. initView reads the mode, binds views and
 * listeners, then asks the controller for problems from the network or, when offline, from cache.
 * onEventMainThread takes the CommonProblemsEvent, ignores events for another mode and fills both
 * adapters through showProblems. Tapping a category scrolls the right list to it, and scrolling
 * the right list moves the sticky header and the left selection; problems, categories,
 * lastSelectedIndex and lastFirstVisible are shared across these paths.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.plugin.controller.CommonProblemController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 常见问题
 */
public class CommonProblemFragment extends PregnancyFragment {

    /**
     * Argument key for the mode; a missing key gives mode 0.
     */
    public static final String MODE_KEY = "mode";

    /**
     * Kept index-aligned with categories: showProblems adds one category per problem, taken from
     * that problem's getCate(), so row i on both sides refers to the same entry. Both lists are
     * cleared and refilled in place, and these list objects are the ones passed to the adapters.
     */
    List<CommonProblemDO> problems = new ArrayList<>();
    List<CommonProblemCateDO> categories = new ArrayList<>();

    // 数据
    @Inject
    CommonProblemController controller;
    // 左侧列表的适配器
    CategoryAdapter categoryAdapter;
    // 右侧内容列表的适配器
    CommonProblemRightAdapter problemAdapter;
    // 图片加载参数配置
    ImageOptions imageOptions;
    // 控件
    LoadingView loadingView;
    LinearLayout contentLayout;
    ListView leftListView;
    ListView rightListView;
    TextView categoryNameView;
    LinearLayout categoryLayout;

    int paddingPx;
    // 当前使用模式
    int mode;
    // 上一次选中的分类索引
    private int lastSelectedIndex = 0;
    // 上一次listview对头的item索引
    private int lastFirstVisible;

    // 供左侧列表的点击监听调用
    static void dispatchCategorySelected(CommonProblemFragment fragment, int index) {
        // Static entry point so the item-click listener class can reach the private
        // onCategorySelected.
        fragment.onCategorySelected(index);
    }

    @Override
    protected int getLayout() {
        return R.layout.common_problem_fragment;
    }

    @Override
    public void initView(View view) {
        // Image options are set first so they exist before any category icon is drawn;
        // loadProblems comes last because it needs loadingView and contentLayout already bound.
        initImageOptions();
        titleBarCommon.setCustomTitleBar(-1);
        readArguments();
        bindViews(view);
        bindListeners();
        loadProblems();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // getArguments() must be non-null; a fragment created without arguments throws here.
        mode = arguments.getInt(MODE_KEY, 0);
        paddingPx = DensityUtil.dip2px(getContext(), 30.0F);
    }

    private void bindViews(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        leftListView = (ListView) view.findViewById(R.id.lv_left);
        categoryLayout = (LinearLayout) view.findViewById(R.id.ll_category);
        categoryNameView = (TextView) view.findViewById(R.id.tv_category_name);
        rightListView = (ListView) view.findViewById(R.id.lv_right);
    }

    private void bindListeners() {
        loadingView.setOnClickListener(new CommonProblemFragment$1(this));
        leftListView.setOnItemClickListener(new CommonProblemFragment$2(this));
        // On every scroll of the right list, the sticky header is updated first, then the left
        // selection is moved to match the first visible problem.
        ScrollListenerWrapper scrollListener = new ScrollListenerWrapper(getContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader(absListView, firstVisibleItem, visibleItemCount);
                syncCategoryWithScroll(firstVisibleItem);
            }
        });
        scrollListener.setTag(hashCode());
        rightListView.setOnScrollListener(scrollListener);
    }

    /**
     * 加载常见问题
     */
    private void loadProblems() {
        // Content stays hidden until a matching result reaches showProblems.
        contentLayout.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // if 存在网络则发起请求，否则调取缓存
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            controller.requestCommonProblems(mode);
        } else {
            controller.loadCommonProblemsFromCache(mode);
        }
    }

    /**
     * 显示常见问题的结果
     */
    public void onEventMainThread(CommonProblemController.CommonProblemsEvent event) {
        // 当前所处模式与请求的模式不一致，则不处理
        if (event.mode != mode) {
            // For example, an event for mode 1 arriving while this fragment shows mode 0 leaves
            // the view unchanged.
            return;
        }
        List<CommonProblemDO> data = event.problems;
        if (data != null && data.size() > 0) {
            showProblems(data);
        } else {
            // An empty or null result shows no-data when online and no-network otherwise, so an
            // offline cache miss is reported as a network state.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
    }

    /**
     * 显示问题列表结果（第一次显示则初始化，否则更新数据）
     */
    private void showProblems(List<CommonProblemDO> data) {
        // The lists are cleared and refilled rather than replaced, so the objects the adapters
        // were given keep matching what is shown.
        problems.clear();
        problems.addAll(data);
        categories.clear();
        for (CommonProblemDO problem : data) {
            categories.add(problem.getCate());
        }
        if (categories.size() > 0) {
            // The first category starts selected for the initial display.
            categories.get(0).setbSelected(true);
        }

        // Adapters are created on the first result and only updated afterwards, so the word-click
        // listener is attached once.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(getContext(), categories);
            leftListView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.setCategories(categories);
        }

        if (problemAdapter == null) {
            problemAdapter = new CommonProblemRightAdapter(getContext(), problems);
            problemAdapter.setWordClickListener(new CommonProblemRightAdapter.WordClickListener() {
                @Override
                public void onWordClick(int id, String question, int index) {
                    // The mode attribute joins the controller's role mode and this fragment's mode
                    // with a dash, e.g. role mode 2 and mode 0 give 2-0.
                    EventTracker.trackWithBuilder(getContext(),new EventTracker.UmEventBuilder("cjwt-dy").addAttribute("mode",
                            StringUtils.concat(controller.getRoleMode(),"-",mode)));
                    PregnancyToolDock.instance.startCommonProblemTipActivity(getContext(), id, question, index, mode);
                }
            });
            rightListView.setAdapter(problemAdapter);
        } else {
            problemAdapter.setItems(problems);
        }

        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 选中分类时，右侧列表滚动到对应位置
     */
    private void onCategorySelected(int index) {
        // 设置右侧列表显示的内容
        rightListView.smoothScrollBy(0, 0);
        // Because the lists are aligned, the category row index is also the problem row to jump
        // to.
        rightListView.setSelection(index);
        EventTracker.trackWithBuilder(getContext(), new EventTracker.UmEventBuilder("mmzd-qhfl").addAttribute("type", StringUtils.concat(mode, "-", categories.get(index).getName())));
        // 刷新左侧分类的选中状态
        refreshCategoryItems(index);
        // 若最后一个item显示不完全，则对listview进行上移，确保整个列表的响应
        if (leftListView.getLastVisiblePosition() == index && ((leftListView.getFirstVisiblePosition() + 1) <= categories.size() - 1)) {
            leftListView.setSelection(leftListView.getFirstVisiblePosition() + 1);
        } else if (index == leftListView.getFirstVisiblePosition()) {
            leftListView.setSelectionFromTop(leftListView.getFirstVisiblePosition(), 0);
        }
    }

    /**
     * 更新sticky头部的内容并进行相应偏移
     */
    private void updateStickyHeader(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        // Nothing to lay out before the first result arrives.
        if (problems == null || problems.size() == 0) {
            return;
        }

        // 若列表第一条（超出listview顶部的）被遮盖了，则显示classname
        if (firstVisibleItem == 0) {
            if (view.getChildCount() > 0) {
                View v = view.getChildAt(0);

                // 第一条顶部对齐时隐藏，否则显示
                if (v.getTop() == 0) {
                    // With the first row flush at the top, the row's own category is fully
                    // visible, so the header is hidden.
                    categoryLayout.setVisibility(View.GONE);
                } else {
                    categoryLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        // 若切换到了新的className item，恢复到未偏移的位置
        if (firstVisibleItem != lastFirstVisible || firstVisibleItem == 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) categoryLayout.getLayoutParams();
            lp.topMargin = 0;
            categoryLayout.setLayoutParams(lp);
        }

        // 修改目录名为当前显示的目录名
        if (problems != null && firstVisibleItem >= 0 && firstVisibleItem <= problems.size() - 1) {
            String cateName = problems.get(firstVisibleItem).getCate().getName();
            String setName = categoryNameView.getText().toString();
            // Text is only set when the name differs, avoiding repeated setText calls on every
            // scroll event.
            if (cateName != null && !cateName.equals(setName)) {
                categoryNameView.setText(cateName);
            }
        }

        // 设置sticky的item偏移量
        if (visibleItemCount >= 2) {
            // 根据第一条的底部位置计算标题的偏移量
            View firstChild = view.getChildAt(0);
            if (firstChild != null) {

                // Push-up effect: once the first row's bottom edge rises above the header's
                // height, the header moves up by the difference. Example: a 40px header and a
                // first-row bottom at 25px give topMargin -15, so the header's bottom edge sits at
                // 25px, level with that row's bottom.
                int titleHeight = categoryLayout.getHeight();
                int bottom = firstChild.getBottom();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) categoryLayout.getLayoutParams();
                if (bottom < titleHeight) {
                    lp.topMargin = bottom - titleHeight;
                    categoryLayout.setLayoutParams(lp);
                } else {
                    if (lp.topMargin != 0) {
                        lp.topMargin = 0;
                        categoryLayout.setLayoutParams(lp);
                    }
                }
            }

            // Only recorded when at least two rows are visible, so with a single visible row the
            // reset check above compares against an older index.
            lastFirstVisible = firstVisibleItem;
        }
    }

    /**
     * 左侧列表的滚动显示变化
     */
    private void syncCategoryWithScroll(int firstVisibleItem) {
        if (problems == null || problems.size() == 0) {
            return;
        }

        int index;
        // At the bottom the last category is selected even when its row is not the first visible,
        // since the final rows cannot scroll up to the top.
        if (isListAtBottom()) {
            index = problems.size() - 1;
        } else {
            index = firstVisibleItem;
        }

        // An unchanged index returns early, so row icons are not reloaded on every scroll event.
        if (index == lastSelectedIndex) {
            return;
        }
        // 同步category中选中项的状态
        refreshCategoryItems(index);

        // 若左侧的index不在可见区域内，则滚动到该index项，置为可见项。
        if (leftListView.getFirstVisiblePosition() >= index || leftListView.getLastVisiblePosition() <= index) {
            leftListView.setSelection(index);
        }

        lastSelectedIndex = index;
    }

    /**
     * 刷新左边分类item的状态
     */
    private void refreshCategoryItems(int index) {
        // 刷新category的状态
        for (int i = 0; i < categories.size(); i++) {
            // Exactly one category ends up flagged; an index outside the list clears every flag.
            CommonProblemCateDO item = categories.get(i);
            if (i == index) {
                item.bSelected = true;
            } else {
                item.bSelected = false;
            }
        }

        // 设置当前选中item的图片为选中样式，并显示箭头
        for (int i = leftListView.getFirstVisiblePosition(); i <= leftListView.getLastVisiblePosition(); i++) {
            CommonProblemCateDO category = categories.get(i);
            View childAt = leftListView.getChildAt(i - leftListView.getFirstVisiblePosition());
            if (category.bSelected) {
                ImageLoader.getInstance().displayImage(getContext(), (LoaderImageView) childAt.findViewById(R.id.icon),
                        category.getIcon(), imageOptions, null);
                SkinManager.getInstance().setTextColor((TextView) childAt.findViewById(R.id.item_circle_title), R.color.red_b);
                childAt.findViewById(R.id.ivArrow).setVisibility(View.VISIBLE);
            } else {
                ImageLoader.getInstance().displayImage(getContext(), (LoaderImageView) childAt.findViewById(R.id.icon),
                        category.getIcon_bg(), imageOptions, null);
                SkinManager.getInstance().setTextColor((TextView) childAt.findViewById(R.id.item_circle_title), R.color.black_b);
                childAt.findViewById(R.id.ivArrow).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        // Placeholder and error share one drawable, and icons are requested at 27dp square.
        imageOptions.placeholderResId = imageOptions.errorResId = R.drawable.default_loading;
        imageOptions.width = imageOptions.height = DensityUtil.dip2px(getContext(), 27.0F);
    }

    protected boolean isListAtBottom() {
        boolean isAtBottom = false;
        // 右侧列表是否已滚动到底部
        Adapter adapter = rightListView.getAdapter();
        // A missing or empty adapter counts as the bottom, so the last-index branch in the caller
        // still runs safely on an empty list.
        if (adapter == null || adapter.isEmpty()) {
            isAtBottom = true;
        } else {
            final int count = adapter.getCount();
            // listHeight holds the last row index; e.g. 20 rows give 19, so the branch below runs
            // once row 18 or 19 is the last visible.
            final int listHeight = count - 1;
            final int selection = rightListView.getLastVisiblePosition();
            if (selection >= (listHeight - 1)) { // 末尾
                int lneedGetHeightIndex = selection - rightListView.getFirstVisiblePosition();
                // The clamp keeps getChildAt within the children currently attached to the list.
                lneedGetHeightIndex = Math.min(lneedGetHeightIndex, rightListView.getChildCount() - 1);
                View lastView = rightListView.getChildAt(lneedGetHeightIndex);
                // A partly clipped last row, whose bottom is below the list's height, leaves the
                // result false.
                if (lastView != null) {
                    // Compares against the list's own height; both values are given in the
                    // list's coordinates.
                    isAtBottom = lastView.getBottom() <= rightListView.getHeight();
                }
            }
        }
        return isAtBottom;
    }
}
