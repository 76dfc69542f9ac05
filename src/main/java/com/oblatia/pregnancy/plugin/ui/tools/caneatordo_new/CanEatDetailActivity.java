/*
 * Shows the detail page for one food. The id and title come from the launching intent, the
 * controller is asked for the favorite status and the detail, and the results come back through
 * the two onEventMainThread handlers. The detail handler renders once per load: it fills a header
 * image and content sections, and hides each section whose text is empty. A pull-to-zoom scroll
 * view drives the custom title bar, whose background fades in with the scroll offset and whose
 * title text fades in once the in-content title passes under it. Items in the restriction list
 * open another detail screen for the linked food.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.event.BooleanPairEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.CanEatDetailController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatDetailNutritionAdapter;
import com.oblatia.pregnancy.plugin.widget.ShareFavoriteBar;
import com.oblatia.pregnancy.plugin.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

import javax.inject.Inject;

public class CanEatDetailActivity extends PregnancyActivity {
    /**
     * Key for the food id, read from URI params or from plain extras by getIntentData; every
     * detail event is matched against the value read with it.
     */
    public static final String EXTRA_ID = "foodId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHARE_INFO = "shareInfo";
    /**
     * Must be set before onCreate reaches getIntentData, which calls it when the intent carries no
     * share info.
     */
    @Inject
    CanEatDetailController controller;
    /**
     * getIntentData fills this only while it is still null, so a value set before onCreate is
     * kept.
     */
    public String foodId;
    public String title;
    /**
     * 缩放图片
     */
    private LoaderImageView zoomImage;
    /**
     * 标题栏视图
     */
    private RelativeLayout titleBar;
    /**
     * 缩放滚动条
     */
    private PullToZoomScrollViewEx scrollView;
    /**
     * 别名文字
     */
    private TextView aliasText;
    private LinearLayout aliasLayout;
    /**
     * 孕期标题
     */
    private ImageView pregnancyNoticeIcon;
    private TextView pregnancyDesText;
    private LinearLayout pregnancyLayout;
    /**
     * 产妇标题
     */
    private ImageView chanfuNoticeIcon;
    private TextView chanfuDesText;
    private LinearLayout chanfuLayout;
    /**
     * 哺乳标题
     */
    private ImageView puruNoticeIcon;
    private TextView puruDesText;
    private LinearLayout puruLayout;
    /**
     * 宝宝标题
     */
    private ImageView babyNoticeIcon;
    private TextView babyDesText;
    private LinearLayout babyLayout;
    private TextView babyMonthText;
    /**
     * 小贴心标题
     */
    private TextView noticeText;
    private LinearLayout noticeLayout;
    /**
     * 挑选购买建议标题
     */
    private TextView buyRecommendText;
    private LinearLayout buyRecommendLayout;
    /**
     * 营养成分列表
     */
    private MeasureGridView nutritionalGrid;
    private LinearLayout nutritionalLayout;
    /**
     * 营养成分下分隔线
     */
    private View nutritionalDivider;
    /**
     * 内容说明文字
     */
    private TextView instructText;
    private LinearLayout reverseLayout;
    private ListViewEx reverseList;
    private TextView sourceText;
    private TextView goodsTitleText;  // 内容区标题
    private TextView titleText;
    private LoadingView loadingView;
    private ImageView shareIcon;
    private ShareFavoriteBar favoriteBar;
    private RelativeLayout backBar;
    private ImageView backIcon;
    /**
     * Header image height of 280dp, also the height requested from the image loader.
     */
    private int zoomHeight;
    /**
     * Status bar height plus 44dp. It sets the height of both bars and is the window line the
     * content title must reach before the bar title fades in.
     */
    private int titleBarHeight;
    private int statusBarHeight;
    private boolean statusBarImmersive;
    private int scrollThreshold;   // scrollY >= thres 时做渐变 (scrollY - thres) / fadeDistance
    private int fadeDistance;
    /**
     * Each flag is true only during its 100 ms fade, so repeated scroll callbacks don't restart
     * the same animation.
     */
    private boolean titleShown, titleHidden;
    /**
     * Cleared by loadData and set by the first matching detail event, so any later event for the
     * same load is ignored.
     */
    boolean loaded;
    /**
     * Null until a detail event arrives; the share actions pass it to the controller.
     */
    CanEatDetailDO detail;
    /**
     * Taken from the intent or else built by the controller, then passed to every share dialog and
     * to detail screens opened from the restriction list.
     */
    SerializableMap shareInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before initViews looks up views, and
        // statusBarImmersive must be set before initViews reads it. The intent data must be read
        // before initViews shows the title, and bindListeners needs the views that initViews
        // found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_eat_detail);


        StatusBarManager.getInstance().init(this);
        StatusBarManager.getInstance().setImmersive(this);
        statusBarImmersive = true;

        getIntentData(getIntent());

        initViews();
        bindListeners();
        loadData();
    }

    public void getIntentData(Intent intent) {
        // URI params take precedence over plain extras when the intent has any. The id and title
        // are read only while foodId is null, but shareInfo is read again on every call.
        if (foodId == null) {
            if (UriParams.hasParams(intent)) {
                foodId = UriParams.getParam(EXTRA_ID, intent);
                title = UriParams.getParam(EXTRA_TITLE, intent);
            } else {
                foodId = intent.getStringExtra(EXTRA_ID);
                title = intent.getStringExtra(EXTRA_TITLE);
            }
        }
        shareInfo = (SerializableMap) intent.getSerializableExtra(EXTRA_SHARE_INFO);
        // Without passed share info the controller builds a default map, which needs the injected
        // controller.
        if (shareInfo == null) {
            shareInfo = controller.buildShareMap(this);
        }
    }

    private void initViews() {

        statusBarHeight = DensityUtil.getStatusBarHeight(this);
        titleBarHeight = statusBarHeight + DensityUtil.dip2px(this, 44f);
        zoomHeight = DensityUtil.dip2px(this, 280f);
        // Example at density 3 with a 72px status bar: titleBarHeight is 72 + 132 = 204 and
        // zoomHeight is 840, so the bar background starts fading in at scrollY 636 over a
        // fadeDistance of 72px.
        scrollThreshold = zoomHeight - titleBarHeight;
        fadeDistance = DensityUtil.dip2px(this, 24f);

        // The inherited common title bar is hidden; this screen uses its own back bar and title
        // bar found below.
        titleBarCommon.setVisibility(View.GONE);

        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scrollView);

        // The header image and the content are inflated apart from the activity layout and handed
        // to the scroll view below, so their child views are looked up on contentView and not
        // through findViewById.
        zoomImage = (LoaderImageView) SkinManager2.from(this).getLayoutInflater().inflate(R.layout.can_eat_detail_zoom_image, null);
        View contentView = SkinManager2.from(this).getLayoutInflater().inflate(R.layout.can_eat_detail_content, null);

        goodsTitleText = (TextView) contentView.findViewById(R.id.tv_goods_title);
        goodsTitleText.getPaint().setFakeBoldText(true);   // 设置标题加粗

        ((TextView) contentView.findViewById(R.id.tv_alias_title)).getPaint().setFakeBoldText(true);

        ((TextView) contentView.findViewById(R.id.tv_pregnancy_title)).getPaint().setFakeBoldText(true);
        ((TextView) contentView.findViewById(R.id.tv_chanfu_title)).getPaint().setFakeBoldText(true);
        ((TextView) contentView.findViewById(R.id.tv_puru_title)).getPaint().setFakeBoldText(true);
        ((TextView) contentView.findViewById(R.id.tv_baobao_title)).getPaint().setFakeBoldText(true);
        ((TextView) contentView.findViewById(R.id.tv_notice_title)).getPaint().setFakeBoldText(true);  // 小贴心
        ((TextView) contentView.findViewById(R.id.tv_buy_recommend_title)).getPaint().setFakeBoldText(true);  // 购买建议
        ((TextView) contentView.findViewById(R.id.tv_nutritional_title)).getPaint().setFakeBoldText(true); // 营养成分
        ((TextView) contentView.findViewById(R.id.tv_reverse_title)).getPaint().setFakeBoldText(true); //食物相克

        aliasLayout = (LinearLayout) contentView.findViewById(R.id.ll_alias);

        pregnancyNoticeIcon = (ImageView) contentView.findViewById(R.id.iv_notice_pregnancy);
        pregnancyDesText = (TextView) contentView.findViewById(R.id.tv_pregnancy_des);
        pregnancyLayout = (LinearLayout) contentView.findViewById(R.id.ll_pregnancy);

        chanfuNoticeIcon = (ImageView) contentView.findViewById(R.id.iv_notice_chanfu);
        chanfuDesText = (TextView) contentView.findViewById(R.id.tv_chanfu_des);
        chanfuLayout = (LinearLayout) contentView.findViewById(R.id.ll_chanfu);  // 产妇

        puruNoticeIcon = (ImageView) contentView.findViewById(R.id.iv_notice_puru);
        puruDesText = (TextView) contentView.findViewById(R.id.tv_puru_des);
        puruLayout = (LinearLayout) contentView.findViewById(R.id.ll_puru);  // 哺乳

        babyNoticeIcon = (ImageView) contentView.findViewById(R.id.iv_notice_baobao);
        babyDesText = (TextView) contentView.findViewById(R.id.tv_baobao_des);
        babyLayout = (LinearLayout) contentView.findViewById(R.id.ll_baobao);  // 宝宝
        babyMonthText = (TextView) contentView.findViewById(R.id.tv_baobao_month);

        noticeText = (TextView) contentView.findViewById(R.id.tv_notice);
        noticeLayout = (LinearLayout) contentView.findViewById(R.id.ll_notice); //小贴心

        buyRecommendText = (TextView) contentView.findViewById(R.id.tv_buy_recommend);
        buyRecommendLayout = (LinearLayout) contentView.findViewById(R.id.ll_buy_recommend);  //购买建议

        nutritionalGrid = (MeasureGridView) contentView.findViewById(R.id.nutritional_gridView);  // 营养成分列表
        nutritionalLayout = (LinearLayout) contentView.findViewById(R.id.ll_nutritional);

        instructText = (TextView) contentView.findViewById(R.id.tv_content_instruct);   // 内容说明

        aliasText = (TextView) contentView.findViewById(R.id.tv_alias);   //食物别名

        reverseLayout = (LinearLayout) contentView.findViewById(R.id.ll_reverse);  //食物相克
        reverseList = (ListViewEx) contentView.findViewById(R.id.lv_reverse);

        sourceText = (TextView) contentView.findViewById(R.id.tv_source);
        nutritionalDivider = contentView.findViewById(R.id.nutritional_divider);

        titleText = (TextView) findViewById(R.id.tvTitle);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        backIcon = (ImageView) findViewById(R.id.back);
        backBar = (RelativeLayout) findViewById(R.id.rl_back_bar);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        favoriteBar = (ShareFavoriteBar) findViewById(R.id.share_favorite_bar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        // 处理状态栏
        View statusBarShadow = findViewById(R.id.status_bar_shadow);
        // Reads the flag that onCreate sets before calling initViews; a visible shadow is resized
        // to the status bar height.
        if (!statusBarImmersive) {
            statusBarShadow.setVisibility(View.VISIBLE);
            statusBarShadow.getLayoutParams().height = statusBarHeight;
            statusBarShadow.setLayoutParams(statusBarShadow.getLayoutParams());
        } else {
            statusBarShadow.setVisibility(View.GONE);
        }
        // Both bars get the same height so the back bar and the fading title bar line up;
        // setLayoutParams is called again to apply the changed height.
        backBar.getLayoutParams().height = titleBarHeight;
        titleBar.getLayoutParams().height = titleBarHeight;
        backBar.setLayoutParams(backBar.getLayoutParams());
        titleBar.setLayoutParams(titleBar.getLayoutParams());

        // 调整伸缩图片
        scrollView.setZoomView(zoomImage);
        // The zoom image gets at least the header height before the content view is attached under
        // it.
        zoomImage.setMinimumHeight(zoomHeight);
        zoomImage.setLayoutParams(zoomImage.getLayoutParams());

        // 调整ScrollView
        scrollView.setScrollContentView(contentView);
        scrollView.setParallax(false);
        scrollView.setZoomEnabled(true);

        // A null title from the intent shows as empty text.
        titleText.setText(title);
    }


    private void bindListeners() {
        scrollView.setOnScrollListener(new PullToZoomScrollViewEx.OnScrollListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Every scroll step recomputes the bar alpha and the title fade from the new
                // vertical offset.
                updateTitleAlpha(y);
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanEatDetailActivity.this.finish();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detail is still null before data arrives; onEventMainThread makes this icon
                // visible only after a non-null detail has been loaded.
                controller.showShareDialog(CanEatDetailActivity.this, title, detail, shareInfo);
            }
        });
        instructText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInstructDialog();
                EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            }
        });
        versionLayoutListener();
    }

    private void versionLayoutListener() {
        // The listener stays registered, so after every layout pass the divider is set to the grid
        // height minus 10dp; for example, a 300px grid at density 3 gives a 270px divider.
        ViewTreeObserver vto = nutritionalGrid.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nutritionalDivider.getLayoutParams().height = nutritionalGrid.getHeight() - DensityUtil.dip2px(CanEatDetailActivity.this, 10.0f);
                nutritionalDivider.setLayoutParams(nutritionalDivider.getLayoutParams());

            }
        });
    }

    final void loadData() {
        // Resetting loaded lets the next matching detail event render. The result arrives later
        // through onEventMainThread, not as a return value.
        loaded = false;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getResources().getString(R.string.network_failed));
            if (loadingView != null) {
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
                scrollView.setVisibility(View.GONE);
                // Tapping the no-network view runs the whole load again, including the network
                // check.
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        } else {
            loadingView.setStatus(this, LoadingView.STATUS_LOADING);
            scrollView.setVisibility(View.GONE);
            // Both requests use foodId, and the scroll view stays hidden until a non-null detail
            // is rendered.
            controller.checkFavoriteStatus(foodId);
            controller.loadDetail(foodId);
        }
    }

    public void onEventMainThread(CanEatDetailController.CanEatDetailEvent event) {
        // Events for any other food name are dropped, and a null foodId never matches.
        if (!event.name.equals(foodId)) {
            return;
        }
        if (loaded) {
            return;
        }
        loaded = true;
        // The loading view is hidden first. If detail is null, the code below shows it again with
        // a no-network or no-data status.
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        // 进行数据渲染
        detail = event.detail;
        if (detail != null) {
            favoriteBar.setVisibility(View.VISIBLE);
            // The listener is set again on every rendered load and reads detail and shareInfo from
            // the activity fields.
            favoriteBar.setListener(new ShareFavoriteBar.ShareActionListener() {
                @Override
                public void onShareClicked() {
                    controller.showShareDialog(CanEatDetailActivity.this, title, detail, shareInfo);

                }

                @Override
                public void onFavoriteClicked(boolean isFavorite) {
                    // The bar reports the current state, so the controller is asked to switch to
                    // the opposite one; a tracking event is sent only when adding a favorite.
                    if (!isFavorite) {
                        EventTracker.trackEventAttribute(PregnancyToolApp.getContext(), "", "");
                    }
                    controller.toggleFavorite(CanEatDetailActivity.this, foodId, !isFavorite);
                }
            });
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            favoriteBar.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
        }
        if (detail == null) {
            // The network is checked again to tell an offline failure apart from an empty result.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setStatus(this, LoadingView.STATUS_NODATA);
            }
        } else {
            // The content becomes visible and is filled only for a non-null detail.
            scrollView.setVisibility(View.VISIBLE);
            loadingImageView(detail);
            fillView(detail);
        }
    }

    public void onEventMainThread(BooleanPairEvent event) {
        if (event == null) {
            return;
        }
        // flagA sets the favorite bar state, and a toast is shown only when flagB is false.
        favoriteBar.setFavorited(event.flagA);
        if (!event.flagB) {
            ToastUtils.show(this, event.flagA ? "" : "取消收藏成功");
        }
    }

    public void loadingImageView(CanEatDetailDO detail) {
        // Requests the image at screen width by zoomHeight, with the same color shown while
        // loading and on error.
        ImageOptions options = new ImageOptions();
        options.placeholderResId = R.color.black_i;
        options.errorResId = R.color.black_i;
        options.height = zoomHeight;
        options.width = DensityUtil.getScreenWidth(CanEatDetailActivity.this);
        ImageLoader.getInstance().displayImage(CanEatDetailActivity.this, zoomImage, detail.getImg(), options, null);
    }

    public void fillView(CanEatDetailDO detail) {
        // The content title comes from the intent title, not from detail. Each section below is
        // shown only when its text is non-empty and is hidden otherwise, so rendering again with
        // less data hides the old sections.
        goodsTitleText.setText(title);

        if (!TextUtils.isEmpty(detail.getPregnant_comment())) {
            pregnancyLayout.setVisibility(View.VISIBLE);
            pregnancyDesText.setText(detail.getPregnant_comment());
            foodState(pregnancyNoticeIcon, detail.getPregnant_notice());
        } else {
            pregnancyLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getPuerpera_comment())) {
            chanfuLayout.setVisibility(View.VISIBLE);
            chanfuDesText.setText(detail.getPuerpera_comment());
            foodState(chanfuNoticeIcon, detail.getPuerpera_notice());
        } else {
            chanfuLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getLactation_comment())) {
            puruLayout.setVisibility(View.VISIBLE);
            puruDesText.setText(detail.getLactation_comment());
            foodState(puruNoticeIcon, detail.getLactation_notice());
        } else {
            puruLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getBaby_comment())) {
            babyLayout.setVisibility(View.VISIBLE);
            babyDesText.setText(detail.getBaby_comment());
            foodState(babyNoticeIcon, detail.getBaby_notice());
            // A month of 0 hides the month label, even when the baby section is shown.
            if (detail.getBaby_notice_month() != 0) {
                babyMonthText.setVisibility(View.VISIBLE);
                babyMonthText.setText("(" + detail.getBaby_notice_month() + "");
            } else {
                babyMonthText.setVisibility(View.GONE);
            }
        } else {
            babyLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getFriendly_tips())) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(detail.getFriendly_tips());
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getTaboo_ingredient())) {
            nutritionalLayout.setVisibility(View.VISIBLE);
            // The nutrition grid is shown and filled from the taboo ingredient text only when that
            // text is non-empty.
            CanEatDetailNutritionAdapter foodAdapter = new CanEatDetailNutritionAdapter(this, detail.getTaboo_ingredient());
            nutritionalGrid.setAdapter(foodAdapter);
        } else {
            nutritionalLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(detail.getStrategy())) {
            buyRecommendLayout.setVisibility(View.GONE);
        } else {
            buyRecommendLayout.setVisibility(View.VISIBLE);
            buyRecommendText.setText(detail.getStrategy());
        }

        fillAlias(detail);

        // The controller parses the restriction text into items, and the source line is set
        // whether or not it is empty.
        setAgainstFood(controller.parseRestrictions(detail.getRestriction()));
        sourceText.setText(detail.getSource());
    }

    private void fillAlias(CanEatDetailDO detail) {
        if (TextUtils.isEmpty(detail.getTitle_alias())) {
            aliasLayout.setVisibility(View.GONE);
        } else {
            aliasLayout.setVisibility(View.VISIBLE);
            // Usable line width is the screen width minus 30dp.
            float screenWidth = DensityUtil.getScreenWidth(CanEatDetailActivity.this) - DensityUtil.dip2px(CanEatDetailActivity.this, 30);
            float textWidth = 0;
            StringBuilder strbuilder = new StringBuilder();
            String[] strings = detail.getTitle_alias().split("");
            StringBuilder preBuilder = new StringBuilder();
            String temp;
            // 按可用宽度逐段拼接，超出时换行
            for (int i = 0; i < strings.length; i++) {
                if (i == strings.length - 1) {// 最后一个字串不需要拼接 ""
                    temp = strings[i];
                } else {
                    temp = strings[i] + "";
                }
                // preBuilder holds only the current line, so this measures that line plus the next
                // piece. For example, with a 1000px limit, a 950px line and an 80px piece measure
                // 1030, so a newline is added and the piece starts the next line. A piece wider
                // than the limit still goes on its own line without being split.
                textWidth = aliasText.getPaint().measureText(preBuilder.toString() + temp);

                if (textWidth < screenWidth) {
                    preBuilder.append(temp);
                    strbuilder.append(temp);
                } else {
                    strbuilder.append("\n");
                    strbuilder.append(temp);
                    preBuilder = new StringBuilder(temp);
                }
            }
            aliasText.setText(strbuilder.toString());
        }
    }

    public void foodState(ImageView mIcon, int type) {
        // Codes 1, 2 and 3 each pick a label image and keep the icon visible; any other code hides
        // it.
        mIcon.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                mIcon.setImageResource(R.drawable.tools_nengbunengchi_label_shiyi);
                break;
            case 2:
                mIcon.setImageResource(R.drawable.tools_nengbunengchi_label_jinzhi);
                break;
            case 3:
                mIcon.setImageResource(R.drawable.tools_nengbunengchi_label_shenchi);
                break;
            default:
                mIcon.setVisibility(View.GONE);
                break;
        }
    }

    public void setAgainstFood(List<CanEatDetailRestrictionDO> list) {
        // A null or empty list hides the whole section; otherwise the list drops its dividers and
        // each item can link to another detail screen.
        if (list == null || list.size() == 0) {
            reverseLayout.setVisibility(View.GONE);
        } else {
            reverseList.setDivider(null);
            CanEatDetailFoodXiangkeAdapter adapter = new CanEatDetailFoodXiangkeAdapter(this, list,
                    new CanEatDetailFoodXiangkeAdapter.FoodXiangkeItemClick() {
                        @Override
                        public void onItemClick(CanEatDetailRestrictionDO restriction) {
                            // Null items and items with id 0 don't open anything.
                            if (restriction == null || restriction.getId() == 0) {
                                return;
                            }
                            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                            // Opens a detail screen for the linked food and passes this screen's
                            // shareInfo along.
                            PregnancyToolDock.instance.startCanEatDetailActivity(CanEatDetailActivity.this, restriction.getId(), restriction.getTitle(), shareInfo, true);
                        }
                    });
            reverseList.setAdapter(adapter);
        }
    }

    private void updateTitleAlpha(int scrollY) {
        if (scrollY >= zoomHeight + fadeDistance) {
            titleBar.setAlpha(1);
        } else if (scrollY >= scrollThreshold) {
            // With threshold 636 and fadeDistance 72, scrollY 672 gives alpha (672 - 636) / 72 =
            // 0.5; below 636 the bar stays transparent.
            titleBar.setAlpha((float) (scrollY - scrollThreshold) / fadeDistance);
        } else {
            titleBar.setAlpha(0);
        }

        // The bar title fades in once the content title's top, in window coordinates, reaches the
        // title bar's bottom, and fades out when it moves back below.
        int[] location = new int[2];
        goodsTitleText.getLocationInWindow(location);
        if (location[1] <= titleBarHeight) {
            fadeInTitle();
        } else {
            fadeOutTitle();
        }
    }

    private void fadeInTitle() {
        // A fade-in starts only from full transparency and not while one is running; the flag
        // clears after the 100 ms duration.
        if (titleText.getAlpha() == 0 && !titleShown) {
            titleShown = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(titleText, "alpha", 0, 1);
            animator.setDuration(100);
            animator.start();
            titleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleShown = false;
                }
            }, 100);
        }
    }

    private void fadeOutTitle() {
        // A fade-out starts only from full opacity and not while one is running; the flag clears
        // after the 100 ms duration.
        if (titleText.getAlpha() == 1 && !titleHidden) {
            titleHidden = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(titleText, "alpha", 1, 0);
            animator.setDuration(100);
            animator.start();
            titleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleHidden = false;
                }
            }, 100);
        }
    }

    /***
     * 显示对话框
     */
    final void showInstructDialog() {
        // The dialog supplies its layout id and root view, bolds its title in initUI and lets the
        // close icon dismiss it; initDatas loads nothing.
        final BaseDialog dialog = new BaseDialog(this) {
            @Override
            public int getLayoutId() {
                return R.layout.can_eat_detail_content_instruct_dialog;
            }

            @Override
            public View getRootView() {
                return layoutView;
            }

            @Override
            public void initUI(Object... params) {
                ((TextView) layoutView.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);

                layoutView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            @Override
            public void initDatas(Object... params) {

            }
        };
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to SocialService after the default handling.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
