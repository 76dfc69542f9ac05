/*
 * Shows an ad as a small floating image with an optional corner tag and close button. Tapping the
 * image either goes straight to the ad click or opens a SmallVideoDialog. This view is the
 * dialog's show and dismiss listener, so it slides out and fades while the dialog is up, then
 * slides back in. Impressions are reported from initData when the target fragment is visible, and
 * again whenever that same fragment resumes. setTargetFragment registers the view as a
 * FragmentWatcher, and onDetachedFromWindow unregisters it. mCRModel and mIvClose come from the
 * base view.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.dialog.SmallVideoDialog;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.CRBaseView;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.lifecycle.FragmentWatcher;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 小视频播放图片样式广告
 */
public class CRShortVideoView extends CRBaseView implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, FragmentWatcher {

    /**
     * Displays float_img.big_img; clicks on it are routed through handleClick.
     */
    private LoaderImageView mImage;
    private TextView mTvTag;
    /**
     * Fragment that gates impression reports; while it is null, initData never reports and
     * onResume never matches.
     */
    private Fragment mTargetFragment;

    public CRShortVideoView(Context context) {
        super(context);
    }

    public CRShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRShortVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The width is fixed at 70dp with wrap-content height, but only if layout params already exist
     * when this runs; otherwise the size is left untouched.
     */
    @Override
    public void initView(Context context) {
        super.initView(context);
        mImage = findView(R.id.iv_image);
        mTvTag = findView(R.id.tv_tag);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = CRSytemUtil.dp2pix(70);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    /**
     * 检查右上角是否需要显示标签。
     */
    private void checkAdRightTag(CRModel mCRModel) {
        // A null or empty tag hides the label with GONE, so it takes no space; any other tag shows
        // it with that text.
        if (mTvTag != null) {
            String tag = mCRModel.getTag();
            if (TextUtils.isEmpty(tag)) {
                mTvTag.setVisibility(View.GONE);
            } else {
                mTvTag.setVisibility(View.VISIBLE);
                mTvTag.setText(tag);
            }
        }
    }

    /**
     * Registers this view with the timing watcher so the fragment callbacks below can report; the
     * matching unregister is in onDetachedFromWindow.
     */
    public void setTargetFragment(Fragment fragment) {
        this.mTargetFragment = fragment;
        ActivityWatcherHub.getInstance().getTimingWatcher().register(this);
    }

    /**
     * A null model changes nothing, not even visibility; a non-null model makes the view VISIBLE
     * and refreshes the tag, image and close button.
     */
    @Override
    public void initData(CRModel mCRModel) {
        super.initData(mCRModel);
        if (mCRModel != null) {
            checkAdRightTag(mCRModel);
            setVisibility(VISIBLE);
            // No image load is started unless both float_img and its big_img are present.
            if (mCRModel.float_img != null && !TextUtils.isEmpty(mCRModel.float_img.big_img)) {
                ImageOptions imageOptions = new ImageOptions();
                imageOptions.animated = true;
                imageOptions.progressive = true;
                imageOptions.errorResId = CRSytemUtil.dp2pix(55);
                imageOptions.placeholderResId = CRSytemUtil.dp2pix(55);
                ViewUtil.setFailedPlaceholder(imageOptions);
                ImageLoader.getInstance().displayImage(AppContext.getContext(), mImage, mCRModel.float_img.big_img, imageOptions, null);
            }
            // Reports only if the fragment is visible right now; if the fragment is set or shown
            // later, the first report comes from onResume.
            if (mTargetFragment != null && mTargetFragment.isVisible()) {
                ViewUtil.showReport(mCRModel);
            }
            // Only the value 1 shows the close button; 0, or any other value, hides it.
            if (mCRModel.has_shut_action == 1) {
                mIvClose.setVisibility(VISIBLE);
            } else {
                mIvClose.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        mImage.setOnClickListener(this);
        if (mIvClose != null) {
            mIvClose.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * Does nothing without a model. For the image, image_style -1 goes straight to clickAd; any
     * other value opens the dialog and fires the unfold pings.
     */
    private void handleClick(View v) {
        if (mCRModel == null) {
            return;
        }
        if (v == mImage) {
            if (mCRModel.image_style == -1) {
                clickAd(mCRModel);
            } else {
                SmallVideoDialog smallVideoDialog = new SmallVideoDialog(getContext());
                // Passing this view as both listeners is what drives the onShow and onDismiss
                // slide animations below.
                smallVideoDialog.registerDismisssAndShowListener(this, this);
                smallVideoDialog.setData(mCRModel);
                smallVideoDialog.show();
                // Pings are sent only for a non-empty list, after the dialog has been shown.
                if (mCRModel.icon_click_unfold_ping != null && mCRModel.icon_click_unfold_ping.size() > 0) {
                    CRController.getInstance().handlePingCRUrl(mCRModel.icon_click_unfold_ping);
                }
            }
        } else if (v == mIvClose) {
            closeAd();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.cr_layout_small_video;
    }

    /**
     * Reverses onShow: translationX runs from the current width back to 0 while alpha goes 0 to 1,
     * both over 300 ms in parallel. For example, a 70dp-wide view starts 70dp to the right.
     * clearAnimation first stops any running view animation.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.clearAnimation();
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator oaTran1 = new ObjectAnimator().ofFloat(this, "translationX", this.getWidth(), 0);
        oaTran1.setDuration(300);
        ObjectAnimator oaAlpha = new ObjectAnimator().ofFloat(this, "alpha", 0f, 1f);
        oaAlpha.setDuration(300);
        mAnimatorSet.playTogether(oaTran1, oaAlpha);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }

    /**
     * Slides the view right by its own width and fades it to fully transparent over 300 ms. It
     * stays VISIBLE but unseen until onDismiss brings it back.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator oaTran1 = new ObjectAnimator().ofFloat(this, "translationX", 0, this.getWidth());
        oaTran1.setDuration(300);
        ObjectAnimator oaAlpha = new ObjectAnimator().ofFloat(this, "alpha", 1f, 0f);
        oaAlpha.setDuration(300);
        mAnimatorSet.playTogether(oaTran1, oaAlpha);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }

    @Override
    public void onCreate(Fragment fragment, Bundle bundle) {

    }

    @Override
    public void onStart(Fragment fragment) {

    }

    /**
     * The identity check means only the exact registered fragment instance triggers a report, and
     * every resume of it reports again.
     */
    @Override
    public void onResume(Fragment fragment) {
        // 目标Fragment恢复时上报
        if (mTargetFragment != null && mTargetFragment == fragment && mCRModel != null) {
            ViewUtil.showReport(mCRModel);
        }
    }

    @Override
    public void onPause(Fragment fragment) {

    }

    @Override
    public void onStop(Fragment fragment) {

    }

    @Override
    public void onDestory(Fragment fragment) {

    }

    /**
     * Undoes the registration made in setTargetFragment; it runs on detach even if that
     * registration never happened.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ActivityWatcherHub.getInstance().getTimingWatcher().unregister(this);
    }
}
