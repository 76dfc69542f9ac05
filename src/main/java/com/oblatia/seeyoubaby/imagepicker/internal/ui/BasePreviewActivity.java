/*
 * Shows media full screen in a ViewPager. It lets the user check items into a
 * SelectedItemCollection, toggle a send-original option and return the selection to the caller.
 * onCreate needs an initialised SelectionSpec and restores the selection and the original flag
 * from the intent or from the saved state. It then wires the pager, a thumbnail strip of selected
 * items, the top and bottom bars and a drag-to-close helper. Page changes drive the check view,
 * the thumbnail highlight and the item info. Taps on the content toggle the bars, and each change
 * in bar visibility is pushed to registered BasePreviewListener objects.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.helper.CommonUtil2;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.common.ui.ImmersiveChromeHelper;
import com.oblatia.seeyoubaby.common.ui.PreviewPositionListener;
import com.oblatia.seeyoubaby.common.ui.SharedElementPositionCallback;
import com.oblatia.seeyoubaby.common.widget.likewechat.LikeWeChatDragHelper;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.IncapableCause;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.internal.model.SelectedItemCollection;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.PreviewPagerAdapter;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.ThumbAdapter;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.CheckRadioView;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.IncapableDialog;
import com.oblatia.seeyoubaby.imagepicker.internal.utils.FileSizeUtils;
import com.oblatia.seeyoubaby.imagepicker.internal.widget.ShakeHelperProvider;
import com.oblatia.seeyoubaby.imagepicker.internal.widget.StatusBarKeepOffShakeHelper;
import com.oblatia.seeyoubaby.imagepicker.listener.ClickHandler;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses can react to page and selection changes through onPreviewItemChanged and
 * onSelectionChanged, which do nothing here. The click listeners in the companion classes read and
 * write the package-visible fields directly.
 */
public abstract class BasePreviewActivity extends BabyBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ClickHandler, ShakeHelperProvider {

    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";
    public static final String EXTRA_RESULT_FAST_SAVE = "extra_result_fast_save";
    public static final String EXTRA_ALL = "extra_all";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    public static final String CHECK_STATE = "checkState";
    public static final String EXTRA_ITEM = "extra_item";
    private final static String TAG = "BasePreviewActivity";
    private StatusBarKeepOffShakeHelper keepShakeHelp;
    /**
     * Built in the field initialiser with the activity as context, then loaded in onCreate from
     * the intent bundle or from the saved state.
     */
    protected final SelectedItemCollection selectedItems = new SelectedItemCollection(this);
    protected SelectionSpec selectionSpec;
    protected ViewPager viewPager;
    protected PreviewPagerAdapter previewAdapter;
    protected ImageView checkView;
    protected ImageView backButton;
    protected TextView applyButton;
    protected TextView sizeText;
    /**
     * Restored in onCreate, cleared by updateOriginalState when an oversize image is selected, and
     * returned to the caller under EXTRA_RESULT_ORIGINAL_ENABLE.
     */
    protected boolean originalChecked;
    CheckRadioView originalCheckBox;
    /**
     * Holds the pager index last passed to onPageSelected. The value -1 makes the first
     * onPageSelected call only record the index. The shared-element mapping also reads it.
     */
    protected int currentPosition = -1;
    protected RecyclerView thumbList;
    private FrameLayout bottomToolbar;
    private FrameLayout topToolbar;
    private TextView tipView;
    /**
     * Set by showTip and cleared by refreshApplyButton, so that showing the bars brings the tip
     * back only when it was active.
     */
    private boolean tipShown = false;
    private View dividerView;
    ThumbAdapter thumbAdapter;
    private LinearLayoutManager thumbLayoutManager;
    /**
     * Taken from a static hand-off field in onCreate and cleared again in onDestroy.
     */
    private PreviewPositionListener previewCallback;
    protected View pagerParent;
    private LikeWeChatDragHelper dragHelper;
    private List<BasePreviewListener> listeners;

