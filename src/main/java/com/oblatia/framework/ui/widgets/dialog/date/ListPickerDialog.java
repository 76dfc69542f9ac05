package com.oblatia.framework.ui.widgets.dialog.date;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * A list of choices at the bottom of the screen; tapping one tells the listener its position and
 * text. hideDialog() closes it once the choice has been acted on.
 */
public class ListPickerDialog extends Dialog {

    public interface OnItemSelectListener {
        void onItemSelected(int position, String label);
    }

    private OnItemSelectListener onItemSelectListener;

    public ListPickerDialog(Activity activity, List<DialogItem> items) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int height = DensityUtil.dip2px(activity, 50);
        for (int i = 0; items != null && i < items.size(); i++) {
            DialogItem item = items.get(i);
            final String label = TextUtils.isEmpty(item.text) ? item.title : item.text;
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(label);
            row.setTextColor(0xFF333333);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelected(position, label == null ? "" : label);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /**
     * Closes the list if it is still showing.
     */
    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
