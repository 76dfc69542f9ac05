/*
 * Shows a box icon with a message-count badge. The constructor inflates the layout and initViews
 * binds the badge and box, so both must run before any setter. setCount hides the whole widget for
 * counts of zero or less. Otherwise updateCountView shows the number in a 16dp dot up to 99, or
 * "99+" in a 28x16dp oval from 100 up.
 */
package com.oblatia.framework.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.ImageViewHelper;

public class HeadNoticeCommon extends RelativeLayout {

    View rootView;
    Context context;
    private TextView msgCountView;
    private ImageView boxView;

    public HeadNoticeCommon(Context context) {
        this(context, null);
    }

    public HeadNoticeCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true, inflate returns this widget itself, so rootView is this and the
        // badge and box become its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_base_header_notice, this, true);
        initViews();
    }

    public void initViews() {
        msgCountView = rootView.findViewById(R.id.tvMsgCount_base);
        boxView = rootView.findViewById(R.id.ivBox_base);
    }


    public void setBoxClickListener(View.OnClickListener listener) {
        boxView.setOnClickListener(listener);
    }

    public void setBoxBackground() {
        ImageViewHelper.setBackground(context, boxView, R.drawable.apk_newsbg);
    }

    public void setCount(int count) {
        try {
            if (count <= 0) {
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            // Passing drawableId 0 and needReset 0 selects the default red dot and oval
            // backgrounds.
            updateCountView(msgCountView, count, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When needReset is above zero, the 100+ oval uses drawableId; below 100, setDotStyle uses
     * drawableId only when it is positive.
     */
    private void updateCountView(TextView target, int count, int drawableId, int needReset) {
        if (count <= 0) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
        }
        // Example: 7 shows "7" in a 16x16dp dot, while 150 shows "99+" at 28dp wide.
        if (count < 100) {
            setDotStyle(context, target, drawableId);
            target.setText(count + "");
        } else {
            if (needReset > 0) {
                ImageViewHelper.setBackground(context, target, drawableId);
            } else {
                ImageViewHelper.setBackground(context, target, R.drawable.apk_oval_red_dot_bg);
            }
            RelativeLayout.LayoutParams params = (LayoutParams) target.getLayoutParams();
            params.width = dpToPx(context, 28f);
            params.height = dpToPx(context, 16f);
            target.requestLayout();
            target.setText("99+");
        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 16dp at density 2.75 gives 44.0
        // + 0.5, which truncates to 44.
        return (int) (dp * density + 0.5f);
    }

    private void setDotStyle(Context context, TextView target, int drawableId) {
        RelativeLayout.LayoutParams params = (LayoutParams) target.getLayoutParams();
        params.width = dpToPx(context, 16f);
        params.height = dpToPx(context, 16f);
        if (drawableId > 0) {
            ImageViewHelper.setBackground(context, target, drawableId);
        } else {
            ImageViewHelper.setBackground(context, target, R.drawable.apk_big_red_dot_bg);
        }
        target.setVisibility(View.VISIBLE);
        // Editing the LayoutParams fields in place does not trigger a new layout pass by itself,
        // so requestLayout is needed.
        target.requestLayout();
    }

    public void hide() {
        try {
            this.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
