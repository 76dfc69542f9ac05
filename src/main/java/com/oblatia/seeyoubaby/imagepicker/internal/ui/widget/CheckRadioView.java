package com.oblatia.seeyoubaby.imagepicker.internal.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.oblatia.seeyoubaby.imagepicker.R;

/** The round check of the "original size" option: a filled mark when checked, an empty ring when not. */
public class CheckRadioView extends AppCompatImageView {
    private boolean checked;

    public CheckRadioView(Context context) {
        this(context, null);
    }

    public CheckRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean enable) {
        checked = enable;
        setImageResource(enable ? R.drawable.bbj_picker_check_on : R.drawable.bbj_picker_check_off);
    }

    /** Tints the mark (the preview's white check on its dark bar). */
    public void setColor(int color) {
        setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    public boolean isChecked() {
        return checked;
    }
}
