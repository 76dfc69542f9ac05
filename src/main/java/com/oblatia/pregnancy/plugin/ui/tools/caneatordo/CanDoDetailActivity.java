package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.common.AppInfo;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.plugin.controller.CanDoDetailController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.tools.ToolShareBaseActivity;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.pregnancy.plugin.widget.ShareDialog;
import com.oblatia.pregnancy.plugin.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import javax.inject.Inject;

public class CanDoDetailActivity extends ToolShareBaseActivity implements CanDoDetailView {
    /**
     * These keys serve both the protocol-injected fields below and the URI-parameter or
     * intent-extra fallback in init.
     */
    public static final String EXTRA_ID = "actId";
    public static final String EXTRA_TITLE = "title";

    @Inject
    CanDoDetailController controller;
    @ActivityProtocolExtra(EXTRA_TITLE)
    private String actTitle;
    @ActivityProtocolExtra(EXTRA_ID)
    public String actId;

    /**
     * This holds the last loaded entry and stays null until an event arrives with data. The
     * report-error choice and getNewBaseShareInfo both check it.
     */
    private CanDoDetailDo detail;


    private LoaderImageView coverImage;
    private TextView descText;
    private TextView titleLongView;
    private TextView doTitleView;
    private TextView titleDesView;
    private LinearLayout contentLayout;
    private LoadingView loadingView;
    private PullToZoomScrollViewEx scrollView;

    private int statusBarHeight;
    private int titleBarHeight;
    private int headerHeight;
    /**
     * fadeStart is the scroll offset at which the header's lower edge reaches the bottom of the
     * title bar.
     */
    private int fadeStart;
    private int fadeDistance;
    /**
     * This holds the result of setLightStatusBar. initView reads it to decide whether a shadow
     * view must stand in behind the status bar.
     */
    private boolean statusBarImmersed;

