/*
 * A horizontal drag selector: a marker view (id_top) slides over a row of equal-width cells inside
 * id_bottom_layout, snaps to a cell centre on release, and tints id_need_change by cell number.
 * ViewDragHelper drives the drag through DragCallback. While dragging, the marker's position
 * recolours the tinted view live. On release the marker snaps to a cell, the cell number goes to
 * the listener, and the snapped left is kept in dragOffset, which onLayout reapplies so later
 * layout passes keep the marker in place. Column numbers start at 3 for the first cell, and
 * colours are clamped to 3..10.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.LogUtil;

/**
 * 排卵验孕结果页面，可以拖动的自定义View
 */
public class OvulateResultView extends LinearLayout {

    private View topView;
    private View bottomLayout;
    private View firstCell;
    private View needChangeView;

    private OnPositionChangedListener listener;
    /**
     * Starts at 3, so a first updateColumnColor(3) returns early and leaves the view's inflated
     * background.
     */
    private int currentColumn = 3;

    /**
     * -1 means no position has been set yet; onLayout then leaves the marker where LinearLayout
     * puts it.
     */
    private int dragOffset = -1;

    private ViewDragHelper dragHelper;

    public OvulateResultView(Context context) {
        this(context, null);
    }

    public OvulateResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The methods below use topView, bottomLayout and firstCell with no null checks, so the
     * inflated layout must contain these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_top);
        bottomLayout = findViewById(R.id.id_bottom_layout);
        firstCell = findViewById(R.id.id_1);
        needChangeView = findViewById(R.id.id_need_change);
    }

    /**
     * 滚动到实际格子位置
     *
     * @param toColumn 实际求的格数
     */
    public void scrollToColumn(int toColumn) {
        // Gives the left that centres the marker on column toColumn, which is cell index
        // toColumn-3. Example: cell 40, padding 10, marker 20, toColumn 5: 3*40-20+10-10 = 100, so
        // the marker centre is 110, the middle of the third cell (90..130). This reads measured
        // widths, so call it after measurement.
        int offset = (toColumn - 2) * firstCell.getMeasuredWidth() - firstCell.getMeasuredWidth() / 2 + bottomLayout.getPaddingLeft() - topView.getMeasuredWidth() / 2;
        LogUtil.e("OvulateDrag", "===== 移动距离 = " + offset);
        LogUtil.e("OvulateDrag", "===== 移动格子数 = " + (toColumn - 2));
        // offsetLeftAndRight shifts relative to the marker's current left, whereas onLayout treats
        // dragOffset as an absolute left.
        topView.offsetLeftAndRight(offset);
        updateColumnColor(toColumn);
        this.dragOffset = offset;
    }

    /**
     * 更新颜色
     *
     * @param column 实际的格子数
     */
    private void updateColumnColor(int column) {
        // The equality test uses the unclamped value, so 12 after 10 still passes and re-clamps to
        // 10.
        if (null == needChangeView || currentColumn == column) {
            return;
        }
        if (column < 3) {
            column = 3;
        } else if (column > 10) {
            column = 10;
        }
        currentColumn = column;
        switch (column) {
            case 3:
                needChangeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_a));
                break;
            case 4:
                needChangeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_2));
                break;
            case 5:
                needChangeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_3));
                break;
            case 6:
                needChangeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_4));
                break;
            case 7:
                needChangeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_5));
                break;
            case 8:
                needChangeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_6));
                break;
            case 9:
                needChangeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_7));
                break;
            case 10:
                needChangeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_8));
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onLayout方法多处被调用， 只有设置过偏移量（scrollToColumn或拖动释放后）才做处理
        LogUtil.e("OvulateDrag", "==== 触发了onLayout === " + dragOffset);
        // Runs on every layout pass; it keeps the top and bottom that super gave the marker and
        // overrides only the horizontal position.
        if (dragOffset != -1) {
            int realTop = this.topView.getTop();
            int realBottom = this.topView.getBottom();
            this.topView.layout(dragOffset, realTop, dragOffset + this.topView.getMeasuredWidth(), realBottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        // On up or cancel the helper is reset and the event is not intercepted, so the children
        // still receive it.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the following move and up events arriving so the helper can track
        // the drag.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation started in onViewReleased; each invalidate schedules
        // another call until it finishes.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            LogUtil.e("OvulateDrag", "=== 开始触摸 ====");
            // Only the marker can be dragged.
            return child == topView;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            LogUtil.e("OvulateDrag", "=== onViewReleased ==== " + topView.getLeft());
            super.onViewReleased(releasedChild, xvel, yvel);
            int realLeft = 0;
            int bottomPaddingLeft = bottomLayout.getPaddingLeft();
            int singleCellWidth = firstCell.getMeasuredWidth();
            int realWidth = topView.getMeasuredWidth();
            int topViewLeft = topView.getLeft();

            // Measures the marker centre from the left padding in whole cells. Example with cell
            // 40, padding 10, marker 20 and left 95: the centre is 105, 95/40 = 2 remainder 15, so
            // it snaps to index 3, giving left 3*40-20+10-10 = 100, which is column 5.
            int realScrollCount = (topViewLeft + realWidth / 2 - bottomPaddingLeft) / singleCellWidth;
            LogUtil.e("OvulateDrag", "=== 滑动的格子数 = " + realScrollCount);
            int scrollReminder = (topViewLeft + realWidth / 2 - bottomPaddingLeft) % singleCellWidth;
            LogUtil.e("OvulateDrag", "=== scrollReminder = " + scrollReminder);
            if (scrollReminder > 0) {
                // 余数大于0 ，往格子数大的地方去移动
                realLeft = (realScrollCount + 1) * singleCellWidth - singleCellWidth / 2 + bottomPaddingLeft - realWidth / 2;
            } else {
                realLeft = realScrollCount * singleCellWidth - singleCellWidth / 2 + bottomPaddingLeft - realWidth / 2;
            }
            // 处理极端情况
            if (topViewLeft > getMeasuredWidth() - realWidth / 2) {
                realLeft = 8 * singleCellWidth + bottomPaddingLeft - singleCellWidth / 2 - realWidth / 2;
            } else if (topViewLeft < 0) {
                realLeft = singleCellWidth / 2 + bottomPaddingLeft - realWidth / 2;
                if (realLeft < 0) {
                    realLeft = 0;
                }
            }
            // The vertical target is 0, so the marker settles at the top of this view.
            dragHelper.settleCapturedViewAt(realLeft, 0);
            invalidate();
            // The reported column repeats the snap rounding and then adds 2. The colour update
            // here is also skipped when no listener is set.
            if (null != listener) {
                if (scrollReminder > 0) {
                    realScrollCount++;
                }
                realScrollCount += 2;
                listener.onPositionChanged(realScrollCount);
                updateColumnColor(realScrollCount);
            }
            // Stored so onLayout keeps the snapped position once settling ends.
            dragOffset = realLeft;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            LogUtil.e("OvulateDrag", "=== clampViewPositionHorizontal ==== " + left);
            // Keeps the whole marker inside this view horizontally.
            if (left < 0) {
                left = 0;
            }
            if (left > getMeasuredWidth() - topView.getMeasuredWidth()) {
                left = getMeasuredWidth() - topView.getMeasuredWidth();
            }
            return left;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            LogUtil.e("OvulateDrag", "=== onViewPositionChanged ==== " + topView.getLeft());
            int bottomPaddingLeft = bottomLayout.getPaddingLeft();
            int singleCellWidth = firstCell.getMeasuredWidth();
            int topViewLeft = topView.getLeft();
            int topViewRealLeft = topView.getMeasuredWidth() / 2 + topViewLeft;
            // Uses the same centre-to-cell rounding as on release, so the colour follows the
            // marker during the drag.
            int currentCell = (topViewRealLeft - bottomPaddingLeft) / singleCellWidth + 2 + ((topViewRealLeft - bottomPaddingLeft) % singleCellWidth > 0 ? 1 : 0);
            LogUtil.e("OvulateDrag", "==== 当前的位置 = " + currentCell);
            updateColumnColor(currentCell);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            LogUtil.e("OvulateDrag", "=== getViewHorizontalDragRange ==== " + OvulateResultView.this.getMeasuredWidth());
            // A positive range lets ViewDragHelper start a horizontal drag on the marker.
            return OvulateResultView.this.getMeasuredWidth() - topView.getMeasuredWidth();
        }
    }

    public interface OnPositionChangedListener {
        /**
         * 拖动释放后格子位置确定时调用
         *
         * @param currentPosition 当前的格子数
         */
        void onPositionChanged(int currentPosition);
    }
}
