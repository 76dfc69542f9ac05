/*
 * Builds one SubjectChildFragment per category of a subject for a ViewPager, and takes each page's
 * tab title from the category name. FragmentStatePagerAdapter calls instantiateItem and
 * destroyItem as pages come and go, and those calls fill and empty fragmentCache. createFragment
 * and updateVisibility read that cache, so only pages that are currently live can be reused or
 * switched into edit mode. The currently shown page is read from the superclass by reflection.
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
import com.oblatia.framework.skin.ViewFactory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来为 ViewPager 装配多个 SubjectChildFragment
 */
public class SubjectHomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 当前位置
     */
    private int selectedPosition;


    /**
     * 已创建的专题页
     */
    private Map<Integer, SubjectChildFragment> fragmentCache = new HashMap<>();

    /**
     * Page order and count; position i shows categories.get(i).
     */
    private List<NewsSpecialCategoryModel> categories;
    private Map<Integer, Boolean> visibleFlags;
    private Context context;
    /**
     * Keyed by category id; the constructor replaces this map with the caller's, so the defaults
     * written in createFragment land in the caller's map.
     */
    private Map<Integer, Integer> pageIndexes = new HashMap<>();
    private int subjectId;
    /**
     * Supplies the selected index that decides which newly built fragment starts visible.
     */
    OnSelectListener selectListener;
    /**
     * Passed unchanged to every child fragment created.
     */
    int initialSelection;

    public SubjectHomePagerAdapter(
            Context context, FragmentManager fm, int subjectId, List<NewsSpecialCategoryModel> categories,
            Map<Integer, Boolean> visibleFlags,
            Map<Integer, Integer> pageIndexes,
            OnSelectListener selectListener,
            int selection) {
        super(fm);
        this.context = context;
        this.categories = categories;
        this.visibleFlags = visibleFlags;
        this.subjectId = subjectId;
        this.pageIndexes = pageIndexes;
        this.selectListener = selectListener;
        this.initialSelection = selection;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /**
     * Returns the live fragment recorded by instantiateItem for this position if there is one,
     * otherwise a new instance; new instances are not cached here but only once instantiateItem
     * receives them.
     */
    public SubjectChildFragment createFragment(int position) {
        SubjectChildFragment item = null;
        if (fragmentCache.containsKey(position)) {
            item = fragmentCache.get(position);
        }
        if (item != null) {
            return item;
        }
        NewsSpecialCategoryModel category = categories.get(position);
        // A category seen for the first time starts at page index 0.
        if (pageIndexes.get(category.getId()) == null) {
            pageIndexes.put(category.getId(), 0);
        }
        // With a listener whose selected index is 2, only the fragment at position 2 is created
        // visible; without a listener none is.
        boolean visible = selectListener != null && position == selectListener.getSelectedIndex();
        return SubjectChildFragment.newInstance(subjectId, category.getId(), category.getName(), position, visible, initialSelection);
    }

    /**
     * Turns edit mode on for the cached fragment at position and off for every other cached one;
     * positions whose fragments were destroyed are skipped.
     */
    public void updateVisibility(int position) {
        if (categories == null || fragmentCache == null) {
            return;
        }
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            if (fragmentCache.containsKey(i)) {
                SubjectChildFragment item = fragmentCache.get(i);
                if (i == position) {
                    item.setEditMode(true);
                } else {
                    item.setEditMode(false);
                }
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SubjectChildFragment fragment = (SubjectChildFragment) super.instantiateItem(container, position);
        // Records the live fragment, including one the superclass restored instead of building
        // through getItem.
        fragmentCache.put(position, fragment);

        return fragment;
    }

    public View createTabView(int i) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_news_tab_item, null, false);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(getPageTitle(i));
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        return view;
    }


    /**
     * Drops the entry so the cache never holds a destroyed page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    /**
     * Makes the ViewPager treat every page as changed on notifyDataSetChanged, so all pages are
     * destroyed and rebuilt from the current categories.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * Null when no primary item has been set yet or the reflective read failed.
     */
    public SubjectChildFragment getCurrentFragment() {
        Fragment primaryFragment = getPrimaryFragment();
        if (primaryFragment != null) {
            return (SubjectChildFragment) primaryFragment;
        }
        return null;
    }

    public void setVisibleFlags(Map<Integer, Boolean> visibleFlags) {
        this.visibleFlags = visibleFlags;
    }

    public void setPageIndexes(Map<Integer, Integer> pageIndexes) {
        this.pageIndexes = pageIndexes;
    }

    /**
     * Reads the superclass's private mCurrentPrimaryItem field; if the field cannot be found or
     * read, the exception is printed and null is returned.
     */
    public Fragment getPrimaryFragment() {
        Fragment fragment = null;
        try {
            // 通过反射读取父类中当前显示的 Fragment
            Field mCurrentPrimaryItem = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
            mCurrentPrimaryItem.setAccessible(true);
            fragment = (Fragment) mCurrentPrimaryItem.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    interface OnSelectListener {
        int getSelectedIndex();
    }

}