    /**
     * Hiding uses INVISIBLE rather than GONE, so the bars keep their place in the layout while
     * hidden.
     */
    private ImmersiveChromeHelper toolbarAnimator = new ImmersiveChromeHelper(this) {
        @Override
        public void hide() {
            super.hide();
            topToolbar.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.INVISIBLE);
            bottomToolbar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void show() {
            super.show();
            topToolbar.setVisibility(View.VISIBLE);
            if (tipShown)
                tipView.setVisibility(View.VISIBLE);
            bottomToolbar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * True while the pager is scrolling, as set from onPageScrollStateChanged. While it is true,
     * canDrag refuses the drag-to-close gesture, so a page swipe and a drag cannot start together.
     */
    private boolean dragging = false;

    /**
     * Toggled by onClick(), forced to true by hideBars and reset by a cancelled drag. Each change
     * is reported through notifyVisibilityListeners.
     */
    boolean barsHidden = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so it comes first, even
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        listeners = new ArrayList<>();

        keepShakeHelp = new StatusBarKeepOffShakeHelper(this);
        // Without an initialised SelectionSpec the screen finishes with RESULT_CANCELED before any
        // view or field below is set up.
        if (!SelectionSpec.getInstance().hasInited) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (savedInstanceState == null) {
            // The enter transition is postponed only on a fresh start, not when the activity is
            // recreated from saved state.
            supportPostponeEnterTransition();
        }
        // The position listener arrives through a static field. Clearing it right after reading
        // stops a later preview screen from picking up the same listener.
        previewCallback = SharedElementPositionCallback.positionListener;
        SharedElementPositionCallback.positionListener = null;

        setupSharedElementCallback();
        setContentView(R.layout.bbj_activity_media_preview);

        selectionSpec = SelectionSpec.getInstance();
        if (selectionSpec.needOrientationRestriction()) {
            // Any exception from setRequestedOrientation is swallowed, and the screen keeps its
            // current orientation.
            try {
                setRequestedOrientation(selectionSpec.orientation);
            } catch (Exception e) {
            }
        }

        Item item;
        // A fresh start reads the selection, the original flag and the target item from the
        // intent. A recreation reads the same three values from the bundle written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            selectedItems.onCreate(getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE));
            originalChecked = getIntent().getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
            item = getIntent().getParcelableExtra(EXTRA_ITEM);
        } else {
            selectedItems.onCreate(savedInstanceState);
            originalChecked = savedInstanceState.getBoolean(CHECK_STATE);
            item = savedInstanceState.getParcelable(EXTRA_ITEM);
        }

        backButton = (ImageView) findViewById(R.id.button_back);
        applyButton = (TextView) findViewById(R.id.button_apply);
        sizeText = (TextView) findViewById(R.id.size);
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager's parent is the view the drag helper moves, and its background is cleared
        // during a drag and set back to black on cancel.
        pagerParent = (View) viewPager.getParent();
        viewPager.addOnPageChangeListener(this);
        previewAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
        viewPager.setAdapter(previewAdapter);

        checkView = (ImageView) findViewById(R.id.check_view);
        bottomToolbar = (FrameLayout) findViewById(R.id.bottom_toolbar);
        topToolbar = (FrameLayout) findViewById(R.id.top_toolbar);
        tipView = (TextView) findViewById(R.id.tip);

        // The check view toggles selection of the current page, and the original layout toggles
        // the send-original flag.
        checkView.setOnClickListener(new BasePreviewActivity$2(this));

        originalLayout = (LinearLayout) findViewById(R.id.originalLayout);
        originalCheckBox = (CheckRadioView) findViewById(R.id.original);
        originalLayout.setOnClickListener(new BasePreviewActivity$3(this));
        dividerView = findViewById(R.id.v_media_preview_divider);
        setupThumbList(item);
        updateUi();
        toolbarAnimator.init(false, false);
        setupDragHelper();
    }

