/*
 * Keeps a horizontally scrolling row of tab titles in step with a ViewPager. The constructor reads
 * styled attributes and adds a single SlidingTabIndicator child that fills the scroll view.
 * setViewPager registers the internal page listener and builds one tab per adapter page in
 * populateTabStrip, sized by tabStyle. Tab clicks move the pager, and pager scroll events call
 * scrollToTab, which recolors the selected title, records selectedPosition, reports it through
 * onTabChanged and scrolls the row. Layout settings are read only while tabs are built, so they
 * must be set before setViewPager.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.sdk.core.DensityUtil;

public class SlidingTabLayout extends HorizontalScrollView {


	/**
	 * Subtracted from the scroll target in every style except stylePadding and
	 * styleCountPerScreen, which center the tab instead.
	 */
	private static final int defaultTabSpacingDp = 24;

	/**
	 * styleDefault has no case in the tab-sizing switch, so its tabs keep WRAP_CONTENT width, as
	 * does any unknown value.
	 */
	public static final int styleDefault = 0;
	public static final int styleCountPerScreen = 1;
	public static final int styleWeight = 2;
	public static final int stylePadding = 3;//自定义padding

	/*
	*字体样式
	 */

	private float textSize = 16;
	/**
	 * A color resource id, not a color value; it is resolved through SkinManager when applied.
	 */
	private int textColor = R.color.black_a; //字体颜色
	protected int selectedTextColor = R.color.yq_orange_a; //选中字体颜色

	private int tabBackground = R.color.trans_color;
	private int indicatorColor = R.color.yq_orange_a; //默认指示器颜色
	/**
	 * Kept in dp and converted with dpToPx; it sets both the indicator thickness and each tab's
	 * bottom margin.
	 */
	private float indicatorHeight = 2; //默认指示器高度

	private boolean allCaps = true; //默认显示大写
	/**
	 * Unlike the other colors this is a resolved color value read with getColor, returned as-is by
	 * the default colorizer.
	 */
	private int dividerColor = 0; //默认分割线颜色

	/**
	 * In dp; used only by stylePadding as left and right padding on each tab.
	 */
	private float tabPadding = 12.5f;
	private int tabStyle = 0; //tab样式
	/**
	 * With styleCountPerScreen each tab is screen width divided by this, e.g. 1080px / 4.5 =
	 * 240px.
	 */
	private float countPerScreen = 4.5f; //每屏幕能够显示的条数
	/**
	 * -1 means no tab has been marked selected yet; scrollToTab only resets the previous tab's
	 * color when this is 0 or more.
	 */
	protected int selectedPosition = -1;

	/**
	 * Stays in px as read by getDimension; it becomes each tab's left margin and is subtracted
	 * from the scroll target.
	 */
	private float marginLeft = 0;//该tab布局中margin左边间距
	private float marginRight = 0;//该tab布局中margin右边间距

	protected SlidingTabIndicator tabStrip;

	private ViewPager viewPager;

	private ViewPager.OnPageChangeListener pageChangeListener;
	private final PageChangeListener internalPageListener = new PageChangeListener();

	private int tabLayoutId;
	private int tabTextViewId;

	private int titleOffset;

	Context context;


	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		// The 16sp default is turned into px before the attributes are read, because getDimension
		// returns px and the tabs use COMPLEX_UNIT_PX.
		textSize = DensityUtil.spToPx(context,textSize);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout );

		textSize = a.getDimension(R.styleable.SlidingTabLayout_slidingTabTextSize, textSize);
		textColor = a.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextColor, textColor);
		selectedTextColor = a.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextSelectColor, selectedTextColor);
		tabBackground = a.getResourceId(R.styleable.SlidingTabLayout_slidingTabTextBackground, tabBackground);
		indicatorColor = a.getResourceId(R.styleable.SlidingTabLayout_slidingTabIndicatorColor, indicatorColor);
		dividerColor = a.getColor(R.styleable.SlidingTabLayout_slidingTabDividerColor, dividerColor);
		allCaps = a.getBoolean(R.styleable.SlidingTabLayout_isAllCaps, allCaps);
		tabStyle = a.getInt(R.styleable.SlidingTabLayout_slidingTabStyle, tabStyle);
		countPerScreen = a.getFloat(R.styleable.SlidingTabLayout_countPerScreen, countPerScreen);
		// getDimension returns px, so it is turned back into dp here because it is later passed
		// to dpToPx.
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = a.getDimension(R.styleable.SlidingTabLayout_slidingTabIndicatorHight, indicatorHeight * density) / density;
		tabPadding = a.getDimension(R.styleable.SlidingTabLayout_slidingTabPadding, tabPadding * density) / density;

		// Margins are not divided by density, so they stay in px, unlike indicatorHeight and
		// tabPadding.
		marginLeft = a.getDimension(R.styleable.SlidingTabLayout_slidingTabMarginLeft,marginLeft);
		marginRight = a.getDimension(R.styleable.SlidingTabLayout_slidingTabMarginRight,marginRight);

		a.recycle();

		//默认情况下，我们在ScrollView里面创建我们的items，禁用水平滚动吧
		setHorizontalScrollBarEnabled(false);

		//让内容填充整个视口
		setFillViewport(true);

		// tabStrip is the only direct child of this scroll view and holds every tab view.
		tabStrip = new SlidingTabIndicator(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The default colorizer resolves indicatorColor through SkinManager on each call and
		// returns the same colors for every position.
		tabStrip.setCustomColorizer(new TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return SkinManager.getInstance().getColor(indicatorColor);
			}

			@Override
			public int getDividerColor(int position) {
				return dividerColor;
			}
		});

		// Converted once here; a later change to indicatorHeight does not change the drawn
		// thickness.
		tabStrip.setIndicatorThickness(dpToPx(indicatorHeight));

	}


	/**
	 * 设置tab布局样式
	 */
	public void setTabStyle(int tabStyle){
		// Existing tabs are not rebuilt; the new style affects tabs built later and the centering
		// rule in scrollToTab.
		this.tabStyle = tabStyle;
		invalidate();
	}

	public void setTabPadding(float tabPadding) {
		// Only tabs built afterwards with stylePadding get the new padding.
		this.tabPadding = tabPadding;
		invalidate();
	}

	/**
	 * Replaces the colorizer installed by the constructor.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.setCustomColorizer(tabColorizer);
	}

	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	public void setDividerColors(int... colors) {
		tabStrip.setDividerColors(colors);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Must be called before setViewPager; tabTextViewId should name a TextView inside tabLayoutId.
	 */
	public void setTabViewIds(int tabLayoutId, int tabTextViewId) {
		this.tabLayoutId = tabLayoutId;
		this.tabTextViewId = tabTextViewId;
	}

	/**
	 * Old tabs are cleared first. The single listener is taken off the previous pager before it
	 * is added to the new one.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Clearing first keeps tabs from piling up when a pager is set again.
		tabStrip.removeAllViews();

		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(internalPageListener);
		}
		this.viewPager = viewPager;
		// Passing null leaves the row empty with no listener attached.
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(internalPageListener);
			populateTabStrip();
		}
	}

	/**
	 * 创建默认的tab布局
	 */

	protected TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);

		// setAllCaps exists only from API 14, so older devices ignore allCaps.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			textView.setAllCaps(allCaps);
		}

		return textView;
	}

	private void populateTabStrip() {
		// The pager must already have an adapter; its count fixes the number of tabs.
		final PagerAdapter adapter = viewPager.getAdapter();
		// One listener is shared by all tabs; it finds the page by comparing the clicked view with
		// each child.
		final TabClickListener tabClickListener = new TabClickListener();

		for (int i = 0; i < adapter.getCount(); i++) {

			View tabView = null;
			TextView tabTextView = null;

			// An id of 0 means no custom layout was given, so the default TextView is used.
			if (tabLayoutId != 0) {
				//tablayout id的情况下直接inflate出我们的TabView,将它添加到tab中,用所传过来的id来找到TextView
				tabView = SkinManager2.getInstance(getContext()).getLayoutInflater()
						.inflate(tabLayoutId, tabStrip, false);
				tabTextView = (TextView) tabView.findViewById(tabTextViewId);
			}

			if (tabView == null) {
				//我们使用默认的布局
				tabView = createDefaultTabView(getContext());
			}

			// When the custom layout's id is not found, or the default tab is used, the root
			// itself serves as the title if it is a TextView.
			if (tabTextView == null && TextView.class.isInstance(tabView)) {
				tabTextView = (TextView) tabView;
			}

			// tabTextView must be non-null here, so a custom root that is not a TextView needs a
			// valid tabTextViewId.
			tabTextView.setText(adapter.getPageTitle(i));


			tabView.setOnClickListener(tabClickListener);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);

			switch (tabStyle) {
				case styleCountPerScreen:
					// Fixed width per tab so that countPerScreen tabs fill one screen width, e.g.
					// 1080 / 4.5 = 240px.
					layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels / countPerScreen);
					break;
				case styleWeight:
					// Zero width with weight 1 shares the strip's width equally among all tabs.
					layoutParams.width = 0;
					layoutParams.weight = 1;
					layoutParams.height = LayoutParams.MATCH_PARENT;
					break;
				case stylePadding:
					// 12.5dp at density 2 gives 25px on each side.
					tabView.setPadding(dpToPx(tabPadding),0,dpToPx(tabPadding),0);
					break;
			}

			//底部留出指示器的高度
			layoutParams.setMargins((int)marginLeft,0,(int)marginRight,dpToPx(indicatorHeight));
			tabView.setLayoutParams(layoutParams);
			// The title view is styled here; for the default tab it is the tab root itself.
			TextView textView = tabTextView;
			textView.setGravity(Gravity.CENTER);
			SkinManager.getInstance().setTextColor(textView, textColor);
			textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
			// tabBackground is a resource id applied through SkinManager.
			SkinManager.getInstance().setBackground(tabView, tabBackground);
			tabStrip.addView(tabView);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (viewPager != null) {
			// Marks and shows the pager's current tab once attached, since no scroll event may
			// arrive before the user swipes.
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * 从tabtrip点击事件来更新显示PageView
	 */
	class TabClickListener implements View.OnClickListener {
		private TabClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Children were added in adapter order, so the child index equals the page index.
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				if (v == tabStrip.getChildAt(i)) {
					viewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}


	/**
	 * When positionOffset is 0 the tab is treated as selected and recolored; in every case the row
	 * is then scrolled so that tab is in view.
	 */
	public void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = tabStrip.getChildCount();
		// Out-of-range or empty input does nothing.
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}

		View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// Recoloring only at offset 0 keeps mid-swipe calls from changing the selection.
			if(positionOffset==0){
				// The casts need the tab root to be a TextView; a ClassCastException is caught and
				// logged, leaving selectedPosition unchanged.
				try {
					SkinManager.getInstance().setTextColor((TextView)selectedChild,selectedTextColor);
					// Called before selectedPosition is updated so the old index is passed; it is
					// also called when the same tab settles again.
					onTabChanged(tabIndex,selectedPosition);
					if(selectedPosition>=0&&selectedPosition!=tabIndex){
						SkinManager.getInstance().setTextColor((TextView)tabStrip.getChildAt(selectedPosition),textColor);
					}
					selectedPosition = tabIndex;
				}catch(Exception e){
					Log.e("SlidingTabLayout","type error!");
				}
			}

			// Starts from the tab's left edge plus the swipe progress, minus the left margin so
			// the margin does not push the tab off-screen.
			int targetScrollX = (int) (selectedChild.getLeft() + positionOffset - marginLeft);

			// The first tab at rest stays flush left; any other tab, or a swipe away from the
			// first, gets an offset.
			if (tabIndex > 0 || positionOffset > 0) {
				//如果不是第一个tab则进行偏移
				if(tabStyle == stylePadding || tabStyle == styleCountPerScreen){
					int width = context.getResources().getDisplayMetrics().widthPixels;
					// Centers the tab on screen: width 1080 and tab 240 give an offset of 420, so
					// the row scrolls to left - 420.
					titleOffset = (width-selectedChild.getWidth())/2;
				}else{
					// 24dp at density 3 is 72px of space before the tab.
					titleOffset = dpToPx(defaultTabSpacingDp);
				}
				targetScrollX -= titleOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	/**
	 * tab选中后回调
	 * @param currentTabIndex 当前选中tab 下标索引
	 * @param oldTabIndex 历史选中tab 下标索引
	 */
	protected void onTabChanged(int currentTabIndex, int oldTabIndex){

	}

	/**
	 * Each callback updates the strip first and then forwards the event to the optional
	 * pageChangeListener.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Latest scroll state; 0 is the idle state, used to tell a pager jump from a drag.
		 */
		private int lastScrollState;
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			final int tabStripChildCount = tabStrip.getChildCount();
			if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
				return;
			}

			// Moves the indicator to position plus the fraction toward the next page.
			tabStrip.setScrollPosition(position, positionOffset);

			//更新滚动内容
			View selectedTitle = tabStrip.getChildAt(position);
			// Converts the fraction to pixels, e.g. offset 0.5 on a 200px tab gives 100px.
			int extraOffset = (selectedTitle != null)
					? (int) (positionOffset * selectedTitle.getWidth())
					: 0;
			// The final call of a swipe arrives with offset 0 and so recolors the new tab.
			scrollToTab(position, extraOffset);

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			lastScrollState = state;

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only when no scroll is in progress does this path update the strip; otherwise
			// onPageScrolled does it as the pages move.
			if (lastScrollState == 0) {
				tabStrip.setScrollPosition(position, 0f);
				scrollToTab(position, 0);
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}


	/**
	 * Supplies colors per tab position to the indicator strip.
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	/**
	 * Rounds to the nearest px, e.g. 2dp at density 2.75 is 5.5, which gives 6.
	 */
	private int dpToPx(float dp) {
		return Math.round(dp
				* (getResources().getDisplayMetrics().density));
	}

	/**
	 * Changes the stored index without recoloring any tab.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public float getMarginRight() {
		return marginRight;
	}

	public float getCountPerScreen() {
		return countPerScreen;
	}

	/**
	 * Only tabs built afterwards use the new count.
	 */
	public void setCountPerScreen(float countPerScreen) {
		this.countPerScreen = countPerScreen;
	}
}