    private RelativeLayout titleBarLayout;
    private RelativeLayout backBarLayout;
    private TextView toolbarTitle;
    private ImageView backButton;
    private TextView shareButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_do_detail);
        StatusBarManager.getInstance().initStatusBar(this);
        // This must be set before initView runs, because initView reads it.
        statusBarImmersed = StatusBarManager.getInstance().setLightStatusBar(this, true, true);
        init();
        initHead();
        initView();
        bindListeners();
        // initData goes last because it needs loadingView, contentLayout and the injected
        // controller to be in place.
        initData();
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // The fallback runs only when protocol injection left actId null. Id and title then come
        // from the same source, with URI parameters taking precedence over plain extras.
        if (actId == null) {
            if (com.oblatia.dilutions.uri.UriParams.hasParams(intent)) {
                actId = com.oblatia.dilutions.uri.UriParams.getParam(EXTRA_ID, intent);
                actTitle = com.oblatia.dilutions.uri.UriParams.getParam(EXTRA_TITLE, intent);

            } else {
                actId = intent.getStringExtra(EXTRA_ID);
                actTitle = intent.getStringExtra(EXTRA_TITLE);
            }
        }
    }

    @Override
    public void initHead() {
        titleBarCommon.setCustomTitleBar(-1);
    }

    @Override
    public void initView() {
        statusBarHeight = DensityUtil.getStatusBarHeight(this);
        // Worked example at density 3 with a 72 px status bar: titleBarHeight = 72 + 132 = 204,
        // headerHeight = 840, fadeStart = 636 and fadeDistance = 72.
        titleBarHeight = statusBarHeight + DensityUtil.dip2px(this, 44);
        headerHeight = DensityUtil.dip2px(this, 280);
        fadeStart = headerHeight - titleBarHeight;
        fadeDistance = DensityUtil.dip2px(this, 24);

        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scrollView);
        // The cover image becomes the scroll view's zoom header, and its minimum height keeps the
        // header at 280 dp.
        coverImage = (LoaderImageView) SkinManager2.from(this).getLayoutInflater().inflate(R.layout.can_eat_detail_zoom_image, null);
        scrollView.setZoomView(coverImage);
        coverImage.setMinimumHeight(headerHeight);
        coverImage.setLayoutParams(coverImage.getLayoutParams());

        toolbarTitle = (TextView) findViewById(R.id.tvTitle);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_bar);
        backButton = (ImageView) findViewById(R.id.back);
        backBarLayout = (RelativeLayout) findViewById(R.id.rl_back_bar);
        shareButton = (TextView) findViewById(R.id.tv_share);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        View statusBarShadow = findViewById(R.id.status_bar_shadow);
        // If the status bar could not be made light, a shadow view sized to the status bar height
        // is shown behind it.
        if (!statusBarImmersed) {
            statusBarShadow.setVisibility(View.VISIBLE);
            statusBarShadow.getLayoutParams().height = statusBarHeight;
            statusBarShadow.setLayoutParams(statusBarShadow.getLayoutParams());
        } else {
            statusBarShadow.setVisibility(View.GONE);
        }
        // Both bars span the status bar plus 44 dp, so their contents sit below the status bar.
        // Reapplying the params makes the new heights take effect.
        backBarLayout.getLayoutParams().height = titleBarHeight;
        titleBarLayout.getLayoutParams().height = titleBarHeight;
        backBarLayout.setLayoutParams(backBarLayout.getLayoutParams());
        titleBarLayout.setLayoutParams(titleBarLayout.getLayoutParams());

        View contentView = SkinManager2.from(this).getLayoutInflater().inflate(R.layout.can_do_detail_content, null);
        doTitleView = (TextView) contentView.findViewById(R.id.tv_do_title);
        // Fake bold is set on the paint, so these titles are drawn bold whatever typeface they
        // have.
        doTitleView.getPaint().setFakeBoldText(true);
        descText = (TextView) contentView.findViewById(R.id.text_des);
        ListViewEx tipsList = (ListViewEx) contentView.findViewById(R.id.tips_list);
        titleLongView = (TextView) contentView.findViewById(R.id.title);
        titleLongView.getPaint().setFakeBoldText(true);
        titleDesView = (TextView) contentView.findViewById(R.id.titleDes);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content);
        tipsList.setDivider(null);
        scrollView.setScrollContentView(contentView);
        scrollView.setParallax(false);
        scrollView.setZoomEnabled(true);

        // The toolbar starts with the title passed in, and loadingImageView replaces it with the
        // loaded entry's title.
        toolbarTitle.setText(actTitle);
    }

    private void bindListeners() {
        loadingView.setOnClickListener(new CanDoDetailActivity$1(this));

        // Only the vertical offset t is used. It drives both the bar alpha and the title fade.
        scrollView.setOnScrollListener(new PullToZoomScrollViewEx.OnScrollListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                updateTitleAlpha(t);
            }
        });

        backButton.setOnClickListener(new CanDoDetailActivity$3(this));

        shareButton.setOnClickListener(new CanDoDetailActivity$4(this));
    }


    /**
     * Alpha is 0 below fadeStart, (t - fadeStart) / fadeDistance from fadeStart on, and 1 from
     * headerHeight + fadeDistance. With the numbers above, t = 672 gives 36 / 72 = 0.5, and t =
     * 912 or more gives 1.
     */
    private void updateTitleAlpha(int t) {
        if (t >= headerHeight + fadeDistance) {
            titleBarLayout.setAlpha(1.0f);
        } else if (t >= fadeStart) {
            titleBarLayout.setAlpha((float) (t - fadeStart) / fadeDistance);
        } else {
            titleBarLayout.setAlpha(0);
        }

        int[] location = new int[2];
        // Once the in-content title's window y reaches the bottom of the title bar, the toolbar
        // title fades in, and it fades out again when the content title moves back down.
        doTitleView.getLocationInWindow(location);
        if (location[1] <= titleBarHeight) {
            showToolbarTitle();
        } else {
            hideToolbarTitle();
        }
    }


    /**
     * These flags keep rapid scroll events from starting overlapping fades. Each is cleared after
     * 100 ms, the same length as the animation.
     */
    private boolean titleShowing;
    private boolean titleHiding;

    private void showToolbarTitle() {
        // A fade-in starts only from exactly 0 alpha, so calls made while an animation is in
        // progress are ignored.
        if (toolbarTitle.getAlpha() == 0f && !titleShowing) {
            titleShowing = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(toolbarTitle, "alpha", 0f, 1f);
            animator.setDuration(100);
            animator.start();
            toolbarTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleShowing = false;
                }
            }, 100);
        }
    }

    private void hideToolbarTitle() {
        // A fade-out starts only from exactly full alpha, which mirrors showToolbarTitle.
        if (toolbarTitle.getAlpha() == 1f && !titleHiding) {
            titleHiding = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(toolbarTitle, "alpha", 1f, 0f);
            animator.setDuration(100);
            animator.start();
            toolbarTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleHiding = false;
                }
            }, 100);
        }
    }

    @Override
    public void initData() {
        // When offline, a toast and the no-network state are shown with the content hidden. When
        // online, the content stays hidden under the loading state until onEventMainThread
        // receives the result of loadDetail.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.network_failed));
            if (loadingView != null) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            contentLayout.setVisibility(View.GONE);
            controller.loadDetail(actId);
        }
    }

    @Override
    public void onEventMainThread(CanDoDetailController.CanDoDetailEvent event) {
        // The loading state is cleared first. A null detail then shows no-network if the
        // connection has dropped, and no-data otherwise.
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        detail = event.detail;
        if (detail == null) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
            // The title bar's right button is shown only when an entry was loaded.
            titleBarCommon.getRightButton().setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            loadingImageView(detail);
            initShareBaseInfo(detail);
            titleBarCommon.getRightButton().setVisibility(View.VISIBLE);
        }
    }


    /**
     * 加载背景图片
     */
    @Override
    public void loadingImageView(CanDoDetailDo cddd) {
        ImageOptions options = new ImageOptions();
        options.width = R.color.black_i;
        options.height = R.color.black_i;
        options.placeholderResId = DensityUtil.dip2px(this, 150);
        options.errorResId = DensityUtil.getScreenWidth(this);
        // The large icon is preferred over the small one. If both are empty, no image is
        // requested.
        if (!TextUtils.isEmpty(cddd.getAct_icon())) {
            ImageLoader.getInstance().displayImage(this, coverImage, cddd.getAct_icon(), options, null);
        } else if (!TextUtils.isEmpty(cddd.getAct_icon_small())) {
            ImageLoader.getInstance().displayImage(this, coverImage, cddd.getAct_icon_small(), options, null);
        }
        descText.setText(cddd.getAct_explain());
        titleLongView.setText(cddd.getAct_title_long());
        doTitleView.setText(cddd.getAct_title());
        // The toolbar title switches to the loaded entry's short title.
        toolbarTitle.setText(cddd.getAct_title());

        String notice = cddd.getAct_notice();
        setAnswerIcon(notice);
    }


    @Override
    public void setAnswerIcon(String notice) {
        // A null or empty notice leaves the label without a drawable.
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        Resources resources = getResources();
        // The label defaults to the "can" drawable. The notice is compared case-insensitively with
        // three string resources, and any unmatched text keeps the default.
        Drawable drawable = resources.getDrawable(R.drawable.tools_nengbunengzuo_label_keyi);
        if (notice.equalsIgnoreCase(getString(R.string.forbit))) {
            drawable = resources.getDrawable(R.drawable.tools_nengbunengzuo_label_jinzhi);
        } else if (notice.equalsIgnoreCase(getString(R.string.candu))) {
            drawable = resources.getDrawable(R.drawable.tools_nengbunengzuo_label_keyi);
        } else if (notice.equalsIgnoreCase(getString(R.string.careful))) {
            drawable = resources.getDrawable(R.drawable.tools_nengbunengzuo_label_shenzhong);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleDesView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to SocialService so that share flows started from the dialog can
        // finish.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initShareBaseInfo(CanDoDetailDo cddd) {
        if (cddd == null) return;
        String coverUrl;
        // The cover URL uses the same icon preference as loadingImageView.
        if (!TextUtils.isEmpty(cddd.getAct_icon())) {
            coverUrl = cddd.getAct_icon();
        } else {
            coverUrl = cddd.getAct_icon_small();
        }
        initShareBaseInfo(cddd.getAct_title_long(), getResources().getString(R.string.plugin_share_content),
                coverUrl, getShareLinkUrl(), "120");
    }

    @Override
    public void doShare() {
        try {
            // This returns without action while shareInfo is null.
            if (shareInfo == null) return;
            // The dialog is built on the first share click and reused on later ones.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this, shareInfo, new ShareChooser() {
                    @Override
                    public BaseShareInfo onChoose(ShareType from, BaseShareInfo shareInfo) {
                        // The report-error choice opens feedback with a prefilled message naming
                        // the entry's title, then dismisses the dialog. When detail is null,
                        // nothing opens. Every other choice gets platform-specific text from
                        // getNewBaseShareInfo.
                        if (from.equals(ShareType.REPORT_ERROR)) {
                            if (detail != null) {
                                ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).jumpToFeadBack(CanDoDetailActivity.this, ShareConfig.getInstance().getShareCodeLarge(), "你好，能不能做小工具里，" + detail.getAct_title() + "描述有误。");
                                shareDialog.dismiss();
                            }
                            return shareInfo;
                        }
                        return getNewBaseShareInfo(shareInfo, from);
                    }
                }) {

                    @Override
                    protected ShareType[] getShareTypes() {
                        // The title id is set on the shared ShareType.SINA constant, so the change
                        // is seen wherever that constant is used.
                        ShareType.SINA.setTitleId(R.string.share_sina);
                        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.SINA, ShareType.QQ_ZONE};
                    }

                    @Override
                    protected ShareType[] getSingleShareTypes() {
                        ShareType.REPORT_ERROR.setIconId(R.drawable.all_share_btn_correction);
                        // Report-error is offered as a single, separate entry apart from the five
                        // platforms.
                        return new ShareType[]{ShareType.REPORT_ERROR};
                    }
                };
            }

            // prepare() runs through the SDK-init aspect; the dialog is shown on the service it returns
            SocialService socialService = SocialService.getInstance();
            // The join point records the call to prepare, with socialService as its target and
            // this activity as its argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, socialService, this);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] args = {this, socialService, this, joinPoint};
            ((SocialService) aspectjUtil.handleSDKInit(new CanDoDetailShareClosure(args).linkClosureAndJoinPoint(4112))).showShareDialog(shareDialog);
        } catch (Throwable throwable) {
            // rethrow$ passes any throwable from the advice through unchanged.
            throw rethrow$(throwable);
        }
    }

    private static JoinPoint.StaticPart ajc$tjp_1;


    static {
        ajc$preClinit();
    }

    /**
     * This runs once in the static initializer, so ajc$tjp_1 is set before doShare can be called.
     */
    private static void ajc$preClinit() {
        Factory aspectFactory = new Factory("CanDoDetailActivity.java", CanDoDetailActivity.class);
        ajc$tjp_1 = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 412);
    }

    /**
     * This is the closure body that the SDK-init advice ends in, and it performs the actual
     * prepare call.
     */
    static final SocialService prepareShare(CanDoDetailActivity canDoDetailActivity, SocialService socialService, Activity activity, JoinPoint joinPoint) {
        return socialService.prepare(activity);
    }


    @Override
    public BaseShareInfo getNewBaseShareInfo(BaseShareInfo shareInfo, ShareType type) {
        // Without a loaded entry, the superclass decides the share text.
        if (detail == null) return super.getNewBaseShareInfo(shareInfo, type);
        // Sina gets the long title and the fixed share text. Every other platform gets the long
        // title and the entry's explanation. The passed object is changed in place and then
        // returned.
        if (type == ShareType.SINA) {
            String title = detail.getAct_title_long();
            String content = getResources().getString(R.string.plugin_share_content);
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
        } else {
            shareInfo.setTitle(detail.getAct_title_long());
            shareInfo.setContent(detail.getAct_explain());
        }
        return shareInfo;
    }

    @Override
    public String getShareLinkUrl() {
        String endUrl;
        boolean is_test = ConfigManager.from(getApplicationContext()).isTestEnv();
        // The host depends on the test-environment flag.
        if (is_test) {
            endUrl = "https://test-share.example/cando2/index";
        } else {
            endUrl = "https://share.example/cando2/index";
        }
        // Example: with app id 7 and actId "12", the query becomes "?&app_id=7&id=12&version="
        // followed by the app version. A null actId is added as the text "null".
        endUrl = endUrl + "?&app_id=" + AppInfo.getAppId() + "&id=" + actId;
        endUrl = endUrl + "&version=" + AppVersionUtil.getVersion(getApplicationContext());
        return endUrl;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
