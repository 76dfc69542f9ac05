/*
 * Full-screen pager over a statically shared item list, with toolbars that toggle on tap and a
 * drag-to-dismiss gesture. setItems must fill items before launch. onCreate binds views, reads
 * extras, builds the pager on the last item, then attaches the drag helper, in that order. Taps
 * toggle chromeHidden, while page-scroll state gates dragging. The next button groups the items
 * under date headers and hands them to PictureSelectActivity through its static setter. With the
 * AI-preview extra, a separate back bar replaces the toolbars and its next button opens a result
 * route instead.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.event.FinishPageEvent;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.common.ui.ImmersiveChromeHelper;
import com.oblatia.seeyoubaby.common.widget.likewechat.LikeWeChatDragHelper;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.filter.ItemFilter;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.PreviewPagerAdapter;
import com.oblatia.seeyoubaby.circle.widgets.PreviewViewPager;
import com.oblatia.seeyoubaby.imagepicker.internal.widget.StatusBarKeepOffShakeHelper;
import com.oblatia.seeyoubaby.imagepicker.listener.ClickHandler;

import java.util.ArrayList;
import java.util.List;

public class SimplePreviewActivity extends BabyBaseActivity implements ViewPager.OnPageChangeListener,
		ClickHandler {

	public static final String EXTRA_IS_FROM_EDITOR_PAGE = "extra_is_from_editor_page";

	/**
	 * When true, the regular toolbars stay GONE; only the top_toolbar_back bar toggles, and the AI
	 * back and next listeners are attached in onCreate.
	 */
	public static final String EXTRA_IS_FROM_AI_PREVIEW = "extra_is_from_ai_preview";

	public static final String EXTRA_IS_FROM_AI_SEX = "extra_is_from_ai_sex";

	protected View pagerParent;
	private PreviewViewPager viewPager;

	/**
	 * Guards the one-time jump to the last page in setupPager.
	 */
	private boolean pagerInitialized = false;
	/**
	 * True while the pager is dragging or settling; canDrag reads it so a swipe-to-close never
	 * starts mid-page-swipe.
	 */
	private boolean scrolling = false;
	/**
	 * Shared through setItems before launch, so it must be set before onCreate runs; setupPager
	 * falls back to an empty list when it is null.
	 */
	static ArrayList<com.oblatia.seeyoubaby.imagepicker.internal.entity.Item> items;

	private PreviewPagerAdapter pagerAdapter;

	/**
	 * Whether the toolbars are currently hidden; toggled by onClick and set by hideChrome, and
	 * read by the drag callback to know what to restore.
	 */
	boolean chromeHidden = false;

	private FrameLayout topToolbar;
	private FrameLayout bottomToolbar;
	private ImageView backButton;
	private TextView pageIndicator;
	private TextView nextButton;
	private boolean fromEditorPage = false;

	private StatusBarKeepOffShakeHelper keepShakeHelper;

	/**
	 * In AI mode the overrides look views up by id; in the regular path they use fields that
	 * bindViews fills, so hide and show need bindViews to have run first.
	 */
	private ImmersiveChromeHelper immersiveHelper = new ImmersiveChromeHelper(this){

		@Override
		public void hide() {

			super.hide();

			if (getIntent().getBooleanExtra(EXTRA_IS_FROM_AI_PREVIEW, false)) {

				findViewById(R.id.top_toolbar).setVisibility(View.INVISIBLE);
				findViewById(R.id.bottom_toolbar).setVisibility(View.INVISIBLE);
				findViewById(R.id.top_toolbar_back).setVisibility(View.INVISIBLE);
			} else {

				topToolbar.setVisibility(View.INVISIBLE);
				bottomToolbar.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void show() {

			super.show();

			if (getIntent().getBooleanExtra(EXTRA_IS_FROM_AI_PREVIEW, false)) {

				// Showing in AI mode keeps the regular toolbars GONE and reveals only the back
				// bar, matching the initial state that onCreate sets.
				findViewById(R.id.top_toolbar).setVisibility(View.GONE);
				findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
				findViewById(R.id.top_toolbar_back).setVisibility(View.VISIBLE);
			} else {

				topToolbar.setVisibility(View.VISIBLE);
				bottomToolbar.setVisibility(View.VISIBLE);
			}
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Must precede super.onCreate and setContentView, since a window feature cannot be
		// requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		StatusBarManager.getInstance().setStatusBarColors(SimplePreviewActivity.this, ActivityCompat.getColor(this, R.color.black), ActivityCompat.getColor(this, R.color.black));

		setContentView(R.layout.bbj_activity_simple_preview);

		keepShakeHelper = new StatusBarKeepOffShakeHelper(this);
		// bindViews must come before immersiveHelper.init, setupPager and initSwipeDismiss. They
		// use the bound toolbars, page indicator, pager and pagerParent.
		bindViews();
		immersiveHelper.init(false, false);

		readIntentExtras();

		setupPager();
		initSwipeDismiss();

		if (getIntent().getBooleanExtra(EXTRA_IS_FROM_AI_PREVIEW, false)) {
			findViewById(R.id.top_toolbar).setVisibility(View.GONE);
			findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
			findViewById(R.id.top_toolbar_back).setVisibility(View.VISIBLE);

			// These AI-only listeners are attached after bindViews, so they sit alongside the
			// regular back and next listeners.
			findViewById(R.id.top_button_back).setOnClickListener(new SimplePreviewActivity$2(this));

			findViewById(R.id.top_button_next).setOnClickListener(new SimplePreviewActivity$3(this));
		}
	}

	public void onEventMainThread(FinishPageEvent event) {

		finish();
	}

	public static void setItems(ArrayList<com.oblatia.seeyoubaby.imagepicker.internal.entity.Item> items) {
		SimplePreviewActivity.items = items;
	}

	private LikeWeChatDragHelper swipeHelper;

	/**
	 * Must run after bindViews because it attaches to pagerParent and viewPager.
	 * dispatchTouchEvent calls swipeHelper without a null check, so this must also run in
	 * onCreate.
	 */
	private void initSwipeDismiss() {
		swipeHelper = new LikeWeChatDragHelper(this);
		swipeHelper.setEnabled(true);
		swipeHelper.attach(pagerParent, viewPager);
		swipeHelper.setDragCallback(new LikeWeChatDragHelper.DragCallback() {

			// Set at drag start to whether the toolbars were showing, so a cancelled drag only
			// restores bars it hid itself.
			private boolean chromeToggled;

			@Override
			public boolean canDrag() {
				return !scrolling;
			}

			@Override
			public void onDragStart() {
				// The parent turns transparent during a drag and back to black on cancel. On close
				// it is left transparent because the page goes away.
				pagerParent.setBackgroundColor(Color.TRANSPARENT);
				chromeToggled = !chromeHidden;
				hideChrome();
			}

			@Override
			public void onDragCancel() {
				// Bring the bars back only if the drag was the one that hid them
				if (chromeToggled) {
					immersiveHelper.show();
					chromeHidden = false;
				}
				pagerParent.setBackgroundColor(Color.BLACK);
			}

			@Override
			public void onDragClosed(boolean close) {
				if (close) {
					onBackPressed();
				}
			}

			@Override
			public void onDragProgress(float translateY) {
			}
		});
	}

	private void hideChrome() {
		immersiveHelper.hide();
		chromeHidden = true;
	}

	/**
	 * The pager opens on the last item, so the indicator starts at size/size. For example, 3 items
	 * give "3/3" and index 2. A null list is replaced by an empty one, which also gives later
	 * readers a non-null list.
	 */
	private void setupPager() {

		if (items == null) {
			items = new ArrayList<>();
		}

		pageIndicator.setText(items.size() + "/" + items.size());

		pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
		pagerAdapter.setItems(items);

		viewPager.setAdapter(pagerAdapter);
		if (!pagerInitialized) {
			pagerInitialized = true;

			int index = items.size() - 1;

			viewPager.setCurrentItem(index);
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			fromEditorPage = intent.getBooleanExtra(EXTRA_IS_FROM_EDITOR_PAGE, false);
		}
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.button_back);
		nextButton = (TextView) findViewById(R.id.bt_next);
		pageIndicator = (TextView) findViewById(R.id.tv_image_current);
		viewPager = (PreviewViewPager) findViewById(R.id.pager);
		topToolbar = (FrameLayout) findViewById(R.id.top_toolbar);
		bottomToolbar = (FrameLayout) findViewById(R.id.bottom_toolbar);

		viewPager.addOnPageChangeListener(this);
		pagerParent = (View) viewPager.getParent();

		backButton.setOnClickListener(new SimplePreviewActivity$5(this));

		nextButton.setOnClickListener(new SimplePreviewActivity$6(this));
	}

	/**
	 * Grouping follows list order, so a date repeats as a new header when it is interrupted by
	 * another date. For example, accepted A and B on day1 and C on day2 give H1 at 0 (start 1), A
	 * at 1 and B at 2, then H1 end 2. Next come H2 at 3 (start 4) and C at 4, then H2 end 4. Items
	 * rejected by ItemFilter are skipped, and an empty result still launches
	 * PictureSelectActivity.
	 */
	final void returnSelectedItems() {
		String lastDate = "";
		List<com.oblatia.seeyoubaby.imagepicker.internal.entity.Item> itemList = new ArrayList<>();
		com.oblatia.seeyoubaby.imagepicker.internal.entity.Item lastDateItem = null;
		com.oblatia.seeyoubaby.imagepicker.internal.entity.Item cItem = null;
		int lastDateItemIndext = -1;
		// Group the items by taken date, with a date header item in front of each group
		for (int n = 0; n < items.size(); n++) {
			cItem = items.get(n);
			if (ItemFilter.accept(cItem)) {
				String date = cItem.displayTakenTime(BabyConstants.createDayFormat());
				if (!lastDate.equals(date)) {

					if (lastDateItem != null) {
						// Before a new header is added, the previous group ends at the last index
						// written, which is the previous group's last item.
						lastDateItem.dateEndPosition = itemList.size() - 1;
					}

					lastDateItem = com.oblatia.seeyoubaby.imagepicker.internal.entity.Item.getSimpleDateItem(date, cItem.mTakenTime);
					itemList.add(lastDateItem);
					lastDateItemIndext = itemList.size() - 1;
					lastDateItem.dateStartPosition = itemList.size();

				}
				// Each item stores its header's index in itemList and its own index, which is
				// itemList.size() before it is added.
				cItem.setDatePosition(lastDateItemIndext);
				cItem.setPosition(itemList.size());
				itemList.add(cItem);

				if (lastDateItem != null) {
					lastDateItem.plusItemCount();
				}

				lastDate = date;
			}
		}

		// Closes the final group, which the loop never reaches a following header for.
		if (lastDateItem != null) {
			lastDateItem.dateEndPosition = itemList.size() - 1;
		}

		Intent result = new Intent(this, PictureSelectActivity.class);
		result.putExtra(EXTRA_IS_FROM_EDITOR_PAGE, fromEditorPage);
		// The static list must be set before startActivity so PictureSelectActivity finds it when
		// it starts.
		PictureSelectActivity.setItems((ArrayList<com.oblatia.seeyoubaby.imagepicker.internal.entity.Item>) itemList);
		startActivity(result);
	}

	public StatusBarKeepOffShakeHelper getKeepShakeHelp() {
		return keepShakeHelper;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so position 0 of 3 items shows "1/3".
		pageIndicator.setText((position + 1) + "/" + items.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrolling = state != ViewPager.SCROLL_STATE_IDLE;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The drag helper sees every touch first; when it consumes one, neither the pager nor the
		// children receive it.
		if (swipeHelper.handleTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public int onClick() {
		if (chromeHidden) {
			immersiveHelper.animateShow();
		} else {
			immersiveHelper.animateHide();
		}
		chromeHidden ^= true;
		return chromeHidden ? 2 : 1;
	}

	@Override
	public void onBackPressed() {
		// Toolbars are hidden before the default back handling, so they are not shown while the
		// page closes.
		hideChrome();
		super.onBackPressed();
	}
}
