/*
 * A paged mark picker: setModels splits the model list into pages of nine, builds a ViewPager of
 * three-column grids with an empty view at each end, adds a row of page dots and restores the
 * selection from the models' isSelect flags. Grid clicks pass through AspectJFixAspect's around
 * advice before handleItemClick moves the single selection, refreshes the affected adapters and
 * notifies the SelectListener and the item click listener. show, hide and a bound toggle button
 * switch the inner mark view's visibility and report it to the VisibilityListener. findViews must
 * locate the pager, dots row and mark view among the inflated children before setModels builds
 * anything.
 */
package com.oblatia.framework.ui.views.mark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.expression.adapter.ViewListPagerAdapter;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 宝宝聊天标记符ui
 *
 */
public class MarkLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static join point descriptions, built once in the static block and reused for every click.
	 */
	private static JoinPoint.StaticPart onClickPart = null;
	private static JoinPoint.StaticPart onItemClickPart = null;
	/**
	 * 每页个数
	 */
	private int pageSize = 9;
	private ViewPager viewPager;
	/**
	 * currentPage is the real page shown in the pager, which is the pager item minus one for the
	 * leading empty view. selectedPage and selectedPosition locate the selected model, and
	 * selectedPosition -1 means nothing is selected.
	 */
	private int currentPage = 0;
	private int selectedPage = 0;
	private int selectedPosition = -1;
	/**
	 * Pages of at most pageSize models, rebuilt by paginate on each setModels call; each inner
	 * list backs one MarkAdapter, in the same order.
	 */
	private List<List<BlockMarkModel>> pagedModels = new ArrayList<List<BlockMarkModel>>();
	private AdapterView.OnItemClickListener itemClickListener;
	private SelectListener selectListener;
	VisibilityListener visibilityListener;
	private Context context;
	Activity activity;
	/**
	 * One empty view at each end surrounds the grid pages, so pager item n+1 shows page n.
	 */
	private ArrayList<View> pageViews;
	/** 底部点点 * */
	private LinearLayout dotsLayout;
	/**
	 * Holds one dot per entry in pageViews, including the hidden dots for the two empty end pages.
	 */
	private ArrayList<ImageView> dots;
	private List<MarkAdapter> adapters;
	private List<BlockMarkModel> models = new ArrayList<BlockMarkModel>();
	private ImageButton toggleButton;
	View markView;
	private String label;

	public interface SelectListener {
		void onReset();

		void onSelect(BlockMarkModel model);
	}

	public interface VisibilityListener {
		void onShow();

		void onHide();
	}

	static {
		initJoinPoints();
	}

	// 初始化点击回调的切点信息
	private static void initJoinPoints() {
		Factory factory = new Factory("MarkLayout.java", MarkLayout.class);
		onClickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.mark.MarkLayout", "android.view.View", "v", "",
						"void"), 194);
		onItemClickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onItemClick", "com.oblatia.framework.ui.views.mark.MarkLayout",
						"android.widget.AdapterView:android.view.View:int:long", "arg0:view:position:arg3", "", "void"), 432);
	}

	public MarkLayout(Context context) {
		super(context);
		this.context = context;
	}

	public MarkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MarkLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setSelectListener(SelectListener listener) {
		selectListener = listener;
	}

	public void setVisibilityListener(VisibilityListener listener) {
		visibilityListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looks up the child views once inflation is done; setModels repeats the lookup as well.
		findViews();
	}

	private void setupViews() {
		// buildDots sizes the dot row from pageViews, so buildPages must run first; bindPager then
		// hands pageViews to the pager.
		buildPages();
		buildDots();
		bindPager();
	}

	public void bindToggleButton(ImageButton button) {
		toggleButton = button;
		// The listener keeps a reference to this layout and toggles markView on each press.
		toggleButton.setOnClickListener(
				new ToggleClickListener(this)
				
				);
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Order matters here. paginate fills pagedModels and restores the selection, and setupViews
	 * then uses both to build the grids and to open the pager on the selected page. An exception
	 * is printed and leaves the views as far as they were built.
	 */
	public void setModels(List<BlockMarkModel> ms) {
		try {
			findViews();
			models = ms;
			paginate();
			setupViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLabel(String l) {
		label = l;
	}

	/**
	 * This is the target of MarkClickClosure; it only reads the view id and changes no state.
	 */
	static final void handleClick(MarkLayout layout, View v, JoinPoint joinPoint) {
		v.getId();
	}

	@Override
	public void onClick(View v) {
		try {
			// The click is wrapped in a join point and a closure, so AspectJFixAspect's around
			// advice decides whether handleClick runs; anything it throws is rethrown unchecked.
			JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new MarkClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Returns true only when the mark view was visible and has just been set to GONE; a missing
	 * mark view, or one already hidden, gives false.
	 */
	public boolean hide() {
		try {
			if (markView == null)
				return false;

			if (markView.getVisibility() == View.VISIBLE) {
				markView.setVisibility(View.GONE);

				if (visibilityListener != null) {
					visibilityListener.onHide();
				}

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns true only when the view was not visible and is now shown. The soft keyboard is
	 * hidden first when an activity is set, and bringToFront keeps the panel above its siblings.
	 */
	public boolean show() {
		try {
			if (markView == null)
				return false;

			if (markView.getVisibility() != View.VISIBLE) {
				if (null != activity && DensityUtil.isSoftInputShowing(activity)) {
					DensityUtil.hideSoftInput(activity);
				}
				markView.setVisibility(View.VISIBLE);
				markView.bringToFront();

				if (visibilityListener != null) {
					visibilityListener.onShow();
				}

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean isShowing() {
		return markView != null && markView.getVisibility() == View.VISIBLE;
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_contains);
		dotsLayout = (LinearLayout) findViewById(R.id.llDotsLayout);
		markView = findViewById(R.id.ll_markchoose);
	}
	
	public View getMarkView() {
		return markView;
	}

	/**
	 * 创建分页
	 * **/
	private void buildPages() {
		// The leading empty page lets a swipe before the first grid be caught and bounced back in
		// bindPager.
		try {
			pageViews = new ArrayList<View>();
			View empty;
			empty = new View(context);
			empty.setBackgroundColor(0);
			pageViews.add(empty);

			GridView markGv;
			adapters = new ArrayList<MarkAdapter>();
			// Builds one grid per page, with three stretched columns and a transparent selector;
			// every grid reports its clicks to this layout.
			for (int i = 0; i < pagedModels.size(); i++) {
				markGv = new GridView(context);
				MarkAdapter markAdapter = new MarkAdapter(context, pagedModels.get(i));
				markGv.setAdapter(markAdapter);
				adapters.add(markAdapter);
				markGv.setOnItemClickListener(this);
				markGv.setNumColumns(3);
				markGv.setBackgroundColor(0);
				markGv.setHorizontalSpacing(DensityUtil.dip2px(context, 16));
				markGv.setVerticalSpacing(DensityUtil.dip2px(context, 8));
				markGv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				markGv.setCacheColorHint(0);
				markGv.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
				markGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
				markGv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				markGv.setGravity(Gravity.CENTER);
				pageViews.add(markGv);
			}

			// Adds the trailing empty page, the mirror of the leading one.
			empty = new View(context);
			empty.setBackgroundColor(0);
			pageViews.add(empty);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void buildDots() {
		try {
			dots = new ArrayList<ImageView>();
			// The old dots are removed so that repeated setModels calls do not stack up rows.
			dotsLayout.removeAllViews();
			for (int i = 0; i < pageViews.size(); i++) {
				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.drawable.apk_sent_dot);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// Margins and size are raw pixels, not dip.
				layoutParams.leftMargin = 10;
				layoutParams.rightMargin = 10;
				layoutParams.width = 16;
				layoutParams.height = 16;

				dotsLayout.addView(iv, layoutParams);
				// The dots of the two empty end pages stay in the layout but are hidden, which
				// keeps each dot index equal to its pager index.
				if (i == 0 || i == pageViews.size() - 1) {
					iv.setVisibility(View.GONE);
				}
				if (i == 1) {
					// 设置第一页的小点为选中
					iv.setBackgroundResource(R.drawable.apk_sent_dot_up);
				}
				dots.add(iv);
			}

			// With zero or one real page the dot row is hidden. For example, 9 models give one
			// page and no dots, while 10 models give two pages and show the dots.
			if (pagedModels.size() <= 1) {
				dotsLayout.setVisibility(View.GONE);
			} else {
				dotsLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindPager() {
		try {
			// The pager opens on the selected page, and +1 skips the leading empty view; for
			// example, selectedPage 1 shows pager item 2.
			viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
			viewPager.setCurrentItem(1 + selectedPage);
			currentPage = selectedPage;
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					try {
						// Turns the pager item into a real page index; item 0 gives -1 until the
						// bounce below.
						currentPage = position - 1;
						// 设置底部小点选中状态
						updateDots(position);
						// With at least one real page, landing on an empty end page moves the
						// pager back to the next real page and marks its dot. For example, with 2
						// pages pageViews has 4 items, so item 3 bounces to 2. That setCurrentItem
						// selects the page through this listener again, which sets currentPage to
						// a valid index.
						if (pageViews != null && pageViews.size() > 2) {
							if ((position == dots.size() - 1) || position == 0) {
								if (position == 0) {
									viewPager.setCurrentItem(position + 1);
									dots.get(1).setBackgroundResource(R.drawable.apk_sent_dot_up);
								} else {
									viewPager.setCurrentItem(position - 1);
									dots.get(position - 1).setBackgroundResource(R.drawable.apk_sent_dot_up);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onPageScrolled(int position, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 设置底部小点选中状态
	 */
	public void updateDots(int selectItems) {
		try {
			// Starts at 1 because dot 0 belongs to the hidden leading page; the argument is a
			// pager index, so real page n maps to dot n+1.
			for (int i = 1; i < dots.size(); i++) {
				if (selectItems == i) {// 设置已选中状态
					dots.get(i).setBackgroundResource(R.drawable.apk_sent_dot_up);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.apk_sent_dot);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setItemClickListener(AdapterView.OnItemClickListener clickListener) {
		itemClickListener = clickListener;
	}

	/**
	 * This is the target of ItemClickClosure. A click on the already selected cell of the already
	 * selected page does nothing. Otherwise the clicked model is flagged and the old one cleared,
	 * the current page's adapter is refreshed (and the old page's adapter too if it differs), and
	 * the selection moves to currentPage and position before the listeners are told.
	 */
	static final void handleItemClick(MarkLayout layout, AdapterView arg0, View view, int position, long arg3,
			JoinPoint joinPoint) {
		try {
			if (layout.currentPage != layout.selectedPage || position != layout.selectedPosition) {
				((BlockMarkModel) layout.adapters.get(layout.currentPage).getItem(position)).isSelect = true;
				// Skipped when nothing was selected before, since -1 is not a valid position.
				if (layout.selectedPosition >= 0) {
					((BlockMarkModel) layout.adapters.get(layout.selectedPage).getItem(layout.selectedPosition)).isSelect = false;
				}
				layout.adapters.get(layout.currentPage).notifyDataSetChanged();
				// The old page's grid is refreshed so that its cell loses the selected look, and
				// only then does selectedPage move.
				if (layout.currentPage != layout.selectedPage) {
					layout.adapters.get(layout.selectedPage).notifyDataSetChanged();
					layout.selectedPage = layout.currentPage;
				}
				layout.selectedPosition = position;
				if (layout.selectListener != null) {
					layout.selectListener.onSelect((BlockMarkModel) layout.adapters.get(layout.currentPage).getItem(position));
				}
				layout.itemClickListener.onItemClick(arg0, view, position, arg3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		try {
			// This is the same wrapping as onClick: the four callback arguments, with position and
			// id boxed, form both the join point and the closure state for AspectJFixAspect's
			// around advice.
			JoinPoint joinPoint = Factory.makeJP(onItemClickPart, this, this,
					new Object[]{arg0, view, Conversions.intObject(position), Conversions.longObject(arg3)});
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, arg0, view, Conversions.intObject(position), Conversions.longObject(arg3), joinPoint};
			aspect.aroundAdapterViewOnItemClickListener(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public BlockMarkModel getSelectedModel() {
		try {
			// -1 means no item is selected.
			if (selectedPosition == -1) {
				return null;
			}
			// Looks the model up through the selected page's adapter, so the result reflects the
			// pages as last built.
			return (BlockMarkModel) adapters.get(selectedPage).getItem(selectedPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void paginate() {
		try {
			pagedModels.clear();
			int size = models.size();
			// The page count is the ceiling of size / pageSize. Integer division truncates, and
			// the +0.1 lets ceil add a page for a remainder. For example, 10 models give 10/9 = 1
			// and ceil(1.1) = 2 pages, 18 models give exactly 2, and 0 models give 0 pages.
			int count = size % pageSize == 0 ? size / pageSize : (int) Math.ceil(size / pageSize + 0.1);
			for (int i = 0; i < count; i++) {
				pagedModels.add(getPageModels(i));
			}
			// The selection is restored from the full list, so its index is global and gets
			// converted to a page and position there.
			restoreSelection(models);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<BlockMarkModel> getPageModels(int page) {
		List<BlockMarkModel> result = new ArrayList<BlockMarkModel>();
		try {
			int fromIndex = page * pageSize;
			// The end index is clamped to the list size, so the last page may be shorter; for
			// example, page 1 of 10 models covers index 9 only.
			int toIndex = page * pageSize + pageSize > models.size() ? models.size() : page * pageSize + pageSize;
			result.addAll(models.subList(fromIndex, toIndex));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Finds the first model with isSelect set and converts its list index to a page and position;
	 * any later flagged models are ignored. For example, index 10 with pageSize 9 gives page
	 * ceil(1.1) - 1 = 1 and position 1, and index 9 gives page 1, position 0. When no model is
	 * flagged, the selection is cleared and the pager starts on page 0.
	 */
	private void restoreSelection(List<BlockMarkModel> models) {
		try {
			int selection = -1;
			for (int i = 0; i < models.size(); i++) {
				if (models.get(i).isSelect) {
					selection = i;
					break;
				}
			}
			if (selection >= 0) {
				selectedPage = selection % pageSize == 0 ? selection / pageSize
						: (int) Math.ceil(selection / pageSize + 0.1) - 1;
				selectedPosition = selection % pageSize;
			} else {
				selectedPage = 0;
				selectedPosition = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 不经声明地重新抛出切面中的异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Rethrows any Throwable without declaring it: the cast to T is erased, and the
		// RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
		// sees the branch end.
		throw (T) thrown;
	}
	
}
