/*
 * Drives the filter bar above the search results and the popup it opens. Two FilterRange objects
 * hold the state: appliedRange is what the last search used, and pendingRange collects taps inside
 * the popup. Opening the popup copies applied into pending; OK or cancel copies pending back and
 * calls activity.search; dismissing without confirming restores item selection from appliedRange.
 * The popup, adapter and items are built on the first toggle through showPopup, setupAdapter and
 * loadItems. typePositions records which option of each block was preselected at load, and that
 * option supplies the default whenever a range field is 0.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo.filter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * can_eat_or_do : 能干啥-筛选UI管理器
 */
public class FilterUiManager {
    private CanEatOrDoSearchActivity activity;

    /**
     * ↓图标
     */
    ImageView arrowImage;
    /**
     * 筛选条件文字
     */
    private TextView resultText;
    /**
     * 筛选条件内容容器
     */
    LinearLayout contentLayout;
    /**
     * popupWindow
     */
    PopupWindow popupWindow;

    /**
     * 筛选adapter
     */
    FilterAdapter adapter;
    /**
     * Shared with the adapter; each index here is also the row position used by the span lookup,
     * click handling and typePositions.
     */
    List<FilterItem> items;
    /**
     * 筛选映射表，key：筛选块（身份选择，能不能吃等）；value：位置（筛选item坐标）
     */
    private HashMap<Integer, Integer> typePositions;

    /**
     * 应用中的筛选值
     */
    FilterRange appliedRange;
    /**
     * 筛选popup中的筛选值
     */
    FilterRange pendingRange;

    CanEatOrDoSearchController controller;

    /**
     * Both ranges start at 0,0, meaning nothing is applied; throughout the class, zero means unset
     * and is replaced by the block default where needed.
     */
    public FilterUiManager(CanEatOrDoSearchActivity activity, CanEatOrDoSearchController controller) {
        this.activity = activity;
        this.controller = controller;

        items = new ArrayList<>();

        appliedRange = new FilterRange(0,0);
        pendingRange = new FilterRange(0,0);
        typePositions = new HashMap<>();
    }

    /**
     * 拷贝range
     * @param target target
     * @param source source
     */
    final void copyRange(FilterRange target, FilterRange source) {
        if (target == null || source == null) {
            return;
        }

        target.identityValue = source.identityValue;
        target.eatValue = source.eatValue;
    }

    /**
     * Hides the search box and shows the filter bar; it must run before any toggle click, because
     * the listener uses contentLayout, resultText and arrowImage.
     */
    public void bindViews() {
        findView(R.id.search_layout).setVisibility(View.GONE);
        findView(R.id.view_filter_divider).setVisibility(View.VISIBLE);

        contentLayout = (LinearLayout) findView(R.id.ll_filter_content);
        resultText = (TextView) findView(R.id.tv_filter_result);
        arrowImage = (ImageView) findView(R.id.iv_filter_arrow);

        contentLayout.setVisibility(View.VISIBLE);
        View.OnClickListener toggleListener = createToggleListener();

        resultText.setOnClickListener(toggleListener);
        arrowImage.setOnClickListener(toggleListener);
    }

