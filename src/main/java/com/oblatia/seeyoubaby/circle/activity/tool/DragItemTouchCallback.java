/*
 * Configures ItemTouchHelper drag reordering for a RecyclerView. getMovementFlags allows dragging
 * only for holders whose item view is tagged with the Integer 1. onMove forwards a move to the
 * listener only when source and target share the configured view type. onSelectedChanged and
 * clearView raise the dragged view and then flatten it again. Swiping is disabled, and the
 * callback changes no adapter data itself, so any reordering is left to the listener.
 */
package com.oblatia.seeyoubaby.circle.activity.tool;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

public class DragItemTouchCallback extends ItemTouchHelper.Callback
{
  /**
   * May be null; onMove then still returns true but reports nothing.
   */
  private ItemMoveListener listener;
  private int itemViewType;
  /**
   * Holds 5 dp converted to pixels, computed once and used as both elevation and translationZ
   * while dragging.
   */
  private int elevationPx;

  public DragItemTouchCallback(ItemMoveListener listener, int itemViewType)
  {
    this.listener = listener;
    this.itemViewType = itemViewType;
    this.elevationPx = DensityUtil.dp2px(AppContext.getContext(), 5.0F);
  }

  @Override
  public boolean isItemViewSwipeEnabled()
  {
    // Swiping is off and the swipe flags are always 0, so onSwiped stays empty.
    return false;
  }

  @Override
  public boolean isLongPressDragEnabled()
  {
    // The base returns true, so a long press starts a drag whenever the flags allow it.
    return super.isLongPressDragEnabled();
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
  {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // Lists allow up and down; grids add left and right so items can move in both axes.
    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    if (((layoutManager instanceof GridLayoutManager)) || ((layoutManager instanceof StaggeredGridLayoutManager)))
      dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    if (viewHolder != null)
    {
      try
      {
        if (viewHolder.itemView != null)
        {
          // only items tagged with 1 can be dragged
          Object tag = viewHolder.itemView.getTag();
          // A tag that is not an Integer throws ClassCastException, which the catch swallows, so
          // such an item gets no flags; for example, a String tag ends at makeMovementFlags(0, 0).
          if ((tag != null) && (((Integer)tag).intValue() == 1))
            return makeMovementFlags(dragFlags, 0);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return makeMovementFlags(0, 0);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
  {
    // For example, with itemViewType 2, dragging a type-3 holder is refused outright.
    if (source.getItemViewType() != this.itemViewType)
      return false;
    // Keeps a move within one view type, so a holder cannot land among items of another type.
    if (source.getItemViewType() != target.getItemViewType())
      return false;
    if (this.listener != null)
      this.listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
  {
    // Base handling runs first; the null checks below mean a null holder changes no elevation.
    super.onSelectedChanged(viewHolder, actionState);
    LogUtil.e("Johndoe", "======= actionState = " + actionState);
    if (viewHolder == null)
      return;
    if (viewHolder.itemView == null)
      return;
    // While dragging, raise the item so it draws above neighbours; elevation needs API 21 or
    // later.
    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        viewHolder.itemView.setElevation(this.elevationPx);
        viewHolder.itemView.setTranslationZ(this.elevationPx);
      }
    // Only the idle state on API 21+ falls through to reset the lift.
    while ((actionState != ItemTouchHelper.ACTION_STATE_IDLE) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP))
      return;
    viewHolder.itemView.setElevation(0.0F);
    viewHolder.itemView.setTranslationZ(0.0F);
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
  {
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
  {
    super.clearView(recyclerView, viewHolder);
    LogUtil.e("Johndoe", "======= clearView = ");
    if (viewHolder == null)
      return;
    if (viewHolder.itemView == null)
      return;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
      return;
    // Flattens the view when the interaction ends, matching the idle reset above; below API 21
    // nothing was raised.
    viewHolder.itemView.setElevation(0.0F);
    viewHolder.itemView.setTranslationZ(0.0F);
  }

  public static abstract interface ItemMoveListener
  {
    /**
     * Receives the adapter positions of the source and target from each accepted onMove.
     */
    public abstract void onItemMove(int fromPosition, int toPosition);
  }
}
