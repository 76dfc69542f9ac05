/*
 * Stand-in for the ConvenientBanner library (com.bigkoo convenientbanner), which no registry here
 * serves: a pager whose pages a holder makes from the items, with a row of page dots under it.
 * Only what the shop's product page (ecomain/ui/detail/EcoNewRecommendDetailFragment) calls.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends LinearLayout {

    /** Where the page dots stand. */
    public enum PageIndicatorAlign {ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL}

    /** Makes the view of a page and fills it with the page's item. */
    public interface Page<T> {
        View createView(Context context);

        void updateView(Context context, int position, T data);
    }

    /** Makes a new page holder for each page. */
    public interface PageCreator<T> {
        Page<T> createPage();
    }

    /** How many times the pages repeat when they run round. */
    private static final int ROUNDS = 100;

    private final ViewPager pager;
    private final LinearLayout dots;
    private List<T> items = new ArrayList<>();
    private PageCreator<T> creator;
    private int[] dotRes;
    private boolean canLoop = true;
    private boolean manualPageable = true;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return manualPageable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return manualPageable && super.onTouchEvent(ev);
            }
        };
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    /** Shows one page for each item, made by the creator's holders. */
    public ConvenientBanner<T> setPages(PageCreator<T> creator, List<T> items) {
        this.creator = creator;
        this.items = items == null ? new ArrayList<T>() : items;
        pager.setAdapter(new Pages());
        pager.setCurrentItem(rounds() ? this.items.size() * (ROUNDS / 2) : 0, false);
        showDots();
        return this;
    }

    /** The dots' drawables: a page not shown, then the page shown. */
    public ConvenientBanner<T> setPageIndicator(int[] res) {
        dotRes = res;
        showDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        dots.setGravity(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        return this;
    }

    /** Whether a swipe turns the pages. */
    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    /** Whether the last page is followed by the first. */
    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pager.getAdapter() != null) {
            setPages(creator, items);
        }
        return this;
    }

    public int getCurrentItem() {
        return items.isEmpty() ? 0 : pager.getCurrentItem() % items.size();
    }

    private boolean rounds() {
        return canLoop && items.size() > 1;
    }

    private void showDots() {
        dots.removeAllViews();
        if (dotRes == null || dotRes.length < 2 || items.size() < 2) {
            return;
        }
        int current = getCurrentItem();
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotRes[i == current ? 1 : 0]);
            dot.setPadding(4, 4, 4, 4);
            dots.addView(dot);
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return rounds() ? items.size() * ROUNDS : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Page<T> page = creator.createPage();
            View view = page.createView(container.getContext());
            int index = position % items.size();
            page.updateView(container.getContext(), index, items.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
