/*
 * Full-screen guide dialog that shows a bitmap at a rectangle's coordinates, with a tip view
 * placed just above it. The tip's margin needs the tip's measured height, so it is set in a
 * one-shot layout listener, while the image is placed at once from the rectangle. A click anywhere
 * on the root dismisses the dialog.
 */
package com.quavolix.crsdk.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.sdk.core.DensityUtil;

public class EvaluationGuideDialog extends BaseDialog {
    public EvaluationGuideDialog(Activity context, final Rect rect, Bitmap bitmap) {
        super(context);
        initView(rect, bitmap);
    }

    private void initView(final Rect rect, Bitmap bitmap) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_evaluation_guide);
        final View view = findViewById(R.id.root);
        final View viewTip = view.findViewById(R.id.tip);
        viewTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTip.getLayoutParams();
                // Puts the tip's bottom 4dp above rect.top; for example, rect.top 600px, a tip
                // height of 80px and 4dp = 8px at density 2 give a topMargin of 512.
                layoutParams.topMargin = rect.top - viewTip.getHeight() - DensityUtil.dip2px(getContext(), 4.0F);
                viewTip.setLayoutParams(layoutParams);
                // Removing the listener after the first pass keeps the margin from being
                // recomputed on later layouts, including the one that setLayoutParams triggers.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    viewTip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    viewTip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        ImageView rc = (ImageView) view.findViewById(R.id.rc);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rc.getLayoutParams();
        // The image takes the rectangle's exact left, top, width and height as its margins and
        // size in the root layout.
        layoutParams.leftMargin = rect.left;
        layoutParams.topMargin = rect.top;
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        rc.setLayoutParams(layoutParams);

        rc.setImageBitmap(bitmap);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = DensityUtil.getScreenHeight(getContext());
        dialogWindow.setAttributes(p);
        // Zero alpha makes the window background fully transparent.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x0000FF00));

        view.setOnClickListener(new EvaluationGuideDialog$2(this));
    }
}
