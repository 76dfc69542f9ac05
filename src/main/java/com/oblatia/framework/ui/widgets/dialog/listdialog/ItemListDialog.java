package com.oblatia.framework.ui.widgets.dialog.listdialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * The bottom list of choices ({@link ListPickerDialog}) with a title line above the rows.
 */
public class ItemListDialog extends ListPickerDialog {

    /** Told the position and the text of the chosen row. */
    public interface ItemSelectListener extends ListPickerDialog.OnItemSelectListener {
    }

    private final Activity activity;
    private TextView titleView;

    public ItemListDialog(Activity activity, List<DialogItem> items) {
        super(activity, items);
        this.activity = activity;
    }

    /** Shows title above the rows (an empty title shows none). */
    public void setTitleText(String title) {
        if (titleView == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            LinearLayout rows = (LinearLayout) content.getChildAt(0);
            titleView = new TextView(activity);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(0xFF999999);
            titleView.setTextSize(14);
            rows.addView(titleView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(activity, 44)));
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? TextView.GONE : TextView.VISIBLE);
    }

    /** The title line above the rows (made, empty and hidden, when no title was set). */
    public TextView getTitleView() {
        if (titleView == null) {
            setTitleText("");
        }
        return titleView;
    }

    /** The column that holds the title line and the rows. */
    public View getRootView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }
}
