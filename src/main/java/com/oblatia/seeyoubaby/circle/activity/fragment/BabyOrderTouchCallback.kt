/*
 * Lets the user reorder the baby list by dragging rows, with adapter position 0 excluded because
 * it sits outside the data list. While the finger moves, onMove swaps data items, updates the
 * adapter and saves the local order at each step. When the row is released, onSelectedChanged
 * sends the dragged baby's id and its new neighbours' ids to BabyCircleController. While that
 * request is pending, dragging is blocked. On failure, the list saved in canDropOver is restored.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.lifecycle.ActivityWatcherHub
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil

internal class BabyOrderTouchCallback(private val mAdapter: BabyListAdapter) :
    ItemTouchHelper.SimpleCallback(35, 0) {

    /**
     * This is a data index: the adapter position minus one, because adapter position 0 is not in
     * the data list. It is updated by every onMove and read when the drag ends.
     */
    private var dragPosition: Int = 0
    /**
     * This is the list to put back if the server rejects the order. canDropOver sets it to the
     * adapter's data when a drop is allowed, and to null otherwise.
     */
    private var snapshot: List<BabyListItem>? = null
    /**
     * This is false from the release until the server callback runs, so canDropOver refuses drops
     * while a reorder request is pending.
     */
    private var dragEnabled = true

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Example: dragging from adapter position 3 onto 2 swaps data indices 2 and 1 and leaves
        // dragPosition at 1.
        dragPosition = target.adapterPosition - 1
        mAdapter.swapItems(
            viewHolder.adapterPosition - 1,
            target.adapterPosition - 1
        )
        // The notification uses raw adapter positions, whereas the swap uses data indices.
        mAdapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        // The local order is saved on every step of the drag, before the server has confirmed it.
        CircleDao.replaceBabyList(mAdapter.data)
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Row 0 gets no movement flags, so it can never be picked up.
        if (viewHolder.adapterPosition == 0) {
            return 0
        }
        return super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // The idle state means the dragged row was released, so the final position is sent once
        // per release rather than once per step.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            StatisticsUtil.recordEvent(AppContext.getContext(), "bblb_tdpx")
            dragEnabled = false
            val data = mAdapter.data
            // A neighbour id defaults to 0 at either end of the list. Example: with 3 items and
            // dragPosition 2, previous is data[1] and next is 0.
            val previousBabyId = if (dragPosition > 0) data[dragPosition - 1].babyId else 0
            val nextBabyId = if (dragPosition < data.size - 1) data[dragPosition + 1].babyId else 0
            BabyCircleController.getInstance().swapBabyList(
                data[dragPosition].babyId,
                previousBabyId,
                nextBabyId,
                object : Callback<Boolean> {
                    override fun onCall(t: Boolean) {
                        val isSuccess = t
                        val currentActivity = ActivityWatcherHub.getInstance().sessionWatcher.currentActivity
                        // The re-enable and all adapter changes are posted to the current
                        // activity's UI thread.
                        currentActivity.runOnUiThread(Runnable {
                            dragEnabled = true
                            if (!isSuccess) {
                                snapshot?.let {
                                    mAdapter.setNewData(it)
                                }
                                ToastUtils.show(AppContext.getContext(), "咦，网络不见了，请检查网络设置")

                            } else {
                                mAdapter.notifyDataSetChanged()
                            }
                        })
                    }

                })
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Dropping onto row 0 is refused, which keeps the one-row offset between adapter positions
        // and data indices valid.
        if (target.adapterPosition == 0) {
            return false
        }
        // A drop is allowed only if the base check passes and no reorder request is pending.
        val moved = super.canDropOver(recyclerView, viewHolder, target) && dragEnabled
        // Every drop check overwrites the snapshot: a refused drop clears it to null, so a later
        // failure has nothing to restore.
        snapshot = if (moved) mAdapter.data else null
        return moved
    }

    internal fun getBabyAdapter(): BabyListAdapter {
        return mAdapter
    }

    internal fun setDragPosition(dragPosition: Int) {
        this.dragPosition = dragPosition
    }

    internal fun getDragPosition(): Int {
        return dragPosition
    }

    internal fun setSnapshot(snapshot: List<BabyListItem>?) {
        this.snapshot = snapshot
    }

    internal fun getSnapshot(): List<BabyListItem>? {
        return snapshot
    }

    internal fun setDragEnabled(dragEnabled: Boolean) {
        this.dragEnabled = dragEnabled
    }

    internal fun isDragEnabled(): Boolean {
        return dragEnabled
    }
}