    public View.OnClickListener createToggleListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first click builds the popup; a new popup is not showing, so the same click
                // then falls through to the opening branch.
                if (null == popupWindow) {
                    showPopup();
                }

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    arrowImage.setImageResource(R.drawable.tools_nengbunengchi_icon_shouqijiantou);
                    // Pending is reset to the applied values so that choices left unconfirmed last
                    // time do not carry over; the result text is then rebuilt from the items'
                    // current selected flags.
                    copyRange(pendingRange, appliedRange);
                    updateResultText();
                    popupWindow.showAsDropDown(contentLayout);
                    controller.getRequester();
                }
            }
        };
    }

    /**
     * popup弹出展示
     */
    final void showPopup() {

        int[] position = new int[2];
        contentLayout.getLocationOnScreen(position);
        // view
        final View window = SkinManager2.getInstance(activity).getInflater().inflate(R.layout.can_eat_filter_popup, null);
        RecyclerView recyclerView =  window.findViewById(R.id.rv_filter);
        GridLayoutManager manager = new GridLayoutManager(activity, 20);
        // layoutManager
        recyclerView.setLayoutManager(manager);
        // adapter
        setupAdapter();
        recyclerView.setAdapter(adapter);
        // popupWindow
        int height = DensityUtil.getScreenHeight(AppContext.getContext()) - position[1] - contentLayout.getHeight();
        popupWindow = new PopupWindow(window, WindowManager.LayoutParams.MATCH_PARENT, height, false);
        popupWindow.setAnimationStyle(0);
        // 监听dismiss
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unequal ranges mean options were tapped without OK or cancel, so
                // refreshSelection moves the highlight back to the applied values.
                if (!appliedRange.equals(pendingRange)) {
                    refreshSelection();
                }
                // 筛选条件检查
                if (appliedRange.identityValue > 0 && appliedRange.eatValue > 0) {
                    updateResultText();
                    arrowImage.setImageResource(R.drawable.tools_icon_xialajiantou2);
                } else {
                    resultText.setText(activity.getString(R.string.can_eat_filter_food));
                    resultText.setSelected(false);
                    arrowImage.setImageResource(R.drawable.tools_icon_xialajiantou);
                }
            }
        });
        // 点击外围隐藏popupWindow
        window.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 刷新筛选条件
     */
    final void refreshSelection() {
        // Each option is reselected from appliedRange, and a 0 field falls back to the option
        // preselected at load, so after cancel the defaults light up again; titles, the divider
        // and the buttons end up unselected.
        for(FilterItem item : items) {
            item.setSelected(false);

            if (item.getItemType() == FilterItem.TYPE_OPTION_FIRST &&
                    (item.getValue() == appliedRange.identityValue || (appliedRange.identityValue == 0 && item.getValue() == getValueForType(FilterItem.TYPE_OPTION_FIRST)))) {
                item.setSelected(true);
            } else if (item.getItemType() == FilterItem.TYPE_OPTION_SECOND &&
                    (item.getValue() == appliedRange.eatValue || (appliedRange.eatValue == 0 && item.getValue() == getValueForType(FilterItem.TYPE_OPTION_SECOND)))) {
                item.setSelected(true);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 设置adapter
     */
    private void setupAdapter() {
        loadItems();

        adapter = new FilterAdapter(items);

        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Spans are out of 20: options take 5 so four fit on a row, cancel 8 plus OK 12
                // fill one row, and titles and the divider take the full width.
                switch (items.get(position).getItemType()) {
                    case FilterItem.TYPE_OPTION_FIRST:
                    case FilterItem.TYPE_OPTION_SECOND:
                        return 5;
                    case FilterItem.TYPE_OK:
                        return 12;
                    case FilterItem.TYPE_CANCEL:
                        return 8;
                    case FilterItem.TYPE_TITLE:
                    case FilterItem.TYPE_DIVISION:
                        return 20;
                }

                return 1;
            }
        });

        setupItemClick();
    }

    /**
     * 设置item click
     */
    private void setupItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FilterItem item = items.get(position);
                switch (item.getItemType()) {
                    case FilterItem.TYPE_OPTION_FIRST:
                    case FilterItem.TYPE_OPTION_SECOND:
                        // Tapping an already selected option changes nothing; otherwise the block
                        // is cleared first so that only one option per block stays selected.
                        if (!item.isSelected()) {
                            clearSelectionOfType(item.getItemType());
                            item.setSelected(true);
                            view.setSelected(true);
                            if (item.getItemType() == FilterItem.TYPE_OPTION_FIRST) {
                                pendingRange.identityValue = item.getValue();
                            }
                            if (item.getItemType() == FilterItem.TYPE_OPTION_SECOND) {
                                pendingRange.eatValue = item.getValue();
                            }
                            updateResultText();
                        }
                        FilterUiManager.this.adapter.notifyDataSetChanged();
                        break;
                    case FilterItem.TYPE_OK:
                        // 补齐range
                        if (pendingRange.eatValue == 0) {
                            pendingRange.eatValue = getValueForType(FilterItem.TYPE_OPTION_SECOND);
                        }
                        if (pendingRange.identityValue == 0) {
                            pendingRange.identityValue = getValueForType(FilterItem.TYPE_OPTION_FIRST);
                        }
                        confirmSelection();
                        break;
                    case FilterItem.TYPE_CANCEL:
                        // Cancel applies 0,0, so confirmSelection searches with 0,0, and
                        // refreshSelection then shows the default options as selected again.
                        pendingRange.eatValue = 0;
                        pendingRange.identityValue = 0;
                        confirmSelection();
                        refreshSelection();
                        break;
                }
            }
        });
    }

    /**
     * 查找TYPE对应的位置值
     * @param type type
     * @return item value
     */
    final int getValueForType(int type) {
        // typePositions.get returns null for a type with no preselected item, and unboxing that
        // null throws; this and any index error land in the catch and yield 0.
        try {
            return items.get(typePositions.get(type)).getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    final void confirmSelection() {
        if (popupWindow == null) {
            return;
        }
        
        // Copying before dismiss lets the dismiss listener see equal ranges, skip
        // refreshSelection, and draw the bar from the new applied values.
        copyRange(appliedRange, pendingRange);
        popupWindow.dismiss();

        // 搜索
        activity.search(null, true, appliedRange.identityValue, appliedRange.eatValue);
    }

    /**
     * 清理当前块选择（例如身份选择，只将身份选择块的选中状态清空）
     * @param type type
     */
    final void clearSelectionOfType(int type) {
        for (FilterItem item : items) {
            if (item.getItemType() == type) {
                item.setSelected(false);
            }
        }
    }

    /**
     * 加载filter item
     */
    private void loadItems() {
        // The list is rebuilt from scratch on each call; in this class it runs only from
        // setupAdapter when the popup is first created, so the search mode and type read below are
        // fixed at that moment.
        items.clear();
        typePositions.clear();

        // 2个筛选块
        Map<String, Integer> titles = new LinkedHashMap<>();
        titles.put("身份选择", FilterItem.TYPE_OPTION_FIRST);
        titles.put("能不能吃", FilterItem.TYPE_OPTION_SECOND);

        boolean isSearchMode = controller.isSearchMode();
        // The ranges below use the shifted value: a getSearchType of 45 gives 46, which falls in
        // 31 to 120 and preselects the third option of the first block; outside search mode the
        // first option is preselected instead.
        int searchType = controller.getSearchType() + 1;

        //FIXME:  data的key需要与title一致
        String[][][] data = {
                //身份
                {
                        new String[]{"孕妇", "1", String.valueOf(!isSearchMode) /*是否选中*/},
                        new String[]{"产妇", "2", String.valueOf(isSearchMode && searchType <= 30)},
                        new String[]{"哺乳", "4", String.valueOf(isSearchMode && searchType >= 31 && searchType <= 120 ? "true" : "false")},
                        new String[]{"宝宝", "3", String.valueOf(isSearchMode && searchType >= 121 ? "true" : "false ")},
                },
                //能不能吃
                {
                        new String[]{"适宜", "1", "true"},
                        new String[]{"慎吃", "3", "false"},
                        new String[]{"禁止", "2", "false"}
                },
        };
        int i = 0;

        // 标题item
        for(String title : titles.keySet()) {
            FilterItem titleItem = new FilterItem();
            titleItem.setItemType(FilterItem.TYPE_TITLE);
            titleItem.setText(title);
            items.add(titleItem);
            // 选项
            int j = 0;

            // j walks the three columns of a row (index 0 text, 1 value parsed as int, 2 selected
            // flag) and then resets for the next row.
            for (String[] item : data[i]) {
                FilterItem detailItem = new FilterItem();
                detailItem.setItemType(titles.get(titleItem.getText()));
                detailItem.setText(item[j]);
                detailItem.setValue(Integer.parseInt(item[++j]));
                detailItem.setSelected(Boolean.parseBoolean(item[++j]));
                items.add(detailItem);

                j = 0;
            }

            i++;
        }

        // 分隔
        FilterItem division = new FilterItem();
        division.setItemType(FilterItem.TYPE_DIVISION);
        // ok
        FilterItem okItem = new FilterItem();
        okItem.setItemType(FilterItem.TYPE_OK);
        // cancel
        FilterItem cancelItem = new FilterItem();
        cancelItem.setItemType(FilterItem.TYPE_CANCEL);

        // The final order is title, four options, title, three options, divider, cancel, OK, which
        // are positions 0 to 11.
        items.add(division);
        items.add(cancelItem);
        items.add(okItem);

        // typePositions的初始化
        i = 0;
        // Only options can be selected at this point, so each block gets at most one entry,
        // holding the index of its last preselected option; a block with none gets no entry.
        for (FilterItem item : items) {
            if (item.isSelected()) {
                typePositions.put(item.getItemType(), i);
            }
            i++;
        }
    }

    /**
     * 设置筛选结果文字，显示结果
     */
    final void updateResultText() {
        // The texts of all selected items are joined without a separator, the first block's pick
        // followed by the second block's.
        StringBuilder resultBuilder = new StringBuilder();

        for (FilterItem item : items ) {
            if (item.isSelected()) {
                resultBuilder.append(item.getText());
            }
        }

        resultText.setText(resultBuilder);
        resultText.setSelected(true);
    }

    private View findView(int id) {
        return activity.findViewById(id);
    }

}
