/*
 * RelativeLayout whose content is clipped to 8dp rounded corners by a RoundCornerHelper. onLayout
 * passes the helper the current size, and draw wraps the normal drawing between applyRoundClip and
 * canvas.restore.
 */
package com.oblatia.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.sdk.core.DensityUtil;

public class RoundRelativeLayout extends RelativeLayout {
    private RoundCornerHelper roundHelper;

    public RoundRelativeLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initRoundHelper();
    }

    public RoundRelativeLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initRoundHelper();
    }

    public RoundRelativeLayout(Context context) {
        super(context);
        initRoundHelper();
    }

    private void initRoundHelper() {
        // The helper is created by whichever constructor runs and receives the radius converted
        // from 8dp to pixels.
        if (roundHelper == null) {
            roundHelper = new RoundCornerHelper(this, getContext());
            roundHelper.setRadius(DensityUtil.dp2px(getContext(), 8.0F));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = getWidth();
        int h = getHeight();
        // The clip rect starts at 0,0 because drawing happens in the view's own coordinates, so
        // only the width and height are needed.
        roundHelper.setSize(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layers must be opened before super.draw so that the children are drawn into the
        // masked layer.
        roundHelper.applyRoundClip(canvas);
        super.draw(canvas);
        canvas.restore();
    }
}
