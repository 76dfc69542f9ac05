/*
 * Builds one equal-width tab per adapter page and keeps their look in step with the pager's
 * current item. notifyDataSetChanged creates fresh tabs, and each page change calls updateTabs,
 * which hands every existing tab back to tabView so the adapter can restyle it as selected or not.
 * setViewPager must be called first, since both methods return early without a pager adapter.
 */
package com.oblatia.pregnancy.plugin.widget.slidingtab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row over the hospital bag's pages (expectantpackage_new): the pager's adapter gives each
 * tab's own view, in its selected and unselected form (TabViewProvider or CustomTabProvider, the two
 * forms its adapters implement); an adapter that gives none gets its page titles. A tap on a tab turns
 * to its page.
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that draws its own tabs. */
    public interface TabViewProvider {
        /**
         * tabView is null while the row is being built, or the tab already in the row while it is
         * being restyled; the returned view is used as the tab only during building.
         */
        View getSelectedTabView(int position, View tabView);

        View getUnselectedTabView(int position, View tabView);
    }

    /** The same, in the other adapter's words. */
    public interface CustomTabProvider {
        View selectTab(int position, View customTabView);

        View unselectTab(int position, View customTabView);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are removed first so that a rebuild after the adapter changes keeps no stale
        // ones.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // With no current view, the provider or the fallback creates a new tab.
            View tab = tabView(adapter, i, null);
            // A returned view that is still attached elsewhere is detached first, because addView
            // throws when the child already has a parent.
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    private View tabView(PagerAdapter adapter, int position, View current) {
        // The form depends only on the pager's current item: with item 2 current, position 2 gets
        // the selected form and every other position gets the unselected one.
        boolean selected = position == pager.getCurrentItem();
        View tab;
        // An adapter that implements both interfaces is served by TabViewProvider, because that
        // check comes first.
        if (adapter instanceof TabViewProvider) {
            TabViewProvider provider = (TabViewProvider) adapter;
            tab = selected ? provider.getSelectedTabView(position, current) : provider.getUnselectedTabView(position, current);
        } else if (adapter instanceof CustomTabProvider) {
            CustomTabProvider provider = (CustomTabProvider) adapter;
            tab = selected ? provider.selectTab(position, current) : provider.unselectTab(position, current);
        } else {
            // Restyling reuses an existing TextView tab in place.
            TextView text = current instanceof TextView ? (TextView) current : new TextView(getContext());
            CharSequence title = adapter.getPageTitle(position);
            text.setText(title == null ? "" : title);
            text.setGravity(Gravity.CENTER);
            text.setSelected(selected);
            tab = text;
        }
        return tab;
    }

    private void updateTabs() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only changes made to the passed view appear, because the returned view is not put
            // into the row.
            tabView(adapter, i, tabsContainer.getChildAt(i));
        }
    }
}
