/*
 * Horizontally scrolling row of page titles that tracks a ViewPager. setViewPager builds one tab
 * view per adapter page inside a SlidingTabStrip and hooks InternalPageListener to the pager. As
 * the pager scrolls, the listener passes the position and fraction to the strip and scrolls this
 * view to keep the current tab in view. Once a page settles it recolors the selected title, then
 * forwards events to an optional listener. Tab clicks go through AspectJFixAspect's around-advice
 * and move the pager to the clicked index. Style, padding, bold and tab-layout setters only affect
 * tabs built later, so call them before setViewPager.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自定义SlidingTabs
 */
public class SlidingTabLayout extends HorizontalScrollView {
    public static final int STYLE_DEFAULT = 0;// tab会按照其自身的大小进行显示
    public static final int STYLE_FILL_SCREEN = 1;// tab的宽度按照屏幕宽度的来进行设定，根据countPerScreen属性进行设定显示的数量
    public static final int STYLE_WEIGHT = 2;// tab的布局宽度使用weight属性进行均分，居中显示
    public static final int STYLE_PADDING = 3;// tab的padding按照tabPadding属性设定

    /**
     * Read only in populateTabStrip, so setTextBold affects only tabs built by a later
     * setViewPager call.
     */
    boolean textBold;
    /**
     * Allows complete control over the colors drawn in the tab layout. Set with {@link #setTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of {@code position}.
         */
        int getDividerColor(int position);
    }

    private static final int DEFAULT_SCROLL_OFFSET = 24; //dps

    /**
     * Sole child of this scroll view; its children are the tab views, one per adapter page, in
     * page order.
     */
    private final SlidingTabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabTitleId;

    private float tabTextSize = 16f; // tab文本的大小(sp)
    /**
     * The text, background and indicator colors hold resource ids that are resolved through
     * SkinManager when applied, so the active skin decides the actual color.
     */
    private int tabTextColor = R.color.black_a; // tab文本的颜色
    private int tabTextSelectColor = R.color.red_b; //tab选中的颜色
    private int tabTextBackground = R.color.trans_color; //tab背景
    private int indicatorColor = R.color.red_b; //选中tab下的横线
    private float indicatorHeight = 2f; //横线高度
    private int dividerColor = 0; // 竖线颜色
    private float tabPadding = 12.5f; // tab布局的左右padding(dp)
    private int tabStyle = STYLE_DEFAULT;
    /**
     * Used only by STYLE_FILL_SCREEN: each tab gets screen width / countPerScreen, so 4.5 fits
     * four and a half tabs on screen.
     */
    private float countPerScreen = 4.5f;
    /**
     * Index of the tab whose text currently has the selected color, or -1 before any tab has been
     * selected.
     */
    private int selectedTab = -1;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private final InternalPageListener internalPageListener = new InternalPageListener();

    /**
     * Pixels to leave to the left of the target tab when scrolling; recomputed on each scrollToTab
     * call.
     */
    private int scrollOffset;

    Context context;
    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // Converts the 16 sp default to pixels so it can serve as the default for getDimension,
        // which returns pixels; setTextSize later uses COMPLEX_UNIT_PX to match.
        tabTextSize = DensityUtil.spToPx(context, tabTextSize);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        tabTextSize = ta.getDimension(R.styleable.SlidingTabLayout_slidingTabTextSize, tabTextSize);
        tabTextColor = ta.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextColor, tabTextColor);
        tabTextSelectColor = ta.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextSelectColor, tabTextSelectColor);
        tabTextBackground = ta.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextBackground, tabTextBackground);
        indicatorColor = ta.getResourceId(R.styleable.SlidingTabLayout_slidingTabIndicatorColor, indicatorColor);
        // Unlike the other colors, dividerColor is read as a resolved color value, and the
        // colorizer below returns it as is.
        dividerColor = ta.getColor(R.styleable.SlidingTabLayout_slidingTabDividerColor, dividerColor);
        tabStyle = ta.getInt(R.styleable.SlidingTabLayout_slidingTabStyle, tabStyle);
        countPerScreen = ta.getFloat(R.styleable.SlidingTabLayout_countPerScreen, countPerScreen);
        // When indicatorHeight is read from XML it is in px, so it is turned back into dp here
        // because it is passed through dpToPx below.
        float density = getResources().getDisplayMetrics().density;
        // With density 3 and no attribute, the default 2 dp becomes 6 px and divides back to 2; an
        // XML value of 4dp arrives as 12 px and becomes 4.
        indicatorHeight = ta.getDimension(R.styleable.SlidingTabLayout_slidingTabIndicatorHight, indicatorHeight * density) / density;
        tabPadding = ta.getDimension(R.styleable.SlidingTabLayout_slidingTabPadding, tabPadding * density) / density;
        ta.recycle();
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The default colorizer looks up indicatorColor through SkinManager on every call, so the
        // indicator follows the current skin; every position gets the same colors.
        tabStrip.setCustomTabColorizer(new TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return SkinManager.getInstance().getColor(indicatorColor);
            }

            @Override
            public int getDividerColor(int position) {
                return dividerColor;
            }
        });
        // Uses the same pixel height that populateTabStrip reserves as a bottom margin under each
        // tab.
        tabStrip.setBottomBorderThickness(dpToPx(indicatorHeight));
    }
    /**
     * 设置tab布局样式 取值具体看头部的常量
     *
     * @param tabStyle
     */
    public void setTabStyle(int tabStyle) {
        this.tabStyle = tabStyle;
        // Only invalidates; tab layout params are set in populateTabStrip, so a new style shows
        // after the next setViewPager.
        invalidate();
    }

    /**
     * 设置tab间隔 和tabStyle属性一起使用
     *
     * @param tabPadding
     */
    public void setTabPadding(float tabPadding) {
        this.tabPadding = tabPadding;
        // The value is in dp, converted by dpToPx, and used only by STYLE_PADDING when tabs are
        // built.
        invalidate();
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p/>
     * If you only require simple custmisation then you can use {@link #setSelectedIndicatorColors(int...)} to achieve
     * similar effects.
     */
    public void setTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers.
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} that receives the page change events forwarded by this layout.
     */
    public void setOnTabPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    /**
     * A layoutId of 0 keeps the default TextView tabs. Otherwise the inflated layout must contain
     * a TextView with textViewId, or itself be a TextView. Must be set before setViewPager.
     */
    public void setTabViewIds(int layoutId, int textViewId) {
        this.tabViewLayoutId = layoutId;
        this.tabTitleId = textViewId;
    }

    /**
     * Set the {@link android.support.v4.view.ViewPager} that this layout should track. This will populate the
     * tabs at the top.
     *
     * @param viewPager the ViewPager to link to
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so a repeat call never leaves stale tabs; passing null
        // leaves the strip empty with no pager tracked.
        tabStrip.removeAllViews();

        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalPageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            // The single listener is taken off the previous pager before it is added here.
            viewPager.addOnPageChangeListener(internalPageListener);
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setTabViewIds(int, int)}.
     */
    protected TextView createDefaultTabView(Context context) {
        // Protected so subclasses can supply a different default; the returned view serves as both
        // tab root and title.
        TextView textView = new TextView(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On ICS or newer, enable all-caps
            textView.setAllCaps(true);
        }

        return textView;
    }

    private void populateTabStrip() {
        // The pager must already have an adapter; its count and page titles fix the number and
        // text of the tabs.
        final PagerAdapter adapter = viewPager.getAdapter();
        // One listener is shared by all tabs; it identifies the clicked tab by comparing against
        // the strip's children.
        final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // When a custom layout yields no title view, a tab root that is itself a TextView
            // serves as its own title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabTitleView.getPaint().setFakeBoldText(textBold);
            tabView.setOnClickListener(tabClickListener);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            switch (tabStyle) {
                case STYLE_FILL_SCREEN:
                    // For example, a 1080 px wide screen with countPerScreen 4.5 gives 240 px per
                    // tab; the int cast drops any fraction.
                    params.width = (int) (context.getResources().getDisplayMetrics().widthPixels / countPerScreen);
                    break;
                case STYLE_WEIGHT:
                    // Zero width with weight 1 shares the strip's width equally among all tabs.
                    params.width = 0;
                    params.weight = 1;
                    params.height = LayoutParams.MATCH_PARENT;
                    break;
                case STYLE_PADDING:
                    // Replaces the view's left and right padding while the width stays
                    // wrap_content.
                    tabView.setPadding(dpToPx(tabPadding), 0, dpToPx(tabPadding), 0);
                    break;
                case STYLE_DEFAULT:
                default:
                    break;
            }
            params.setMargins(0, 0, 0, dpToPx(indicatorHeight));
            tabView.setLayoutParams(params);
            // The title view is styled here; for the default tab it is the tab root itself.
            TextView textView = tabTitleView;
            textView.setGravity(Gravity.CENTER);
            // Every tab starts with the unselected text color; scrollToTab later switches the
            // selected one.
            SkinManager.getInstance().setTextColor(textView, tabTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            SkinManager.getInstance().setBackground(tabView, tabTextBackground);
            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Once attached, jumps to the pager's current page with no offset, which also applies
            // the selected text color.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Ignores an empty strip or an index outside it, such as a page index when the strip holds
        // fewer tabs.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // positionOffset is in pixels; zero means the page has settled, and only then do text
            // colors change.
            if (positionOffset == 0) {
            	try {
            		// The casts assume each tab root is a TextView; when a custom tab root is not,
            		// the cast throws, the catch logs it and the remaining color updates are
            		// skipped.
            		SkinManager.getInstance().setTextColor((TextView)selectedChild, tabTextSelectColor);
					// Restores the unselected color on the previously selected tab; skipped on the
					// first selection and when the same tab is reselected.
					if (selectedTab >= 0 && selectedTab!=tabIndex) {
					    SkinManager.getInstance().setTextColor((TextView)tabStrip.getChildAt(selectedTab), tabTextColor);
					}
					selectedTab = tabIndex;
				} catch (Exception e) {
					Log.e("SlidingTabLayout", "type error!");
				}

            }
            int extraOffset = selectedChild.getLeft() + positionOffset;
            // The first tab at rest scrolls to 0 with no offset subtracted, so the row starts
            // flush left.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                if (tabStyle == STYLE_FILL_SCREEN || tabStyle == STYLE_PADDING) {
                    // Centers the tab on the screen: on a 1080 px screen a 240 px tab gives (1080
                    // - 240) / 2 = 420, so a tab whose left edge is at 960 scrolls to 540 and
                    // shows at 420 to 660.
                    scrollOffset = (context.getResources().getDisplayMetrics().widthPixels-selectedChild.getWidth())/2;
                } else {
                    // Other styles keep the tab 24 dp in from the left edge, for example 72 px at
                    // density 3.
                    scrollOffset = dpToPx(DEFAULT_SCROLL_OFFSET);
                }
                extraOffset -= scrollOffset;
            }

            scrollTo(extraOffset, 0);
        }
    }

    private int dpToPx(float dps) {
        // Rounds to the nearest pixel: 12.5 dp at density 3 is 37.5, which becomes 38.
        return Math.round(getResources().getDisplayMetrics().density * dps);
    }
    /**
     * Added to the tracked pager. It updates the strip and scroll position first, then forwards
     * each event to pageListener when one is set.
     */
    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Last state reported by onPageScrollStateChanged; onPageSelected uses it to tell a
         * selection at rest from one made mid-scroll.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Converts the fraction into pixels of the current tab's width: halfway past a 240 px
            // tab gives 120.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;

            scrollToTab(position, extraOffset);

            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only while the pager is idle does a selection snap the strip and scroll straight to
            // the page; during dragging or settling the position is left to onPageScrolled.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

    }

    /**
     * Static nested class holding an explicit layout reference. Each click is routed through
     * AspectJFixAspect.aroundOnClick, and the handling body is the static handleClick.
     */
    static class TabClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart staticPart = null;

        static {
            initJoinPoints();
        }

        private final SlidingTabLayout layout;

        private TabClickListener(SlidingTabLayout layout) {
            this.layout = layout;
        }

        private static void initJoinPoints() {
            Factory aspectFactory = new Factory("SlidingTabLayout.java", TabClickListener.class);
            staticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.SlidingTabLayout$TabClickListener", "android.view.View", "v", "", "void"), 421);
        }

        static final void handleClick(TabClickListener listener, View v, JoinPoint joinPoint) {
            // Finds the clicked view among the strip's children by identity and moves the pager to
            // that index; a view not in the strip is ignored.
            for (int i = 0; i < listener.layout.tabStrip.getChildCount(); i++) {
                if (v == listener.layout.tabStrip.getChildAt(i)) {
                    listener.layout.viewPager.setCurrentItem(i);
                    return;
                }
            }
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint makeJP = Factory.makeJP(staticPart, this, this, v);
                AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
                // Same three values, in the order handleClick takes them.
                Object[] objArr = {this, v, makeJP};
                aspectOf.aroundOnClick(new TabClickClosure(objArr).linkClosureAndJoinPoint(69648));
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Rethrows unchanged; the unchecked cast lets checked exceptions pass without wrapping.
         */
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

	public void setTextBold(boolean textBold) {
		this.textBold = textBold;
	}
}
