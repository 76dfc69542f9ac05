/*
 * Builds the splash screen's layout in code. A vertical root holds an ad area weighted to fill the
 * height, containing the picture and the skip label, and below it an optional strip with the logo
 * and info images. The ad list and resource ids arrive as intent extras, and only the first ad is
 * shown. One main-thread handler drives a one-second countdown that closes the screen at zero.
 * Tapping the ad, tapping skip, or destroying the screen ends it, and removing the handler's
 * callbacks stops any further ticks.
 */
package com.quavolix.crsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The open-screen (splash) ad: the ad's picture over the default background, with the app's logo
 * and info under it, a "skip" button counting the ad's stay seconds (3 when it gives none). The
 * showing is reported; a tap reports the click and opens the ad. Either way the screen closes.
 */
public class CRActivity extends VelmefenActivity {
    private static final String EXTRA_MODELS = "cr_models";
    private static final String EXTRA_AWAKE = "cr_awake";
    private static final String EXTRA_BG = "cr_default_bg";
    private static final String EXTRA_LOGO = "cr_res_logo";
    private static final String EXTRA_INFO = "cr_res_info";

    /**
     * The handler carries only the countdown ticks, so removeCallbacksAndMessages(null) stops the
     * countdown completely.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTvSkip;
    /**
     * The number still to be shown on the skip label; tick decrements it after each display.
     */
    private int mSecondsLeft;

    public static void enterActivity(Context context, boolean bawake, List<CRModel> crModelList, CRRequestConfig crRequestConfig,
                                     int defaultBg, int resLogo, int resInfo) {
        // Delegates to the overload with CRActivity as the target; a subclass passes its own class
        // so that its overrides apply.
        enterActivity(context, CRActivity.class, bawake, crModelList, defaultBg, resLogo, resInfo);
    }

    protected static void enterActivity(Context context, Class<? extends CRActivity> activity, boolean bawake,
                                        List<CRModel> crModelList, int defaultBg, int resLogo, int resInfo) {
        Intent intent = new Intent(context, activity);
        // The context may not be an activity, and starting an activity from a non-activity context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list is copied into an ArrayList so it can go in as a Serializable extra; the
        // CRModel elements must be serializable too.
        intent.putExtra(EXTRA_MODELS, (Serializable) new ArrayList<>(crModelList));
        intent.putExtra(EXTRA_AWAKE, bawake);
        intent.putExtra(EXTRA_BG, defaultBg);
        intent.putExtra(EXTRA_LOGO, resLogo);
        intent.putExtra(EXTRA_INFO, resInfo);
        context.startActivity(intent);
    }

    /** Whether the app's logo and info stay under the ad; the full-screen style has none. */
    protected boolean showsBottomLogo() {
        // Subclasses return false to leave out the bottom strip.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CRModel> models = (List<CRModel>) getIntent().getSerializableExtra(EXTRA_MODELS);
        // With no ads, the screen closes at once, and no show is reported.
        if (models == null || models.isEmpty()) {
            finish();
            return;
        }
        final CRModel crModel = models.get(0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int bg = getIntent().getIntExtra(EXTRA_BG, 0);
        // 0 means no background resource was given.
        if (bg != 0) {
            root.setBackgroundResource(bg);
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        FrameLayout adArea = new FrameLayout(this);
        // Zero height with weight 1 lets the ad area take whatever height the bottom strip leaves.
        root.addView(adArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LoaderImageView ivAd = new LoaderImageView(this);
        adArea.addView(ivAd, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first entry of images is preferred; image is used only when that list is null or
        // empty.
        String image = crModel.images != null && !crModel.images.isEmpty() ? crModel.images.get(0) : crModel.image;
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        ImageLoader.getInstance().displayImage(this, ivAd, image, options, null);
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is stopped before the click is reported and the ad opened, so no
                // pending tick calls finish a second time.
                mHandler.removeCallbacksAndMessages(null);
                ViewUtil.clickAd(CRActivity.this, crModel, true);
                finish();
            }
        });
        mTvSkip = new TextView(this);
        mTvSkip.setTextColor(Color.WHITE);
        mTvSkip.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int pad = DensityUtil.dip2px(this, 8);
        mTvSkip.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams skipLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The label sits at the top end of the ad area, with extra top margin so it stays clear of
        // the status area.
        skipLp.setMargins(pad, pad * 3, pad * 2, pad);
        adArea.addView(mTvSkip, skipLp);
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip only closes the screen; onDestroy then clears the pending tick.
                finish();
            }
        });
        if (showsBottomLogo()) {
            LinearLayout bottom = new LinearLayout(this);
            bottom.setGravity(Gravity.CENTER);
            bottom.setPadding(pad, pad * 2, pad, pad * 2);
            int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
            int info = getIntent().getIntExtra(EXTRA_INFO, 0);
            // The logo comes first and the info after it; an id of 0 adds no image.
            for (int res : new int[]{logo, info}) {
                if (res != 0) {
                    ImageView iv = new ImageView(this);
                    iv.setImageResource(res);
                    bottom.addView(iv);
                }
            }
            root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        CRController.getInstance().postStatics(crModel, ACTION.SHOW, null);
        // For example, stay_seconds 3 (or 0 or less, which falls back to 3) shows 3 at once, 2
        // after one second, 1 after two, and closes after three.
        mSecondsLeft = crModel.stay_seconds > 0 ? crModel.stay_seconds : 3;
        tick();
    }

    private void tick() {
        // Reached only on the tick after "1" was shown, so the last number stays visible for a
        // full second.
        if (mSecondsLeft <= 0) {
            finish();
            return;
        }
        // The label's format string receives the number being shown.
        mTvSkip.setText(getString(R.string.cr_skip_count, mSecondsLeft));
        mSecondsLeft--;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so that it cannot run on the destroyed screen or call finish
        // again.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
