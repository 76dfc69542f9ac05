/*
 * Shows a cancelable dialog with no title at 80% of the screen width. It has two actions, find
 * similar and delete, and each one calls an onDialogClickListener and then closes the dialog. The
 * listener can be set after construction, because the click handlers read it only when a click
 * happens.
 */
package com.oblatia.ecomain.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.ecomain.R;

public class DeleteBaseItemDialog extends Dialog {
    private Context context;

    /**
     * Left package-private so the two click handlers can read it.
     */
    onDialogClickListener clickListener;

    public interface onDialogClickListener {
        void onFindSimilar();

        void onDelete();
    }

    public DeleteBaseItemDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_collection_item);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_collection_corner));
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is 80% of the screen, truncated to int: a display 1080 px wide gives 864
            // px.
            params.width = (int) (displayMetrics.widthPixels * 0.8);
            window.setAttributes(params);
        }

        findViewById(R.id.tv_findSimilar).setOnClickListener(new DeleteBaseItemDialog$1(this));
        findViewById(R.id.tv_delete).setOnClickListener(new DeleteBaseItemDialog$2(this));
    }

    public void setOnDialogClickListener(onDialogClickListener listener) {
        this.clickListener = listener;
    }
}
