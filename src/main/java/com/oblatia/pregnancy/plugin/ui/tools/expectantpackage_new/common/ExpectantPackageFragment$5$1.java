/*
 * Confirm-dialog listener that carries out a batch delete. onOk takes each item selected in edit
 * state out of the fragment's goodsList in place and collects them. It then refreshes the empty
 * state and count title, leaves edit mode and asks the controller to delete the collected items.
 * Cancel does nothing.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ExpectantPackageFragment$5$1 implements ConfirmDialog.ConfirmDialogListener {

	@Override
	public void onOk() {
		Iterator<ExpectantPackageGoodsDO> iterator = listener.fragment.goodsList.iterator();
		List<ExpectantPackageGoodsDO> list = new ArrayList<ExpectantPackageGoodsDO>();
		while (iterator.hasNext()) {
			ExpectantPackageGoodsDO epgdo = iterator.next();
			if (epgdo.isSelectedInEditState()) {
				list.add(epgdo);
				// The item is removed through the iterator so that removal during iteration does
				// not throw ConcurrentModificationException.
				iterator.remove();
			}
		}
		listener.fragment.adapter.setFloatBallEnabled(false);
		// With an empty list this shows the empty state, and it recomputes the count title from
		// the shortened list.
		ExpectantPackageFragment.accessRefreshState(listener.fragment, true);
		// setEditMode returns false only when goodsList is empty and it skipped its own notify, so
		// the adapter is refreshed here to drop the removed rows.
		if (!ExpectantPackageFragment.accessSetEditMode(listener.fragment, false)) {
			listener.fragment.adapter.notifyDataSetChanged();
		}
		// The controller gets only the removed items, after the local list and view are already
		// updated.
		listener.fragment.expectantPackageController
				.deleteGoodsList(listener.fragment.getContext(), list);
	}

	@Override
	public void onCancle() {

	}


    final ExpectantPackageFragment$5 listener;

    ExpectantPackageFragment$5$1(ExpectantPackageFragment$5 clickListener) {
        listener = clickListener;
    }
}
