/*
 * Shows a titled single-choice list built from plain strings: each string is wrapped in a
 * DialogItem for ItemListDialog, and only the chosen position is reported back.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.listdialog.ItemListDialog;

import java.util.ArrayList;
import java.util.List;

public class ListDialogHelper {

	public static void showItemListDialog(Activity context, String title, @NonNull final List<String> list, final ItemClickListener listener) {
		List<DialogItem> dialogItems = new ArrayList<DialogItem>();
		// Items keep the list's order, so the index given to the listener is the position in list.
		for (int i = 0, size = list.size(); i < size; i++) {
			DialogItem dialogItem = new DialogItem();
			dialogItem.text = list.get(i);
			dialogItems.add(dialogItem);
		}

		final ItemListDialog dialog = new ItemListDialog(context, dialogItems);
		dialog.setTitleText(title);
		dialog.setOnItemSelectListener(new ItemListDialog.ItemSelectListener() {
			@Override
			public void onItemSelected(int i, String s) {
				// A null listener is allowed, and the selection is then ignored; the text the
				// dialog passes is dropped.
				if (listener != null) {
					listener.onClick(i);
				}
			}
		});
		dialog.show();
	}

	public interface ItemClickListener {
		public void onClick(int i);
	}
}
