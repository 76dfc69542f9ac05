/*
 * Shows one pregnancy week's baby page: growth text, size, fruit picture, two scan images, an
 * article, a video and an optional tips card, plus share buttons that forward to the host
 * activity. beforeInitView reads the week arguments, capping the week at 40. initView finds the
 * views, wires the listeners and calls loadWeek, which sets the loading view to status 1000 and
 * asks the injected controller for that week's detail. The answer arrives in onEventMainThread. On
 * success it stores detailData and fills each section; on failure it sets status 1002 when offline
 * or 1001 otherwise, and a tap or the page becoming visible can retry. detailData reaches the host
 * activity only while this page is visible to the user, and a lazily created HomeBaby3DPlayer is
 * told about visibility, scrolling and resume.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.BabyGrowHelper;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.HomeBiHelper;
import com.oblatia.seeyoubaby.ui.pregnancy.views.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeBaby3DFragment extends PregnancyFragment implements View.OnClickListener {
    /**
     * Week this page shows, read from the arguments and capped at 40; events for any other week
     * are ignored.
     */
    private int week;
    /**
     * The user's current week; gestationDay and the babyTips argument are used only when week
     * equals it.
     */
    private int currentBabyWeek;
    /**
     * Host set in onAttach; onClick, updateActivityDetail and recordExposure return early while it
     * is null.
     */
    private HomeBaby3DActivity activity;
    private Context context;
    private TextView descriptionText;
    private LoaderImageView caiChaoImage;
    private LoaderImageView bChaoImage;
    private LoaderImageView fruitIconImage;
    private RelativeLayout sizeTextLayout;
    private RelativeLayout iconGroupLayout;
    private TextView sizeText;
    private TextView sizeTextLabel;
    private BabyLoadingView loadingView;
    private RelativeLayout beginLayout;
    private RelativeLayout developLayout;
    private ObservableScrollView scrollView;
    /**
     * Built on the first preview tap and then reused; index 0 holds the scanImageUrl picture and
     * index 1 the bchaoImageUrl picture, matching the indices passed to openPreview.
     */
    private List<PreviewImageModel> previewPhotos;
    private String babyTips;
    private TextView tipsText;
    private HomeBaby3DVideoView videoView;
    private HomeBaby3DPlayer helper;
    private TextView videoTitleText;
    /**
     * Last value given to setUserVisibleHint; it gates updateActivityDetail.
     */
    private boolean userVisible;
    private RelativeLayout videoLayout;
    /**
     * Last accepted detail for this week; null until onEventMainThread gets a successful result.
     */
    private HomeBaby3DDetailDO detailData;
    private int gestationDay;
    private View tipsStrategyLayout;
    private TextView strategyTitleText;
    private CustomTextView strategyContentText;
    private LoaderImageView strategySinglePicImage;
    private LoaderImageView strategyLeftPicImage;
    private LoaderImageView strategyRightPicImage;
    private LinearLayout strategyPicsLayout;
    private LoaderImageView strategyIconImage;

    /**
     * Set by HomeBaby3DFragment$$InjectAdapter; it sends the detail request and supplies both scan
     * image URLs.
     */
    @Inject
    HomeBaby3DController mHomeBaby3DController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeBaby3DActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (HomeBaby3DActivity) activity;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_homebaby3d_new_item;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        context = getActivity();
        // getArguments must not be null here; a missing int key reads as 0 and a missing tips key
        // as null.
        Bundle argument = getArguments();
        week = argument.getInt("week");
        currentBabyWeek = argument.getInt("current_baby_week");
        gestationDay = argument.getInt("gestationDay");
        babyTips = argument.getString("current_baby_tips");
        // Weeks past 40 are capped, so an argument of 42 shows and requests week 40.
        if (week > 40) {
            week = 40;
        }
        // Passes whatever detailData holds to the activity, which is null before the first
        // successful load, and only if the page is already visible.
        updateActivityDetail();
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll_baby_item);
        beginLayout = (RelativeLayout) view.findViewById(R.id.rlBabyBegin);
        developLayout = (RelativeLayout) view.findViewById(R.id.rlBabyDevelop);
        descriptionText = (TextView) view.findViewById(R.id.tvBabyDescription);
        caiChaoImage = (LoaderImageView) view.findViewById(R.id.livCaiChao);
        bChaoImage = (LoaderImageView) view.findViewById(R.id.livBChao);
        fruitIconImage = (LoaderImageView) view.findViewById(R.id.livFruitIcon);
        iconGroupLayout = (RelativeLayout) view.findViewById(R.id.rlIconGroup);
        sizeTextLayout = (RelativeLayout) view.findViewById(R.id.rlBabySizeText);
        sizeText = (TextView) view.findViewById(R.id.tvBabySize);
        sizeTextLabel = (TextView) view.findViewById(R.id.tvBabySizeText);
        tipsText = (TextView) view.findViewById(R.id.tv_baby_tips);
        loadingView = (BabyLoadingView) view.findViewById(R.id.loading_view);
        videoView = (HomeBaby3DVideoView) view.findViewById(R.id.video_view);
        videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video_layout);
        videoTitleText = (TextView) view.findViewById(R.id.tv_video_title);
        tipsStrategyLayout = view.findViewById(R.id.tips_strategy);
        strategyTitleText = (TextView) view.findViewById(R.id.tv_strategy_title);
        strategyContentText = (CustomTextView) view.findViewById(R.id.tv_strategy_content);
        strategySinglePicImage = (LoaderImageView) view.findViewById(R.id.iv_strategy_single_pic);
        strategyLeftPicImage = (LoaderImageView) view.findViewById(R.id.iv_strategy_left_pic);
        strategyRightPicImage = (LoaderImageView) view.findViewById(R.id.iv_strategy_right_pic);
        strategyPicsLayout = (LinearLayout) view.findViewById(R.id.ll_strategy_pics);
        strategyIconImage = (LoaderImageView) view.findViewById(R.id.iv_strategy_icon);
        // Listeners are bound and loadWeek runs only after every findViewById, because loadWeek
        // sets loadingView's status straight away.
        bindClickListeners(view);
        loadWeek(week);
    }

    /**
     * Uses getDisplayWeek, like showCaiChaoAndBChao, so the full-screen preview opens the same two
     * pictures the page shows.
     */
    private void buildPreviewPhotos() {
        PreviewImageModel caichao = new PreviewImageModel();
        caichao.isLocal = false;
        caichao.url = mHomeBaby3DController.scanImageUrl(getDisplayWeek());

        PreviewImageModel bChaoImage = new PreviewImageModel();
        bChaoImage.isLocal = false;
        bChaoImage.url = mHomeBaby3DController.bchaoImageUrl(getDisplayWeek());

        previewPhotos = new ArrayList<>();
        previewPhotos.add(caichao);
        previewPhotos.add(bChaoImage);
    }

    /**
     * Scan images stop at week 39, so a page at week 40 shows the week 39 pictures; weeks 39 and
     * below pass through unchanged.
     */
    private int getDisplayWeek() {
        return week > 39 ? 39 : week;
    }

    private void bindClickListeners(View view) {
        // Each scroll step re-checks whether the tips card has been seen and lets the player check
        // the video's visibility.
        scrollView.setScrollListener((l, t, oldl, oldt) -> onScrollChanged(l, t, oldl, oldt));
        view.findViewById(R.id.id_layout_weixin).setOnClickListener(this);
        view.findViewById(R.id.id_layout_friend).setOnClickListener(this);
        view.findViewById(R.id.id_layout_qq).setOnClickListener(this);
        bChaoImage.setOnClickListener(v -> onBChaoClick(v));

        caiChaoImage.setOnClickListener(v -> onCaiChaoClick(v));

        loadingView.setOnClickListener(v -> onLoadingClick(v));
    }

    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        recordExposure();
        getHelper().checkVisibility();
    }

    private void onBChaoClick(View v) {
        openPreview(1);
    }

    private void onCaiChaoClick(View v) {
        openPreview(0);
    }

    private void onLoadingClick(View v) {
        retryLoadIfNeeded(false);
    }

    private void retryLoadIfNeeded(boolean checkNetwork) {
        // only reload from one of the two failure states
        if (loadingView != null && (loadingView.getStatus() == 1002 || loadingView.getStatus() == 1001)) {
            // When the page becomes visible (checkNetwork true), a failed load is retried only if
            // the network is up; a tap on the loading view always retries. Status 1000 (loading)
            // never triggers a new request.
            if (checkNetwork) {
                if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    loadWeek(week);
                }
            } else {
                loadWeek(week);
            }
        }
    }

    private void openPreview(int cur) {
        // The list is built once per fragment and reused for every later preview.
        if (previewPhotos == null) {
            buildPreviewPhotos();
        }
        PreviewImageActivity.enterActivity(getActivity(), true, true, 1, previewPhotos, cur, null);
    }

    /**
     * gestationDay is sent only for the user's current week. For example, with currentBabyWeek 20
     * and gestationDay 137, loadWeek(20) requests (20, 137) and loadWeek(21) requests (21, 0).
     */
    public void loadWeek(int week) {
        loadingView.setStatus(1000);
        if (week == currentBabyWeek) {
            mHomeBaby3DController.requestBabyDetail(week, gestationDay);
        } else {
            mHomeBaby3DController.requestBabyDetail(week, 0);
        }
    }

    /**
     * Several fragments share this event, so anything for another week is dropped. Results with a
     * non-zero status or a null detail are treated as failures.
     */
    public void onEventMainThread(HomeBaby3DController.BabyDetailEvent event) {
        if (event == null || week != event.week) {
            return;
        }

        // A result counts as success only when all three hold; any other combination shows the
        // retryable failure state.
        if (event.success && event.status == 0 && event.detail != null) {
            detailData = event.detail;
            // detailData is stored before the push and before the show methods run, because each
            // of them reads the field, not the event.
            updateActivityDetail();
            loadingView.setVisibility(View.GONE);
            descriptionText.setText(event.detail.getGrowth_descirbe());
            sizeText.setText(event.detail.getBaby_size());
            showArticle();
            showImage();
            showVideo();
            // Passes the capped display week, so week 40 loads the week 39 scan images.
            showCaiChaoAndBChao(getDisplayWeek());
            // Positions the size texts only after the new size string is set.
            adjustTitleLayout();
            showStrategyTips();
        } else {
            // The failure status records whether the device was offline, which
            // retryLoadIfNeeded(true) uses to wait for a connection.
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                loadingView.setStatus(1002);
            } else {
                loadingView.setStatus(1001);
            }

        }
    }

    private void showArticle() {
        if (detailData == null) {
            return;
        }
        // The server article wins. Otherwise the babyTips argument is used, but only on the
        // current week's page; otherwise the tips text is hidden.
        if (!TextUtils.isEmpty(detailData.getBaby_article())) {
            tipsText.setText(detailData.getBaby_article());
            tipsText.setVisibility(View.VISIBLE);
        } else {
            if (currentBabyWeek == week && !TextUtils.isEmpty(babyTips)) {
                tipsText.setText(babyTips);
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
            }
        }
    }

    private void showImage() {
        if (detailData == null) {
            return;
        }
        // Weeks 0 to 2 show the begin layout with no fruit image; from week 3 the develop layout
        // and fruit picture appear, so week 2 gives the begin layout and week 3 the develop one.
        if (week >= 3) {
            developLayout.setVisibility(View.VISIBLE);
            beginLayout.setVisibility(View.GONE);
            showFruitImage(detailData.getImg());
        } else {
            beginLayout.setVisibility(View.VISIBLE);
            developLayout.setVisibility(View.GONE);
        }
    }

    private void showVideo() {
        if (detailData == null) {
            return;
        }
        // The video shows only when its cover, size and URL are all non-empty; if any one is
        // missing, both the video and its title are hidden.
        if (!TextUtils.isEmpty(detailData.getBaby_video_thumb())
                && !TextUtils.isEmpty(detailData.getBaby_video_size())
                && !TextUtils.isEmpty(detailData.getBaby_video_url())) {
            videoView.setVisibility(View.VISIBLE);
            videoTitleText.setVisibility(View.VISIBLE);
            getHelper().bind(videoView, detailData);
        } else {
            videoView.setVisibility(View.GONE);
            videoTitleText.setVisibility(View.GONE);
        }
    }

    private void showFruitImage(String url) {
        ImageOptions options = new ImageOptions();
        options.width = R.color.black_i;
        // Builds a drawable name from the week, for example fruit_12 for week 12.
        String iconName = StringUtils.concat(new Object[]{"fruit_", Integer.valueOf(week)});
        int icon = getDrawableId(iconName);
        options.height = icon;
        options.placeholderResId = DensityUtil.dip2px(context, 60f);
        options.errorResId = DensityUtil.dip2px(context, 65f);
        ImageLoader.getInstance().displayImage(context, fruitIconImage, url, options, null);
    }

    private int getDrawableId(String iconName) {
        // Resources.getIdentifier looks in the app's own package and returns 0 when no drawable
        // has that name.
        String idPackage = context.getApplicationInfo().packageName;
        return context.getResources().getIdentifier(iconName, "drawable", idPackage);
    }

    private void showCaiChaoAndBChao(int week) {
        // One options object is shared by both image loads, and both use the application context.
        ImageOptions options = new ImageOptions();
        options.height = R.color.black_i;
        options.width = R.color.black_i;
        options.errorResId = DensityUtil.dip2px(context.getApplicationContext(), 168f);
        options.placeholderResId = DensityUtil.dip2px(context.getApplicationContext(), 128f);
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), caiChaoImage, mHomeBaby3DController.scanImageUrl(week), options, null);
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), bChaoImage, mHomeBaby3DController.bchaoImageUrl(week), options, null);
    }

    private void adjustTitleLayout() {
        // Deferred with post so the measurement runs after layout; before layout getWidth returns
        // 0 and both margins would come out negative.
        iconGroupLayout.post(() -> adjustSizeLayout());
    }

    private void adjustSizeLayout() {
        int w = iconGroupLayout.getWidth();
        int lineWidth = w;
        // Worked example: a 1000px-wide group at a density where 65dp is 195px and 80dp is 240px
        // gives leftMargin 805 and rightMargin 760. The size text then starts 65dp from the right
        // edge, and the label fits in the leftmost 80dp.
        int spWidth = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 65f);
        int leftMargin = lineWidth - spWidth;
        int labWidth = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 80f);
        int rightMargin = (lineWidth - labWidth);
        RelativeLayout.LayoutParams textViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLp.setMargins(leftMargin, 0, 0, 0);
        sizeText.setLayoutParams(textViewLp);
        RelativeLayout.LayoutParams textLabelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLabelLp.setMargins(0, 0, rightMargin, 0);
        sizeTextLabel.setLayoutParams(textLabelLp);
        // The size row appears only after its margins are set, so it never shows in its
        // unpositioned state.
        sizeTextLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving before attach are ignored; the three share buttons pass type 0, 1 and 2
        // in that order.
        if (activity == null) {
            return;
        }
        if (v.getId() == R.id.id_layout_weixin) {
            activity.shareFromFragmentByType(0);
        } else if (v.getId() == R.id.id_layout_friend) {
            activity.shareFromFragmentByType(1);
        } else if (v.getId() == R.id.id_layout_qq) {
            activity.shareFromFragmentByType(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getHelper().play(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible must be set before updateActivityDetail, so a page that just became visible
        // pushes its own detail to the activity. This can run before initView; getHelper creates
        // the player on demand and retryLoadIfNeeded checks loadingView for null.
        userVisible = isVisibleToUser;
        getHelper().setVisible(isVisibleToUser);
        updateActivityDetail();
        if (isVisibleToUser) {
            retryLoadIfNeeded(true);
        }
    }

    private void updateActivityDetail() {
        // Only the visible page writes to the activity, so the activity holds the detail of the
        // week on screen, or null if that week has not loaded.
        if (!userVisible || activity == null) {
            return;
        }
        activity.setCurrentHomeBaby3DDetailDO(detailData);
    }

    public HomeBaby3DPlayer getHelper() {
        // Created lazily, so the visibility, scroll and resume callbacks always find a player,
        // even before the view exists.
        if (helper == null) {
            helper = new HomeBaby3DPlayer();
        }
        return helper;
    }

    private boolean getFirstSelectState() {
        // A missing or finishing activity counts as true; otherwise the activity's own flag is
        // returned.
        return activity == null || activity.isFinishing() ? true : activity.isFirstSelect();
    }

    /**
     * 计算某个view在屏幕中可以被观察的范围
     *
     * @return boolean 如果返回位true代表它正在窗口友好显示，是用户正在看的界面，否则没有显示
     */
    public boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect r = new Rect();
        scrollView.getHitRect(r);
        // getLocalVisibleRect returns false once the view is fully clipped, for example when it
        // has scrolled out of the scroll view's viewport.
        if (view.getLocalVisibleRect(r)) {
            return true;
        } else {
            return false;
        }
    }

    private void showStrategyTips() {
        // The card is hidden when there is no detail, the tips switch is off or the description is
        // empty; the title alone never shows it.
        if (detailData == null) {
            tipsStrategyLayout.setVisibility(View.GONE);
            return;
        }
        if (!detailData.isTips_open()) {
            tipsStrategyLayout.setVisibility(View.GONE);
            return;
        }
        if (com.oblatia.sdk.core.StringUtils.isEmpty(detailData.getTips_desc())) {
            tipsStrategyLayout.setVisibility(View.GONE);
            return;
        }
        tipsStrategyLayout.setVisibility(View.VISIBLE);

        strategyTitleText.setText("" + detailData.getTips_name());
        strategyContentText.setText("" + detailData.getTips_desc());
        // The icon is drawn centred inside its view without cropping.
        ImageOptions options = new ImageOptions();
        options.errorResId = DensityUtil.dip2px(context, 20f);
        options.placeholderResId = DensityUtil.dip2px(context, 20f);
        options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        options.radius = R.color.black_i;
        options.height = R.color.black_i;
        options.width = R.color.black_i;
        ImageLoader.getInstance().displayImage(context, strategyIconImage, detailData.getTips_icon(), options, null);

        // Zero images hide all picture views, one image shows the single picture, and two show the
        // side-by-side pair. Three or more leave the picture views as they were.
        List<String> imgs = detailData.getTips_images();
        if (imgs == null || imgs.size() == 0) {
            strategySinglePicImage.setVisibility(View.GONE);
            strategyLeftPicImage.setVisibility(View.GONE);
            strategyRightPicImage.setVisibility(View.GONE);
            strategyPicsLayout.setVisibility(View.GONE);
        } else if (imgs.size() == 1) {
            strategySinglePicImage.setVisibility(View.VISIBLE);
            BabyGrowHelper.loadSingleImage(activity , strategySinglePicImage , imgs.get(0));
        } else if (imgs.size() == 2) {
            strategyPicsLayout.setVisibility(View.VISIBLE);
            strategyLeftPicImage.setVisibility(View.VISIBLE);
            strategyRightPicImage.setVisibility(View.VISIBLE);
            BabyGrowHelper.loadDoubleImages(activity , strategyLeftPicImage , strategyRightPicImage , imgs.get(0) , imgs.get(1));
        }
    }

    private void recordExposure() {
        // No exposure is recorded once the host is gone or closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The exposure event is sent at most once per week: activity.setExposure marks the week,
        // so later scrolls over the same card send nothing.
        if (tipsStrategyLayout.getVisibility() == View.VISIBLE) {
            boolean isVisible = isViewVisible(tipsStrategyLayout);
            boolean isExposure = activity.isExposure(week);

            if (isVisible && !isExposure) {
                HomeBiHelper.getInstance().recordEventWithValue(context , "bbbh_xts" , 1);
                activity.setExposure(week , true);
            }
        }
    }
}
