package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu at the bottom of the screen: the rows of a {@link ListPickerDialog} and a cancel row under
 * them. Tapping an item closes the menu and tells the listener its position and title; cancel only
 * closes it.
 */
public class BottomMenuDialog extends ListPickerDialog {

    public interface OnMenuSelectListener {
        void onSelect(int position, String title);
    }

    private final LinearLayout rootView;
    private final TextView cancelView;
    private OnMenuSelectListener onMenuSelectListener;

    public BottomMenuDialog(Activity activity, List<BottomMenuItem> items) {
        super(activity, toDialogItems(items));
        super.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, String label) {
                dismiss();
                if (onMenuSelectListener != null) {
                    onMenuSelectListener.onSelect(position, label);
                }
            }
        });
        rootView = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        cancelView = new TextView(activity);
        cancelView.setText(R.string.cancel);
        cancelView.setTextColor(0xFF333333);
        cancelView.setTextSize(16);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 50));
        cancelParams.topMargin = DensityUtil.dip2px(activity, 8);
        rootView.addView(cancelView, cancelParams);
    }

    private static List<DialogItem> toDialogItems(List<BottomMenuItem> items) {
        List<DialogItem> rows = new ArrayList<>();
        for (int i = 0; items != null && i < items.size(); i++) {
            DialogItem row = new DialogItem();
            row.text = items.get(i).title;
            rows.add(row);
        }
        return rows;
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        onMenuSelectListener = listener;
    }

    /** The cancel row under the items. */
    public TextView getCancelView() {
        return cancelView;
    }

    /** The menu's panel, holding the item rows and the cancel row. */
    public View getRootView() {
        return rootView;
    }
}
