/*
 * Shows a popup menu beside an anchor view with two string options. The constructor stores the
 * anchor, options and listener, then setupWindow makes a transparent full-screen window, inflates
 * the layout, binds click listeners and positions the menu. Each option button hands its string to
 * OnOptionSelectedListener and closes the dialog through dismissWithAnimation, while a click on
 * the container closes it with no selection. arrowBelow, set while positioning, picks the edge the
 * dismiss animation shrinks toward.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DensityUtil;

public class PublishNewsDialog extends BaseDialog {

    private static final int ANIMATION_DURATION = 200;
    protected TextView newButton;
    protected TextView defaultButton;
    protected LinearLayout menuLayout;
    protected ImageView arrowImage;
    /**
     * True while the menu sits below the anchor; only updateMenuPosition changes it, and only to
     * false.
     */
    protected boolean arrowBelow = true;
    protected int statusBarHeight;
    protected int arrowHeight;
    protected int arrowMargin;

    String newOption;
    String defaultOption;
    OnOptionSelectedListener listener;

    protected Activity activity;

    protected View anchorView;


    protected void bindViews() {
        ViewGroup rl_container = (ViewGroup) this.findViewById(R.id.rl_container);
        rl_container.setOnClickListener(new DismissClickListener(this));
        ViewGroup.LayoutParams params = rl_container.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.getScreenHeight(AppContext.getContext());
        rl_container.requestLayout();

        menuLayout = (LinearLayout) this.findViewById(R.id.ll_menu);
        arrowImage = (ImageView) this.findViewById(R.id.iv_top_triangle);

        newButton = (TextView) this.findViewById(R.id.tv_new);
        newButton.setOnClickListener(new NewOptionClickListener(this));

        defaultButton = (TextView) this.findViewById(R.id.tv_default);
        defaultButton.setOnClickListener(new DefaultOptionClickListener(this));
    }

    private void setupWindow() {
        statusBarHeight = DensityUtil.getStatusBarHeight(activity);
        arrowHeight = DensityUtil.dip2px(activity, 36);
        arrowMargin = DensityUtil.dip2px(activity, 8);

        // The no-title feature must be requested before setContentView, and bindViews needs the
        // content set first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.getScreenHeight(AppContext.getContext());
            window.setAttributes(params);
            window.setWindowAnimations(R.style.dialog_null_WindowAnim);
            // 0x00FF00 has a zero alpha byte, so the background is fully transparent.
            window.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        }

        bindViews();
        refreshPosition();
    }

    public int getLayoutId() {
        return R.layout.dialog_publish_news;
    }

    /**
     * Returning false closes the dialog at once; a subclass that returns true gets the shrink
     * animation.
     */
    protected boolean isAnimatedDismiss() {
        return false;
    }

    final void dismissWithAnimation() {
        if (!isAnimatedDismiss()) {
            dismiss();
        } else {
            // Scales the menu to zero about its horizontal center and about its top edge when it
            // is below the anchor, or its bottom edge when it is above.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, 0f,
                    1.0f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, arrowBelow ? 0f : 1f);
            scaleAnimation.setDuration(ANIMATION_DURATION);
            scaleAnimation.setAnimationListener(new ScaleAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The dialog closes only once the 200ms animation ends.
                    PublishNewsDialog.this.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            menuLayout.startAnimation(scaleAnimation);
        }
    }

    protected void refreshPosition() {
        updateMenuPosition();
    }

    protected void updateMenuPosition() {
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);
        int anchorX = anchorPos[0];
        // anchorY is measured from below the status bar, the same basis as the screen-fit test.
        int anchorY = anchorPos[1] - statusBarHeight;

        int screenMargin = DensityUtil.dip2px(activity, 10);
        int arrowHeight = this.arrowHeight;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menuLayout.getLayoutParams();
        // The menu first goes below the anchor, overlapping its bottom edge by 6dp.
        params.width = DensityUtil.dip2px(AppContext.getContext(), 145);
        //最好下去
        params.topMargin = (anchorView.getHeight() + anchorY) - DensityUtil.dip2px(activity, 6);
        // Example at density 2 with a 2000px screen, a 50px status bar and an 80px anchor at
        // screen Y 1900: anchorY is 1850 and topMargin 1918. Since 1918+72+20 exceeds 1950, the
        // menu flips above with topMargin 1850-72-10 = 1768.
        if (params.topMargin + arrowHeight + screenMargin > DensityUtil.getScreenHeight(activity) - statusBarHeight) {
            arrowBelow = false;
            params.topMargin = (anchorY - arrowHeight) - DensityUtil.dip2px(activity, 5);
        }
        // With the 145dp width, the menu's right edge lands 10dp left of the anchor's right edge.
        params.leftMargin = (anchorX + anchorView.getWidth()) - DensityUtil.dip2px(activity, 155);

        menuLayout.requestLayout();
    }

    public PublishNewsDialog(Activity activity, View anchorView, OnOptionSelectedListener listener, String newOption, String defaultOption) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        this.newOption = newOption;
        this.defaultOption = defaultOption;

        // Fields are set before setupWindow, which reads activity and anchorView.
        setupWindow();
    }

    public interface OnOptionSelectedListener {
        void onSelected(String selectedStr);
    }
}
