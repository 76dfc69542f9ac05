/*
 * Long-click callback given to the bottom menu dialog's list; it reaches the activity through the
 * owning handle listener and opens the same delete menu as the main list.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

class TaiDongBottomHandleItemListener implements TaiDongListAdapter.OnItemLongClickListener {
    final TaiDongBottomHandleListener handleListener;

    TaiDongBottomHandleItemListener(TaiDongBottomHandleListener handleListener) {
        super();
        this.handleListener = handleListener;
    }

    @Override
    public void onItemLongClick(View view, int position, int viewType) {
        this.handleListener.activity.showBottomDeleteDialog(position);
    }
}
