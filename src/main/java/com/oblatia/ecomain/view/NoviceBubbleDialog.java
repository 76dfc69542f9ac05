package com.oblatia.ecomain.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.ecomain.R;

/**
 * The first-visit tip of the B-style shop home: a bubble under the search bar telling that goods are
 * searched there; a tap anywhere closes it. cancelable tells whether back closes it too.
 */
public class NoviceBubbleDialog extends Dialog {

    public NoviceBubbleDialog(Activity activity, boolean cancelable) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView bubble = new TextView(activity);
        bubble.setText(R.string.eco_novice_bubble);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(0xE6FF5073);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(bubble);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP);
        }
    }
}
