/*
 * Wraps an inflated divider layout holding a thin and a thick line, and lets callers show either
 * line, recolour both from the skin and move both by the same left margin. The setters all work on
 * the two line views found in initView, which every constructor calls first; the getters hand out
 * those views for other changes.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;

public class CRDividingLine extends FrameLayout {

    private View mThinLine;
    private View mThickLine;

    public CRDividingLine(Context context) {
        super(context);
        initView(context);
    }

    public CRDividingLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        View view = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_dividing_line, this, true);
        mThinLine = view.findViewById(R.id.thin_line);
        mThickLine = view.findViewById(R.id.thick_line);
    }


    public void setState(boolean showThinLine, boolean showThickLine) {
        // Hidden lines are GONE, so they take no space; e.g. setState(true, false) leaves only the
        // thin line laid out.
        mThinLine.setVisibility(showThinLine ? View.VISIBLE : View.GONE);
        mThickLine.setVisibility(showThickLine ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the thin line and the thick line alike.
     */
    public void setLineColor(int colorResId) {
        // The argument is a colour resource id resolved through the skin manager, not a colour
        // value.
        int color = SkinManager.getInstance().getColor(colorResId);
        mThinLine.setBackgroundColor(color);
        mThickLine.setBackgroundColor(color);
    }

    public void setMarginLeft(int left) {
        // Only the left margin changes and the other three are kept; a line whose params are not
        // FrameLayout.LayoutParams keeps its margins.
        ViewGroup.LayoutParams params = mThinLine.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) params;
            layoutParams.setMargins(left, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
        ViewGroup.LayoutParams params2 = mThickLine.getLayoutParams();
        if (params2 instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) params2;
            layoutParams.setMargins(left, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    public View getThinLine() {
        return mThinLine;
    }

    public View getThickLine() {
        return mThickLine;
    }
}
