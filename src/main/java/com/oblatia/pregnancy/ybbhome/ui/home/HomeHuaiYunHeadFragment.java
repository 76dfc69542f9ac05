/*
 * Shows the pregnancy home header page, which holds the baby's height, weight, tip text, a day
 * countdown and a status image. All of these values come from the fragment arguments. initView()
 * gets the context, reads the arguments, binds the views, attaches click listeners and fills the
 * views, in that order. Each of the three click listeners calls openBabyPhysiological(). A Handler
 * loop animates the two baby images while the page is visible to the user, and it stops when the
 * page is hidden or stopped. updateHeadData() can replace the text later, but it expects
 * initView() to have bound the views first.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.event.PageEvent;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentAnimController;
import com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological.BabyPhysiologicalActivity;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public class HomeHuaiYunHeadFragment extends PregnancyBaseFragment {

    /**
     * Left package-visible so the click listeners can pass it to EventTracker; it is set in
     * initView().
     */
    Context context;
    private TextView heightTextView;
    private TextView weightTextView;
    private LinearLayout infoLayout;
    private AppCompatTextView tipsTextView;
    private TextView heightLabelTextView;
    private TextView countdownLabelTextView;
    private RelativeLayout statusLayout;

    private String babyHeight;
    private String babyWeight;
    private String babyTips;
    private String motherTips;
    /**
     * Treated as a zero-based day index: the countdown and the week number both use position + 1.
     */
    private int position;
    private int babyDefaultImage;
    private String babyImageUrl;

    private TextView countdownTextView;
    private LoaderImageView babyStatusImageView;
    private LoaderImageView babyStatusBgImageView;

    /**
     * Filled by the inject adapter; the animation runnable uses it.
     */
    @Inject
    HomeFragmentAnimController mHomeFragmentAnimController;

    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between two rounds of the image animations.
     */
    private final int animationInterval = 150;
    // Re-runs the baby image animations every animationInterval ms until removed
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            mHomeFragmentAnimController.drift(babyStatusImageView);
            mHomeFragmentAnimController.pulseScale(babyStatusBgImageView);

            // The runnable posts itself again, so the loop runs until stopAnimationTimer() removes
            // it.
            handler.postDelayed(this, animationInterval);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page visibility turns the animation loop on and off, so it only runs while the user can
        // see the page.
        if (isVisibleToUser) {

            startAnimationTimer();

            onShowHint();
        } else {

            stopAnimationTimer();

            onHideHint();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This stops the loop even when no visibility change came in, for example when the
        // activity goes to the background.
        stopAnimationTimer();
        onHideHint();
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_home_huaiyun_header;
    }

    @Override
    protected void initView(View view) {
        // Must be set before updateViews(), because loadBabyImage() converts dp to px with this
        // context.
        context = getActivity();

        // The arguments are read before any view is filled, so updateViews() sees the final
        // values.
        readArguments();

        super.initView(view);

        titleBarCommon.setCustomTitleBar(-1);
        bindViews(view);
        setClickListeners();
        updateViews();
    }

    private void bindViews(View view) {
        infoLayout = (LinearLayout) view.findViewById(R.id.rlinfo);
        countdownTextView = (TextView) view.findViewById(R.id.tv_count_down);
        heightTextView = (TextView) view.findViewById(R.id.tv_baby_height);
        weightTextView = (TextView) view.findViewById(R.id.tv_baby_weight);
        tipsTextView = (AppCompatTextView) view.findViewById(R.id.tv_baby_tips);
        heightLabelTextView = (TextView) view.findViewById(R.id.tv_lbl_baby_height);
        countdownLabelTextView = (TextView) view.findViewById(R.id.tv_lbl_count_down);
        babyStatusImageView = (LoaderImageView) view.findViewById(R.id.iv_baby_statu);
        babyStatusBgImageView = (LoaderImageView) view.findViewById(R.id.iv_baby_statu_bg);
        statusLayout = (RelativeLayout) view.findViewById(R.id.rl_baby_status);
        // Tip text shrinks uniformly between 11sp and 14sp in 1sp steps so that longer tips fit
        // the view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tipsTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tipsTextView, 11, 14, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    public int getPosition() {
        return position;
    }

    private void readArguments() {
        // The fragment must be created with an arguments bundle; otherwise this is null and the
        // first getString call throws.
        Bundle arguments = getArguments();

        babyHeight = arguments.getString("babyheight");
        babyWeight = arguments.getString("babyWeight");
        babyTips = arguments.getString("babyTips");
        motherTips = arguments.getString("motherTips");
        // A missing "position" or "babyDefaultImage" key reads as 0.
        position = arguments.getInt("position");
        babyDefaultImage = arguments.getInt("babyDefaultImage");
        babyImageUrl = arguments.getString("babyImage");
    }

    private void setClickListeners() {
        infoLayout.setOnClickListener(new InfoClickListener(this));
        tipsTextView.setOnClickListener(new TipsClickListener(this));
        statusLayout.setOnClickListener(new StatusClickListener(this));
    }

    private void updateViews() {
        loadBabyImage();
        babyStatusBgImageView.setBackgroundResource(R.drawable.ybb_home_yunqi_bubble);

        // Days left of a 280-day term. For example, position 0 gives 279, position 279 gives 0 and
        // position 285 gives -6.
        int remainingDays = 280 - (position + 1);

        // A negative value means day 280 has passed, so the label changes while the number is
        // still shown.
        if (remainingDays < 0) {
            countdownLabelTextView.setText(R.string.baby_not_born);
        }else{
            countdownLabelTextView.setText(R.string.baby_pre);
        }
        // From index 146 on, the height label switches to the alternate string.
        if (position > 145) {
            heightLabelTextView.setText(R.string.baby_height_title_foot);
        } else {
            heightLabelTextView.setText(R.string.baby_height_title);
        }

        // The sign is dropped, so -6 is shown as 6 beneath the past-due label.
        countdownTextView.setText(String.valueOf(Math.abs(remainingDays)));
        // String.valueOf turns a missing argument into the text "null" rather than throwing.
        heightTextView.setText(String.valueOf(babyHeight));
        weightTextView.setText(String.valueOf(babyWeight));
        tipsTextView.setText(String.valueOf(babyTips));
    }

    private void loadBabyImage() {
        ImageOptions options = new ImageOptions();
        // The default image is used as placeholder, error and retry image, so a failed or slow
        // load still shows a baby picture.
        options.placeholderResId = babyDefaultImage;
        options.errorResId = babyDefaultImage;
        options.retryResId = babyDefaultImage;
        // The image is decoded at a square 75dp, converted to pixels for this screen density.
        options.height = options.width = DensityUtil.dip2px(context, 75.0F);
        options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        ImageLoader.getInstance().displayImage(getActivity(), babyStatusImageView, babyImageUrl, options, null);
    }

    void openBabyPhysiological(boolean isOpenVideoDialog) {
        // Whole weeks, from integer division. For example, position 6 gives week 1, position 13
        // gives week 2 and positions 0 to 5 give week 0.
        int weekInt = (this.position + 1) / 7;
        // The application context is used here, so the call does not depend on this fragment still
        // being attached.
        BabyPhysiologicalActivity.Companion.start(PregnancyHomeApp.getContext(), weekInt, isOpenVideoDialog);

        // 统计
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY3D);
    }

    public void onEventMainThread(PageEvent event) {

    }

    /**
     * 更新头部数据
     *
     * @param homeDataHeadPregnancyWenAnDO
     */
    public void updateHeadData(HomeDataHeadPregnancyWenAnDO homeDataHeadPregnancyWenAnDO) {
        heightTextView.setText(homeDataHeadPregnancyWenAnDO.getHeight());
        weightTextView.setText(homeDataHeadPregnancyWenAnDO.getWeight());
        tipsTextView.setText(homeDataHeadPregnancyWenAnDO.getArticle());
        motherTips = String.valueOf(homeDataHeadPregnancyWenAnDO.getMom_article());
    }

    /**
     * CR数据复合回调
     *
     * @param crModels
     */
    public void onCrModelsLoaded(List<CRModel> crModels) {

    }

    private void startAnimationTimer() {
        if (handler == null)
            return;

        // Any pending run is removed before posting, so repeated visible calls never start a
        // second loop that would speed up the animation.
        handler.removeCallbacks(animationRunnable);
        handler.postDelayed(animationRunnable, animationInterval);
    }

    private void stopAnimationTimer() {
        if (handler == null)
            return;

        // Removing the callbacks is enough to stop the loop, because the runnable only reschedules
        // itself when it runs.
        handler.removeCallbacks(animationRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment from the default EventBus when its view is torn down.
        EventBus.getDefault().unregister(this);
    }

    private void onShowHint() {
    }

    private void onHideHint() {
    }
}
