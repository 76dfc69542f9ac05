/*
 * Connects ItemTouchHelper drag and swipe events to an ItemTouchDelegate adapter. Items with one
 * of four fixed view types get no movement flags and skip every adapter callback. Starting a drag
 * or swipe calls the adapter's start method and marks the item view with a tag. clearView reads
 * those tags to send the matching end callback once, then resets them. During a swipe, onChildDraw
 * clips and translates the canvas to the uncovered strip before the adapter draws into it.
 */
package com.chad.library.adapter.base.touch;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.chad.library.adapter.base.ItemTouchDelegate;
import com.oblatia.framework.ui.R;

/**
 * @description ItemTouchHelper 拖动实现
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {

  /**
   * Thresholds are fractions of the item's size that the helper reads each time it asks, so the
   * setters below take effect on the next gesture check.
   */
  private float swipeThreshold = 0.1f;
  private float moveThreshold = 0.7f;

  /**
   * Dragging is allowed in all four directions and swiping only toward the end edge;
   * getMovementFlags reads these on every call.
   */
  private int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
  private int swipeFlags = ItemTouchHelper.END;

  private ItemTouchDelegate adapter;

  public DragSwipeCallback(ItemTouchDelegate adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    // A long press starts a drag only while the adapter reports items as draggable.
    return adapter.isItemDraggable();
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // Tags are set after the start callback so that clearView can tell which gesture actually
    // began and end only that one.
    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !isFixedViewType(viewHolder)) {
      adapter.onItemDragStart(viewHolder);
      viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, true);
    } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && !isFixedViewType(viewHolder)) {
      adapter.onItemSwipeStart(viewHolder);
      viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, true);
    }
    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    // Fixed view types never received start callbacks or tags, so there is nothing to end.
    if (isFixedViewType(viewHolder)) {
      return;
    }
    // The null check comes first because an item that never started a drag has no tag. Setting the
    // tag back to false keeps the end callback from firing twice for one gesture.
    if (null != viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support) && (Boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support)) {
      adapter.onItemDragEnd(viewHolder);
      viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, false);
    }
    if (null != viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support) && (Boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support)) {
      adapter.onItemSwipeClear(viewHolder);
      viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, false);
    }
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    if (isFixedViewType(viewHolder)) {
      // With no directions at all, the helper never lets these items be dragged or swiped.
      return makeMovementFlags(0, 0);
    }
    return makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
    // Items can only be dropped over items of the same view type, so fixed-type items are never
    // swapped with normal ones.
    return current.getItemViewType() == target.getItemViewType();
  }

  @Override
  public void onMoved(final RecyclerView recyclerView,
      final RecyclerView.ViewHolder viewHolder, int fromPos,
      final RecyclerView.ViewHolder target, int toPos, int x, int y) {
    super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    // The adapter gets the moving holder and its target after the default handling; the positions
    // themselves are not passed on.
    adapter.onItemDragMoving(viewHolder, target);
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    // Fixed items get no swipe callback, matching their empty movement flags.
    if (isFixedViewType(viewHolder)) {
      return;
    }
    adapter.onItemSwiped(viewHolder);
  }

  @Override
  public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
    return swipeThreshold;
  }

  @Override
  public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
    return moveThreshold;
  }

  public void setMoveThreshold(float moveThreshold) {
    this.moveThreshold = moveThreshold;
  }

  public void setSwipeThreshold(float swipeThreshold) {
    this.swipeThreshold = swipeThreshold;
  }

  public void setDragFlags(int dragFlags) {
    this.dragFlags = dragFlags;
  }

  public void setSwipeFlags(int swipeFlags) {
    this.swipeFlags = swipeFlags;
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {  //侧滑
      if (isFixedViewType(viewHolder)) {
        return;
      }
      final View itemView = viewHolder.itemView;
      // Save and restore keep this clip and translation from affecting anything drawn after the
      // adapter's swipe drawing.
      c.save();
      // For a rightward swipe with left 0 and dX 40, the clip covers x 0..40 with the origin at
      // the item's left. For right 300 and dX -40 it covers 260..300 with the origin at 260.
      // Either way the adapter draws from its own zero point inside the uncovered strip.
      if (dX > 0f) {
        c.clipRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom());
        c.translate(itemView.getLeft(), itemView.getTop());
      } else {
        c.clipRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        c.translate(itemView.getRight() + dX, itemView.getTop());
      }
      adapter.onItemSwiping(c, viewHolder, dX, dY, isCurrentlyActive);
      c.restore();
    }

  }


  /**
   * Only these four view-type values count as fixed; any other type is treated as a normal item
   * that can move.
   */
  private boolean isFixedViewType(RecyclerView.ViewHolder holder) {
    int type = holder.getItemViewType();
    // 固定的视图类型（头部、底部、空布局、加载）
    return type == 273
        || type == 546
        || type == 819
        || type == 1365;
  }


  @Override
  public boolean isItemViewSwipeEnabled() {
    // Returning false stops the helper from starting swipes from touch, so a swipe happens only
    // when one is started explicitly through the helper.
    return false;
  }
}
