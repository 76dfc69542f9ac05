package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * A menu at the bottom of the screen: one row per item and a cancel row under them. Tapping an
 * item closes the menu and tells the listener its position and title; cancel only closes it.
 */
public class BottomMenuDialog extends Dialog {

    public interface OnMenuSelectListener {
        void onSelect(int position, String title);
    }

    private final LinearLayout rootView;
    private final TextView cancelView;
    private OnMenuSelectListener onMenuSelectListener;

    public BottomMenuDialog(Activity activity, List<BottomMenuItem> items) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(0xFFFFFFFF);
        int height = DensityUtil.dip2px(activity, 50);
        for (int i = 0; items != null && i < items.size(); i++) {
            final int position = i;
            final String title = items.get(i).title == null ? "" : items.get(i).title;
            TextView row = createRow(activity, title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onMenuSelectListener != null) {
                        onMenuSelectListener.onSelect(position, title);
                    }
                }
            });
            rootView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        cancelView = createRow(activity, activity.getString(R.string.cancel));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        cancelParams.topMargin = DensityUtil.dip2px(activity, 8);
        rootView.addView(cancelView, cancelParams);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView createRow(Activity activity, String text) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(0xFF333333);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        return row;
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
