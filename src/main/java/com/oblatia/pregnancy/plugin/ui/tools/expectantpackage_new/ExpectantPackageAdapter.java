/*
 * Supplies four fixed fragments to a FragmentPagerAdapter and builds one custom tab view per
 * fragment for CustomPagerSlidingTabStrip. The constructor must add all fragments before
 * initTabViews runs, because the tab loop uses getCount. Tab views, count views and name views
 * live in three lists that share the page index. selectTab and unselectTab only toggle the
 * selected state on those cached views. destroyItem does nothing, so fragments are kept while
 * switching tabs.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.prepared.PreparedFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.unprepared.UnpreparedFragment;
import com.oblatia.pregnancy.plugin.widget.slidingtab.CustomPagerSlidingTabStrip;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待产包页面的tab切换页面的adapter
 */
public class ExpectantPackageAdapter extends FragmentPagerAdapter implements CustomPagerSlidingTabStrip.CustomTabProvider {

    /**
     * Fixed page order: unprepared, prepared, topic and buy; index n is both page n and tab n.
     */
    private List<Fragment> fragments;
    private List<View> tabViews;
    private List<TextView> itemNumViews;
    private List<TextView> tabNameViews;
    private Context context;


    public ExpectantPackageAdapter(Context context, FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<Fragment>();
        tabViews = new ArrayList<>();
        itemNumViews = new ArrayList<>();
        tabNameViews = new ArrayList<>();
        this.context = context;
        UnpreparedFragment unpreparedFragment = new UnpreparedFragment();
        PreparedFragment preparedFragment = new PreparedFragment();
        fragments.add(unpreparedFragment);
        fragments.add(preparedFragment);
        //扩展的topic和buy fragment扩展
        fragments.add(new ExpectantPackageTopicFragment());
        fragments.add(new ExpectantPackageBuyFragment());

        // Runs last, after all four fragments are added, so it builds exactly four tabs.
        initTabViews();
    }

    private void initTabViews() {
        View tabView;
        TextView itemNumView;
        TextView tabNameView;
        for (int i = 0; i < getCount(); i++) {
            tabView = LayoutInflater.from(context).inflate(R.layout.expectant_package_new_top_tab, null);
            tabNameView = (TextView) tabView.findViewById(R.id.tab_name);
            itemNumView = (TextView) tabView.findViewById(R.id.item_num);
            // Titles come from getPageTitle, so tabs 2 and 3 start with empty names until a caller
            // sets them through getTabNameView.
            tabNameView.setText(getPageTitle(i));
            tabViews.add(tabView);
            itemNumViews.add(itemNumView);
            tabNameViews.add(tabNameView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept; nothing is destroyed
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.expectant_package_unprepared_tab);
            case 1:
                return context.getString(R.string.expectant_package_prepared_tab);
            case 2:
                return "";
            case 3:
                return "";
            default:
                return "";
        }
    }

    @Override
    public View selectTab(int element, View customTabView) {
        // Returns the cached view for the index and ignores customTabView, so the strip always
        // shows the views built in initTabViews.
        View tab = tabViews.get(element);
        tab.setSelected(true);
        return tab;
    }

    @Override
    public View unselectTab(int element, View customTabView) {
        View tab = tabViews.get(element);
        tab.setSelected(false);
        return tab;
    }

    /**
     * Lets callers update a tab's count badge; position must be 0 to 3, or the list lookup throws.
     */
    public TextView getItemNumView(int position) {
        return itemNumViews.get(position);
    }

    public TextView getTabNameView(int position) {
        return tabNameViews.get(position);
    }
}
