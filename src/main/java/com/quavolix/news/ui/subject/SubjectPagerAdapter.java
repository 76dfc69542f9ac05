/*
 * Supplies a ViewPager with one SubjectChildFragment per news category and tracks the pages the
 * pager currently holds, keyed by position. getItem builds pages, instantiateItem records each
 * page the pager attaches, and destroyItem removes it, so updateSelection acts only on live pages.
 * The page-state map, keyed by category id, is the caller's own map. The selected-position
 * provider decides which newly built page starts checked. The page on screen is read from the base
 * adapter's private primary-item field.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsSpecialCategoryModel;
import com.oblatia.framework.skin.SkinManager2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectPagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsSpecialCategoryModel> categories;
    private Map<Integer, SubjectChildFragment> fragments = new HashMap<>();
    private Map<Integer, Boolean> checkedStates;
    private Map<Integer, Integer> pageStates = new HashMap<>();
    private int sourceType;
    private Context context;
    int style;
    private int currentPosition;
    SelectedPositionProvider positionProvider;

    public SubjectPagerAdapter(
            Context context,
            FragmentManager fm,
            int sourceType,
            List<NewsSpecialCategoryModel> categories,
            Map<Integer, Boolean> checkedStates,
            Map<Integer, Integer> pageStates,
            SelectedPositionProvider positionProvider,
            int style) {
        super(fm);
        this.context = context;
        this.categories = categories;
        this.checkedStates = checkedStates;
        this.sourceType = sourceType;
        this.pageStates = pageStates;
        this.positionProvider = positionProvider;
        this.style = style;
    }

    @Override
    public Fragment getItem(int i) {
        return createFragment(i);
    }

    /**
     * Returns the page recorded for this position if there is one. Otherwise it builds a new page
     * without recording it, since instantiateItem does that once the pager adds the page. A
     * category id absent from pageStates is first seeded with 0 in the caller's map. Example: with
     * the provider returning 2, position 2 is built with isChecked true and position 3 with false.
     */
    public SubjectChildFragment createFragment(int position) {
        SubjectChildFragment fragment = null;
        if (fragments.containsKey(position)) {
            fragment = fragments.get(position);
        }
        if (fragment != null) {
            return fragment;
        }
        NewsSpecialCategoryModel category = categories.get(position);
        if (pageStates.get(category.getId()) == null) {
            pageStates.put(category.getId(), 0);
        }
        boolean isChecked = positionProvider != null && position == positionProvider.getSelectedPosition();
        fragment = SubjectChildFragment.newInstance(sourceType, category.getId(), category.getName(), position, isChecked, style);

        return fragment;
    }

    /**
     * Only instantiated pages are touched. The page at position goes into edit mode and every
     * other live page leaves it; a position outside 0..count-1 turns edit mode off on all of them.
     */
    public void updateSelection(int position) {
        if (categories == null || fragments == null) {
            return;
        }
        int count = categories.size();
        for (int i = 0; i < count; i++) {
            if (!fragments.containsKey(i)) {
                continue;
            }
            SubjectChildFragment fragment = fragments.get(i);
            if (i == position) {
                fragment.setEditMode(true);
            } else {
                fragment.setEditMode(false);
            }
        }
    }

    public void setCurrentPosition(int pos) {
        currentPosition = pos;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can hand back a fragment it already holds without calling getItem, so
        // recording the page here rather than in createFragment keeps the map complete.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, (SubjectChildFragment) fragment);
        return fragment;
    }

    /**
     * Inflates a tab with the category name as its title. The view is inflated without a parent,
     * so the caller has to attach it.
     */
    public View createTabView(int position) {
        View tabLayout = SkinManager2.from(context).getLayoutInflater()
                .inflate(R.layout.layout_news_tab_item, null, false);
        TextView tabTitle = (TextView) tabLayout.findViewById(R.id.textView);
        tabTitle.setText(getPageTitle(position));

        ImageView tabImage = (ImageView) tabLayout.findViewById(R.id.imageView);
        return tabLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public void setCheckedStates(Map<Integer, Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    /**
     * The pager then destroys and rebuilds every page through destroyItem and instantiateItem, so
     * the position map is refreshed along with the views.
     */
    @Override
    public int getItemPosition(Object object) {
        // 确保 notifyDataSetChanged 的时候会刷新 view
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    public void setPageStates(Map<Integer, Integer> pageStates) {
        this.pageStates = pageStates;
    }

    /**
     * Reads the base adapter's private mCurrentPrimaryItem by reflection. If the field is absent
     * or unreadable, the exception is printed and null is returned.
     */
    public Fragment findCurrentPrimaryFragment() {
        Fragment currentFragment = null;
        try {
            Field field = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
            field.setAccessible(true);
            currentFragment = (Fragment) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentFragment;
    }

    /**
     * 获取当前显示的fragment
     */
    public SubjectChildFragment getCurrentFragment() {
        Fragment fragment = findCurrentPrimaryFragment();
        return fragment != null ? (SubjectChildFragment) fragment : null;
    }


    interface SelectedPositionProvider {
        int getSelectedPosition();
    }
}
