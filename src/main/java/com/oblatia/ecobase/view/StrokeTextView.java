/*
 * Text view that styles itself as a small red outlined label in its constructor, setting
 * background, text colour, size, padding and fixed-height layout params.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.oblatia.ecobase.R;

public class StrokeTextView  extends AppCompatTextView {


    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }


    /**
     * Horizontal padding and the left margin share the dp_value_5 size; vertical padding is zero
     * because the height is fixed to dp_value_14.
     */
    private void applyStyle(){
        int padding = (int) getResources().getDimension(R.dimen.dp_value_5);
        setBackgroundResource(R.drawable.stroke_red_b_corners_2);
        setTextColor(getResources().getColor(R.color.eco_red_b));
        setPadding(padding, 0, padding, 0);
        // The one-argument setTextSize takes scaled pixels, so this is 10sp.
        setTextSize(10);
        // When the view is inflated from XML, the inflater adds it with params built from the
        // attributes, and those replace these.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(R.dimen.dp_value_14));
        layoutParams.setMargins(padding, 0, 0, 0);
        setLayoutParams(layoutParams);
    }

}
