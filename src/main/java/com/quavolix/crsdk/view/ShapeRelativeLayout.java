package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.model.CRModel;

/**
 * The container of a home shortcut cell; its shape is the background its layout gives it.
 */
public class ShapeRelativeLayout extends RelativeLayout {

    public ShapeRelativeLayout(Context context) {
        super(context);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The ad shown in the cell in place of a shortcut; this layout keeps it and draws nothing more. */
    public void setData(CRModel model) {
        this.model = model;
    }

    private CRModel model;
}