    private LinearLayout originalLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        previewCallback = null;
    }

    private void setupDragHelper() {
        dragHelper = new LikeWeChatDragHelper(this);
        dragHelper.setEnabled(true);
        dragHelper.attach(pagerParent, viewPager);
        // When a drag starts, the background turns transparent and the bars hide. barsVisible
        // records whether the bars were showing, so a cancelled drag restores only bars that were
        // visible before.
        dragHelper.setDragCallback(new LikeWeChatDragHelper.DragCallback() {
            private boolean barsVisible;

            @Override
            public boolean canDrag() {
                return !dragging;
            }

            @Override
            public void onDragStart() {
                LogUtil.debug("DragHelper", "dragStart");
                pagerParent.setBackgroundColor(0x0);
                barsVisible = !barsHidden;
                hideBars();
            }

            @Override
            public void onDragCancel() {
                LogUtil.debug("DragHelper", "dragCancel");
                if (barsVisible) {
                    toolbarAnimator.show();
                    barsHidden = false;
                    notifyVisibilityListeners();
                }
                pagerParent.setBackgroundColor(Color.BLACK);
            }

            @Override
            public void onDragClosed(boolean willClose) {
                LogUtil.debug("DragHelper", "dragClosed");
                if (willClose) {
                    // A drag that ends in closing goes through onBackPressed, so the caller gets
                    // the selection with apply set to false.
                    onBackPressed();
                }
            }

            @Override
            public void onDragProgress(float progress) {
            }
        });
    }

    private void hideBars() {
        toolbarAnimator.hide();
        barsHidden = true;
        notifyVisibilityListeners();
    }

    private void setupSharedElementCallback() {
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);

                if (names == null || names.isEmpty() || sharedElements == null) {
                    return;
                }
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
                if (adapter == null)
                    return;

                // The current page's fragment is fetched through instantiateItem. For an image
                // page the first shared-element name maps to R.id.imageViewer, and for any other
                // fragment it maps to R.id.videoview. Null or empty input, or a missing adapter or
                // view, leaves the map as the superclass left it.
                Object item = adapter.instantiateItem(viewPager, currentPosition);
                if (!(item instanceof Fragment)) {
                    return;
                }
                View view = ((Fragment) item).getView();
                if (view == null) {
                    return;
                }

                int id = (item instanceof PreviewImageItemFragment) ? R.id.imageViewer : R.id.videoview;
                sharedElements.put(names.get(0), view.findViewById(id));
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The drag helper sees each touch first. When it consumes a touch, the pager and the rest
        // of the window never receive it.
        if (dragHelper.handleTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    public int getBottomBarTop() {
        // Returns 0 while the bottom toolbar is not bound yet.
        return bottomToolbar == null ? 0 : bottomToolbar.getTop();
    }

    @Override
    protected int getStatusCor() {
        // Black with alpha 0x66, which is 102 of 255, or about 40% opaque.
        return Color.parseColor("#66000000");
    }

    private void selectThumb(Item item) {
        int position = thumbAdapter.indexOf(item);
        scrollThumbsTo(position);
    }

    /**
     * A position of -1 clears the highlight without scrolling. Any other position is scrolled to
     * only when it is off screen. For example, 7 with items 2 to 5 visible scrolls, while 4 stays
     * put.
     */
    private void scrollThumbsTo(int position) {
        thumbAdapter.setSelectedPosition(position);
        if (position != -1) {
            int firstVisibleItemPostion = thumbLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPostion = thumbLayoutManager.findLastVisibleItemPosition();
            LogUtil.debug(TAG, "当前item:" + position + ", 第一个可见：" + firstVisibleItemPostion + ", 最后一个可见：" + lastVisibleItemPostion);
            if (position < firstVisibleItemPostion || position > lastVisibleItemPostion) {
                thumbList.scrollToPosition(position);
            }
        }
    }

    final void onItemSelected(Item item) {
        // A newly selected item is appended to the strip, highlighted and scrolled into view, and
        // the strip is shown even if it was hidden.
        thumbAdapter.addData(item);
        selectThumb(item);
        thumbList.setVisibility(View.VISIBLE);
    }

    final void onItemDeselected(Item item) {
        // After a removal the highlight is cleared, and the strip hides once no selected item is
        // left.
        thumbAdapter.removeItem(item);
        scrollThumbsTo(-1);
        if (thumbAdapter.isEmpty()) {
            thumbList.setVisibility(View.GONE);
        } else {
            thumbList.setVisibility(View.VISIBLE);
        }
    }

    private void setupThumbList(Item targetItem) {
        thumbList = (RecyclerView) findViewById(R.id.rv_thumblist);
        // The strip starts from the current selection, with the target item passed on to the
        // adapter, and is hidden when that selection is empty.
        ArrayList<Item> dataList = selectedItems.asList();
        thumbAdapter = new ThumbAdapter(this, dataList, targetItem);
        thumbLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbList.setLayoutManager(thumbLayoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.bbj_preview_thumb_space));
        thumbList.addItemDecoration(decoration);

        thumbList.setAdapter(thumbAdapter);
        thumbAdapter.setOnItemClickListener(new BasePreviewActivity$6(this));

        if (CommonUtil2.getListSize(dataList) == 0) {
            thumbList.setVisibility(View.GONE);
        } else {
            thumbList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        selectedItems.onSaveInstanceState(outState);
        outState.putBoolean(CHECK_STATE, originalChecked);
        // The saved target item is always the one from the launching intent, not the page shown at
        // the time.
        Item targetItem = getIntent().getParcelableExtra(EXTRA_ITEM);
        outState.putParcelable(EXTRA_ITEM, targetItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, so the finishing activity returns the
        // selection with apply set to false.
        sendResult(false);
        hideBars();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The click is handed to WovenClick, and handleClick forwards it to onBarClick for the
        // back and apply buttons.
        WovenClick.run(this, v, BasePreviewStaticClosure::new);
    }

    static final void handleClick(BasePreviewActivity activity, View v, JoinPoint joinPoint) {
        activity.onBarClick(v);
    }

    private void onBarClick(View v) {
        if (v.getId() == R.id.button_back) {
            onBackPressed();
        } else if (v.getId() == R.id.button_apply) {
            // If nothing is selected, apply adds the item on the current page when it passes the
            // acceptance check, so the caller can receive just the viewed item.
            if (thumbAdapter.isEmpty()) {
                Item item = previewAdapter.getMediaItem(viewPager.getCurrentItem());
                if (item != null && isItemAcceptable(item)) {
                    selectedItems.add(item);
                }
            }
            sendResult(true);
            finish();
        }
    }

    /**
     * This is the content-tap callback. It returns -1 with no change when auto-hiding is off.
     * Otherwise it returns 2 after hiding the bars and 1 after showing them.
     */
    @Override
    public int onClick() {
        if (!selectionSpec.autoHideToobar)
            return -1;
        if (barsHidden) {
            toolbarAnimator.animateShow();
        } else {
            toolbarAnimator.animateHide();
        }
        barsHidden = !barsHidden;
        notifyVisibilityListeners();
        return barsHidden ? 2 : 1;
    }

    final void notifyVisibilityListeners() {
        // The list is iterated directly, so a listener must not add or remove listeners from
        // inside onVisibilityChanged.
        for (BasePreviewListener x : listeners) {
            x.onVisibilityChanged(barsHidden);
        }
    }

    public interface BasePreviewListener {
        void onVisibilityChanged(boolean barsHidden);
    }

    public void addListener(BasePreviewListener x) {
        listeners.add(x);
    }

    public void removeListener(BasePreviewListener x) {
        listeners.remove(x);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        int lastPos = currentPosition;
        // the page state is only refreshed when switching away from an already shown page
        if (lastPos != -1 && lastPos != position) {
            // The zoom of the image fragment being left is reset, so that page shows unscaled when
            // it is revisited.
            Object fragment = adapter.instantiateItem(viewPager, lastPos);
            if (fragment instanceof PreviewImageItemFragment) {
                PreviewImageItemFragment source = (PreviewImageItemFragment) fragment;
                source.resetZoom();
            }

            Item item = adapter.getMediaItem(position);
            onPreviewItemChanged(item);
            selectThumb(item);

            // In countable mode the check view is selected if the item has a number. It is enabled
            // if the item already has a number or the limit allows one more. Otherwise the selected
            // state mirrors the selection and the view stays enabled.
            if (selectionSpec.countable) {
                int checkedNum = selectedItems.checkedNumOf(item);
                checkView.setSelected(checkedNum > 0);
                if (checkedNum > 0) {
                    checkView.setEnabled(true);
                } else {
                    checkView.setEnabled(!selectedItems.maxSelectableReached(item));
                }
            } else {
                boolean selected = selectedItems.isSelected(item);
                checkView.setSelected(selected);
                checkView.setEnabled(true);
            }

            updateItemInfo(item);

            PreviewPositionListener listener = previewCallback;
            if (listener != null) {
                // The listener receives the item's own position value, not the pager index.
                listener.onPreviewPositionChanged(item.getPosition());
            }
        }

        // The index is recorded on every call, including the first call, which skips the refresh
        // above.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        dragging = state != ViewPager.SCROLL_STATE_IDLE;
    }

    protected void onPreviewItemChanged(Item item) {

    }

    protected void onSelectionChanged() {
    }

    protected void validateItem(Item x) {
        if (x == null)
            return;
        // A video whose duration is below 1000 shows the short-duration tip in place of the check
        // view. Any other item restores the check view and the apply-button state.
        boolean error = x.isVideo() && x.duration < 1000;
        if (error) {
            showTip(R.string.error_video_duration_short);
        } else {
            refreshApplyButton();
        }
    }

    protected void refreshApplyButton() {
        checkView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        tipShown = false;

        // Apply is enabled exactly when at least one item is selected.
        if (selectedItems.count() == 0) {
            applyButton.setEnabled(false);
        } else {
            applyButton.setEnabled(true);
        }
    }

    protected void showTip(int resId) {
        checkView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.VISIBLE);
        tipShown = true;
        tipView.setText(resId);
        // showTip can disable apply but never enables it, so with a selection the button keeps its
        // current state.
        if (selectedItems.count() == 0) {
            applyButton.setEnabled(false);
        }
    }

    final void updateUi() {
        // In fast-save mode, an empty selection shows the fixed save label and disables apply. In
        // normal mode, an empty selection resets the label but leaves the enabled state alone.
        // With several items, or one item outside single-selection mode, the label shows the
        // count, so 3 items format button_sure with 3.
        if (this.getIntent().getBooleanExtra(EXTRA_RESULT_FAST_SAVE, false)) {
            int selectedCount = selectedItems.count();

            if (selectedCount == 0) {
                applyButton.setText("一键保存");
                applyButton.setEnabled(false);
            } else if (selectedCount == 1 && selectionSpec.singleSelectionModeEnabled()) {
                applyButton.setText("一键保存");
                applyButton.setEnabled(true);
            } else {
                applyButton.setEnabled(true);
            }
        } else {
            int selectedCount = selectedItems.count();
            if (selectedCount == 0) {
                applyButton.setText(R.string.button_sure_default);
            } else if (selectedCount == 1 && selectionSpec.singleSelectionModeEnabled()) {
                applyButton.setText(R.string.button_sure_default);
                applyButton.setEnabled(true);
            } else {
                applyButton.setEnabled(true);
                applyButton.setText(getString(R.string.button_sure, selectedCount));
            }
        }

        if (selectionSpec.originalable) {
            originalLayout.setVisibility(View.VISIBLE);
            updateOriginalState();
        } else {
            originalLayout.setVisibility(View.GONE);
        }
    }

    private void updateOriginalState() {
        originalCheckBox.setChecked(originalChecked);
        if (!originalChecked) {
            originalCheckBox.setColor(-1);
        }

        // If the original flag is on while an oversize image is selected, a dialog shows the limit
        // and the flag is switched off.
        if (countOverSizeItems() > 0) {

            if (originalChecked) {
                IncapableDialog incapableDialog = IncapableDialog.newInstance("",
                        getString(R.string.error_over_original_size, selectionSpec.originalMaxSize));
                incapableDialog.show(getSupportFragmentManager(),
                        IncapableDialog.class.getName());

                originalCheckBox.setChecked(false);
                originalCheckBox.setColor(-1);
                originalChecked = false;
            }
        }
    }

    /**
     * Counts selected images, leaving out videos, whose size in megabytes is over originalMaxSize.
     * For example, with a limit of 10, images of 12 and 8 MB give a count of 1.
     */
    final int countOverSizeItems() {
        int count = 0;
        int selectedCount = selectedItems.count();
        for (int i = 0; i < selectedCount; i++) {
            Item item = selectedItems.asList().get(i);
            if (item.isImage() && FileSizeUtils.getSizeInMb(item.size) > selectionSpec.originalMaxSize) {
                count++;
            }
        }
        return count;
    }

    protected void updateItemInfo(Item item) {
        // Only GIFs show their size, with an M suffix. Videos hide the original option, and other
        // items show it only when the spec allows originals.
        if (item.isGif()) {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(FileSizeUtils.getSizeInMb(item.size) + "M");
        } else {
            sizeText.setVisibility(View.GONE);
        }
        if (item.isVideo()) {
            originalLayout.setVisibility(View.GONE);
        } else if (selectionSpec.originalable) {
            originalLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void sendResult(boolean apply) {
        Intent result = new Intent();
        // The result code is always RESULT_OK. EXTRA_RESULT_APPLY is what tells an apply from a
        // back press.
        result.putExtra(EXTRA_RESULT_BUNDLE, selectedItems.getDataWithBundle());
        result.putExtra(EXTRA_RESULT_APPLY, apply);
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, originalChecked);
        setResult(Activity.RESULT_OK, result);
    }

    final boolean isItemAcceptable(Item item) {
        // A null cause means the item is acceptable. The cause is passed to
        // IncapableCause.handleCause in both cases.
        IncapableCause cause = selectedItems.isAcceptable(item);
        IncapableCause.handleCause(this, cause);
        return cause == null;
    }

    @Override
    public StatusBarKeepOffShakeHelper getKeepShakeHelp() {
        return keepShakeHelp;
    }
}
