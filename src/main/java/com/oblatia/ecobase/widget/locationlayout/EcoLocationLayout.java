/*
 * Lays out a row of equal-width text tabs, with an icon shown only on the selected tab.
 * addItemList rebuilds the child views from TabItems and styles index 0 as selected.
 * addOnTabSelelectListener attaches click handlers only to the children that exist at that moment,
 * so it must be called after addItemList. Clicking the selected tab reports onTabClick. Clicking
 * another tab goes through tabSelect, which restyles both tabs, reports onTabSelect and records
 * selectedIndex.
 */
package com.oblatia.ecobase.widget.locationlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;

import java.util.ArrayList;
import java.util.List;

public class EcoLocationLayout extends LinearLayout {

    List<TabItem> tabItems = new ArrayList<>();
    OnTabSelelectListener tabSelectListener;
    /**
     * Position of the highlighted tab; addItemList resets it to 0 to match the first tab's initial
     * styling.
     */
    int selectedIndex = 0;
    private int normalTextColor, selectedTextColor;
    private float normalTextSize, selectedTextSize;
    /**
     * Taken from the first tab's icon and reused for every later tab's icon.
     */
    private ViewGroup.LayoutParams tabLayoutParams;

    public EcoLocationLayout(Context context) {
        super(context);
    }

    public EcoLocationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Sizes are read as integers and later passed to setTextSize, so they act as sp values.
        // Missing sizes give 0 and missing colours give black. The one-argument constructor skips
        // this block, so all four fields stay 0.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EcoLocationLayout);
        this.normalTextSize = a.getInteger(R.styleable.EcoLocationLayout_locationTextSize, 0);
        this.selectedTextSize = a.getInteger(R.styleable.EcoLocationLayout_locationLargeTextSize, 0);
        this.normalTextColor = a.getColor(R.styleable.EcoLocationLayout_defaultLocationTextColor, Color.BLACK);
        this.selectedTextColor = a.getColor(R.styleable.EcoLocationLayout_selectLocationTextColor, Color.BLACK);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //保证每个tab宽度一样
        if (tabItems.size() != 0) {
            // Each child gets the total width divided by the item count, e.g. 1080 pixels over 3
            // items gives 360 each. The widths are set before super.onMeasure so the LinearLayout
            // measures with them.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = getChildAt(i);
                childView.getLayoutParams().width = (int) ((1.0f / tabItems.size()) * width);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addItemList(List<TabItem> list) {
        tabItems.clear();
        tabItems.addAll(list);
        // Removing the views also drops their click handlers, so addOnTabSelelectListener has to
        // be called again after a rebuild.
        removeAllViews();
        selectedIndex = 0;
        if (tabItems.size() == 0) {
            return;
        }
        addTabViews();

    }

    private void addTabViews() {
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            // Storing the list position lets tabSelect and the callbacks map a TabItem back to its
            // slot.
            tabItem.setIndex(i);
            addTab(tabItem);
        }
    }

    private void addTab(TabItem tab) {
        TabView2 tabView = new TabView2(getContext());
        tabView.text.setText(tab.getTitle());
        // Only the first tab starts in the selected style, which matches selectedIndex being reset
        // to 0.
        if (tab.getIndex() == 0) {
            tabView.icon.setVisibility(VISIBLE);
            tabView.text.setTextColor(selectedTextColor);
            tabView.text.setTextSize(selectedTextSize);
            // 图标宽度与文字宽度一致
            tabLayoutParams = tabView.icon.getLayoutParams();
            // measure(0, 0) passes UNSPECIFIED specs, so the text reports its natural width, which
            // then becomes the icon width.
            tabView.text.measure(0, 0);
            tabLayoutParams.width =tabView.text.getMeasuredWidth();
        } else {
            tabView.icon.setVisibility(GONE);
            tabView.text.setTextColor(normalTextColor);
        }
        // Later tabs receive the same params object saved from tab 0, so every icon shares the
        // first title's width.
        tabView.icon.setLayoutParams(tabLayoutParams);
        tab.setTabView(tabView);
        addView(tabView);
    }

    public void addOnTabSelelectListener(OnTabSelelectListener mOnTabSelectListener) {
        this.tabSelectListener = mOnTabSelectListener;
        setTabClickListeners();

    }

    private void setTabClickListeners() {
        int count = getChildCount();
        // The loop runs over the current children only; views added later get no handler.
        for (int i = 0; i < count; i++) {
            final int index = i;
            View childView = getChildAt(i);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-clicking the selected tab only notifies onTabClick. Any other tab is
                    // switched through tabSelect with isUserClick true.
                    if (selectedIndex == index) {
                        onSelectedTabClicked(index);
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabClick(tabItems.get(index));
                        }
                    } else {
                        tabSelect(selectedIndex, index, true);
                    }
                    selectedIndex = index;
                }
            });
        }

    }

    public void tabSelect(int lastTabPosition, int newTabPosition, boolean isUserClick) {
        // A position past the end ignores the call: no restyle, no callback, and selectedIndex
        // stays unchanged.
        if (lastTabPosition >= tabItems.size() || newTabPosition >= tabItems.size()) {
            return;
        }
        TabItem lastTabItem = tabItems.get(lastTabPosition);
        TabItem newTabItem = tabItems.get(newTabPosition);
        if (lastTabItem != null) {
            lastTabItem.getTabView().text.setTextColor(normalTextColor);
            lastTabItem.getTabView().text.setTextSize(normalTextSize);
            lastTabItem.getTabView().icon.setVisibility(GONE);

        }
        if (newTabItem != null) {
            newTabItem.getTabView().text.setTextColor(selectedTextColor);
            newTabItem.getTabView().text.setTextSize(selectedTextSize);
            newTabItem.getTabView().icon.setVisibility(VISIBLE);
        }
        if (tabSelectListener != null) {
            // newTabItem's index equals its list position, so this passes newTabItem itself.
            // Programmatic callers can pass false to tell their calls apart from clicks.
            tabSelectListener.onTabSelect(tabItems.get(newTabItem.getIndex()), isUserClick);
        }
        selectedIndex = newTabPosition;
    }


    //点击被选中的tab，回调
    private void onSelectedTabClicked(int index) {

    }

    /**
     * onTabClick fires when the already selected tab is clicked again; onTabSelect fires on every
     * tabSelect call with its click flag.
     */
    public interface OnTabSelelectListener {

        void onTabClick(TabItem tabItem);

        void onTabSelect(TabItem data, boolean isCLick);
    }

    /**
     * Inflates eco_location_view into itself and keeps the text and icon found by id, so tabs can
     * be restyled directly.
     */
    class TabView2 extends LinearLayout {
        ImageView icon;
        TextView text;

        public TabView2(Context context) {
            this(context, null);
        }

        public TabView2(Context context, AttributeSet attrs) {
            super(context, attrs);
            View view = LayoutInflater.from(context).inflate(R.layout.eco_location_view, this);
            text = (TextView) view.findViewById(R.id.tab_text);
            icon = (ImageView) view.findViewById(R.id.tab_icon);
        }


    }


}
