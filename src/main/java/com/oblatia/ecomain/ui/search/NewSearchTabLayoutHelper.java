/*
 * Binds the mall tab strip found under a given root view and keeps two values in step: the current
 * mall value and the selected tab position. The listener hears of every change. The constructor
 * taking a root view calls initViews; the no-argument constructor leaves every view field unset.
 * setMallTabs builds the tabs. addTabSelectListener wires user taps and indexes the mallTabs that
 * setMallTabs stores. selectValue changes the tab from code.
 */
package com.oblatia.ecomain.ui.search;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.ecobase.utils.DensityUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.tablayout.EcoTab;
import com.oblatia.ecobase.widget.tablayout.EcoTabLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.helper.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：搜索tab helper
 */
public class NewSearchTabLayoutHelper {
    public static final String TAG = "NewSearchTabLayoutHelper";
    private Activity activity;
    private View rootView;
    private LinearLayout mallTabView;
    private EcoTabLayout tabLayout;// tab
    private View dividerView;// tab 下分隔线
    private List<MallTabDo.DataBean> mallTabs;
    /**
     * value holds a mall value taken from MallTabDo.DataBean.getValue(), not a position.
     * selectedIndex is the position in mallTabs.
     */
    private int value;
    private int selectedIndex;
    private TabValueChangeListener listener;

    public NewSearchTabLayoutHelper() {
    }

    public NewSearchTabLayoutHelper(Activity activity, View rootView, int value, TabValueChangeListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.value = value;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // With a null root view, every view field stays null.
        if (rootView != null) {
            mallTabView = (LinearLayout) rootView.findViewById(R.id.mall_tab_view);
            tabLayout = (EcoTabLayout) rootView.findViewById(R.id.search_tablayout);
            dividerView = rootView.findViewById(R.id.view_divider);
            tabLayout.setUpdateBottomLine(true);
            // Each side gets 102/375 of the screen width, using integer math. For example, a 1080
            // px screen gives 1080*102/375 = 293 px on each side.
            int padding = DensityUtils.getScreenWidth(AppContextHolder.getContext()) * 102 / 375;
            tabLayout.setPadding(padding, 0, padding, 0);
            // The divider and the white tab background apply only in the Jq version or its sub
            // version.
            ViewUtils.setVisible(dividerView, AppVersionUtils.isJqVersion() || AppVersionUtils.isJqSubVersion());
            if (AppVersionUtils.isJqVersion() || AppVersionUtils.isJqSubVersion()) {
                tabLayout.setBackgroundResource(R.color.white_an);
            }
        }
    }

    public void setMallTabVisible(boolean isVisible) {
        ViewUtils.setVisible(mallTabView, isVisible);
    }

    public int getValue() {
        return value;
    }

    private void setValueAndNotify(int value) {
        this.value = value;
        if (listener != null) {
            listener.onTabValueChanged(value);
        }
    }

    public void setMallTabs(List<MallTabDo.DataBean> mallTabs) {
        // A null or empty list returns early, leaving the current tabs and selection untouched.
        if (mallTabs == null || mallTabs.size() <= 0) {
            return;
        }
        // Both the tab item list and the child views are cleared, so rebuilding does not duplicate
        // tabs.
        tabLayout.removeItemList();
        tabLayout.removeAllViews();
        this.mallTabs = mallTabs;
        if (!AppVersionUtils.isJqVersion() && !AppVersionUtils.isJqSubVersion()) {
            // 设置tab布局
            tabLayout.setTabLayoutId(R.layout.tab_search_mall);
        } else {
            // 设置tab布局
            tabLayout.setTabLayoutId(R.layout.tab_search_mall_jq);
        }

        List<EcoTab> tabList = new ArrayList<EcoTab>();
        selectedIndex = 0;
        for (int i = 0; i < mallTabs.size(); i++) {
            EcoTab tab = new EcoTab.Builder(0).setTitle(mallTabs.get(i).getName()).build();
            tabList.add(tab);
            // The last matching tab wins; with no match selectedIndex falls back to 0.
            if (value == mallTabs.get(i).getValue()) {
                selectedIndex = i;
            }
        }
        tabLayout.addItemList(tabList);
        // The selection moves from the first tab to selectedIndex, the same order of arguments
        // that selectValue passes.
        tabLayout.tabSelect(0, selectedIndex);
        // 如果选中的索引是第一个，手动调用value切换逻辑
        if (selectedIndex == 0) {
            // This branch is reached when the first tab matched or when no tab matched. For
            // example, value 7 with tab values [1,3,5] gives index 0, so value becomes 1 and the
            // listener is told. When another tab matched, value already equals its value and no
            // notice is sent.
            value = mallTabs.get(0).getValue();
            setValueAndNotify(value);
        }
    }

    /**
     * Must be called after setMallTabs, because the callback reads mallTabs at the tapped
     * position.
     */
    public void addTabSelectListener() {
        tabLayout.addOnTabSelelectListener(new EcoTabLayout.OnTabSelelectListener() {
            @Override
            public void onTabSelected(EcoTab tab) {
                selectedIndex = tab.getPosition();
                onMallTabValueChanged(mallTabs.get(selectedIndex).getValue());
            }

            @Override
            public void onTabUnselected(EcoTab tab) {

            }

            @Override
            public void onTabReselected(EcoTab tab) {

            }
        });
    }

    private void onMallTabValueChanged(int value) {
        setValueAndNotify(value);
    }

    /**
     * The listener is notified before any lookup, even when there are no tabs or no tab carries
     * this value. With no match, the index stays where it was. For example, tab values [1,3,5] at
     * index 0 and selectValue(5) give tabSelect(0, 2).
     */
    public void selectValue(int value) {
        this.setValueAndNotify(value);
        if (mallTabs == null || mallTabs.size() <= 0) {
            return;
        }
        int selectedIndex = this.selectedIndex;
        for (int i = 0; i < mallTabs.size(); i++) {
            if (value == mallTabs.get(i).getValue()) {
                selectedIndex = i;
                break;
            }
        }
        if (tabLayout != null) {
            tabLayout.tabSelect(this.selectedIndex, selectedIndex);
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface TabValueChangeListener {
        void onTabValueChanged(int value);
    }
}
