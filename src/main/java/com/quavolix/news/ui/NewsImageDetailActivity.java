/*
 * Shows one news item's photo gallery full screen: a pager of images with a caption, an author
 * block with a follow button, and a bottom bar for commenting, collecting and sharing. onCreate
 * builds the views and the input bar, then initData reads the news id and calls loadData, whose
 * presenter reports back through onLoadDetailSuccess or onLoadDetailFailure. A successful load
 * fills the adapter, requests a recommendation ad and lays out the first page. After that, each
 * page change runs onPageChanged, which picks an image caption, an author follow prompt on the
 * last image, or a recommendation title past the images. The onEventMainThread handlers keep the
 * collect state, the comment count and the follow state in step with actions taken on other
 * screens.
 */
package com.quavolix.news.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.event.NewsCollectEvent;
import com.quavolix.news.event.ReplyAddedEvent;
import com.quavolix.news.presenter.NewsDetailPresenter;
import com.quavolix.news.model.NewsDetailContentModel;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.adapter.NewsImageDetailAdapter;
import com.quavolix.news.ui.helper.DragCloseHelper;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.listener.OnFollowStatusListener;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.period.base.presenter.BaseMVPActivity;
import com.oblatia.period.base.widget.DragRelativeLayout;
import com.oblatia.period.base.widget.inputbar.CollectButton;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsImageDetailActivity extends BaseMVPActivity<NewsDetailPresenter> implements NewsDetailPresenter.IView {

    /**
     * Starts the gallery for one news id, passed under the "news_id" extra that initData reads.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
     */
    public static void enterActivity(Context activity, int newsId) {
        Intent intent = new Intent();
        intent.setClass(activity, NewsImageDetailActivity.class);
        intent.putExtra("news_id", newsId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_photo_preview;
    }

    /**
     * Taken when the instance is created, not when it is shown, and handed to the share helper and
     * the collect helper as the view start time.
     */
    private long startTime = System.currentTimeMillis();
    private CustomViewPager viewPager;
    private LinearLayout topicContentLayout;
    private View titleBar;
    private ImageView leftButton;
    private TextView titleText;
    private ImageView rightButton;
    private TextView contentText;
    private CommonInputBar inputBar;

    private LoadingView loadingView;
    NewsShareHelper shareHelper;
    /**
     * Set only by bindPublisher, and only for the two accepted account types. While it is null,
     * the follow-status handler and the avatar and name taps do nothing.
     */
    NewsReviewPublisherModel publisher;
    private LoaderImageView authorAvatar, authorBadge, authorAvatarSecondary, authorBadgeSecondary;
    private TextView authorName;
    private View authorInfoLayout;
    private MyhFollowButton followButton;

    private NewsImageDetailAdapter imageAdapter;

    /**
     * Stays null until the first successful load. The reply handler and onPageChanged check for
     * null before using it.
     */
    private NewsDetailContentModel contentModel;
    /**
     * Comes from the "news_id" extra, or from a numeric "newsId" URI call parameter if one is
     * present. Every event handler matches events against it.
     */
    int newsId;
    /**
     * True between onStop and onResume. The follow-event handler reads it to choose which author
     * views to show.
     */
    private boolean paused = false;
    private NewsActionHelper collectHelper;

    /**
     * Filled from the protocol extra named "entrance". It stays -1 when that extra is absent and
     * is read back only through getEntrance.
     */
    @ActivityProtocolExtra("entrance")
    int entrance = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so this block runs
        // ahead of super.onCreate.
        bUseCustomAnimation = true;
        overridePendingTransition(R.anim.activity_preview_image_in, R.anim.activity_preview_image_out);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The order matters. initData creates imageAdapter, which bindListeners and initDragLayout
        // both use, and the share helper needs the inputBar from initViews and the newsId from
        // initData.
        initViews();
        initInputBar();
        initData();
        bindListeners();
        initDragLayout();
        shareHelper = new NewsShareHelper(this, inputBar, newsId, startTime);
        setSwipeBackEnable(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the social sharing service, so share results delivered this way
        // still reach it.
        SocialService.getInstance().onNewIntent(intent);
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        topicContentLayout = (LinearLayout) findViewById(R.id.ll_news_topic_content);
        contentText = (TextView) findViewById(R.id.tvContent);
        SkinManager.getInstance().setTextColor(contentText, R.color.black_et);
        inputBar = (CommonInputBar) findViewById(R.id.layout_news_photo_preview_input_bar);
        titleBar = findViewById(R.id.rlTitle);
        leftButton = (ImageView) findViewById(R.id.ivLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);
        rightButton = (ImageView) findViewById(R.id.ivRight);
        titleText.setVisibility(View.GONE);
        authorAvatar = (LoaderImageView) findViewById(R.id.loaderImageView);
        authorBadge = (LoaderImageView) findViewById(R.id.ivSmallView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        authorInfoLayout = findViewById(R.id.author_info_ll);
        authorName = (TextView) findViewById(R.id.author_name_tv);
        followButton = (MyhFollowButton) findViewById(R.id.author_follow_btn);
        authorAvatarSecondary = (LoaderImageView) findViewById(R.id.loaderImageView_2);
        authorBadgeSecondary = (LoaderImageView) findViewById(R.id.ivSmallView_2);

        // Hides the follow button when following is turned off. The status listener checks the
        // same setting again each time, so a status change cannot bring the button back.
        if (!NewsHomeController.getInstance().isFollowEnabled()) {
            followButton.setVisibility(View.GONE);
        }
        followButton.setOnFollowStatusListener(new OnFollowStatusListener() {
            @Override
            public void onFollowStatusChanged(int status) {
                if (!NewsHomeController.getInstance().isFollowEnabled()) {
                    followButton.setVisibility(View.GONE);
                    return;
                }
                // Writes the new status back into publisher, so onPageChanged and the follow-event
                // handler see the current value. A followed author shows the "followed" text with
                // no background; anyone else shows "follow" with the selector background.
                publisher.is_followed = status;
                if (NewsFollowStatus.isFollowed(status)) {
                    followButton.setText(R.string.has_followed);
                    followButton.setBackgroundResource(0);
                } else {
                    followButton.setText(R.string.follow);
                    followButton.setBackgroundResource(R.drawable.sel_image_follow_btn);
                }
            }
        });
    }

    private void initInputBar() {
        inputBar.setBackgroundResource(R.color.xiyou_translucent);
        inputBar.hideDivider();
        inputBar.setCollectIcons(R.drawable.news_gallery_comment_btn_favorited, R.drawable.all_comment_btn_favorited_hover);
        inputBar.setCommentIcon(R.drawable.selector_gallery_reply);
        inputBar.setShareIcon(R.drawable.selector_gallery_share);
        inputBar.setWriteCommentBackground(R.drawable.shape_image_news_write_review_bg);
        inputBar.setWriteCommentTextColor(getResources().getColor(R.color.black_c));
        inputBar.setWriteCommentText(getString(R.string.write_news_review));
        // The write-comment field opens the review screen in add mode (true). The comment icon
        // opens the same screen in view mode (false).
        inputBar.setWriteCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageReview(newsId, true);
            }
        });
        inputBar.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageReview(newsId, false);
            }
        });

        // Offline, this shows a failure toast that matches the requested action (collect or
        // un-collect) and returns false. Online, it returns whatever collectHelper.collectNews
        // returns, and that boolean goes back to CollectButton.
        inputBar.setCollectInterceptor(new CollectButton.CollectInterceptor() {
            @Override
            public boolean intercept(boolean collect) {
                boolean isConnectNetwork = NetworkUtils.isNetworkConnected(NewsImageDetailActivity.this);
                if (isConnectNetwork) {
                    return collectHelper.collectNews(NewsImageDetailActivity.this, newsId, collect, startTime, "右下角收藏");
                } else {
                    if (collect)
                        ToastUtils.showRes(NewsImageDetailActivity.this, R.string.collect_news_failed);
                    else
                        ToastUtils.showRes(NewsImageDetailActivity.this, R.string.not_collect_news_failed);
                }
                return false;
            }
        });

        // The bottom bar share passes false and its own label, while the title-bar share in
        // bindListeners passes true, so the helper can tell the two entry points apart.
        inputBar.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.show(false, "右下角分享");
            }
        });
    }

    private void initDragLayout() {
        final View contentContainer = findViewById(R.id.news_images_content_ll);
        DragRelativeLayout mImagesContainerRl = (DragRelativeLayout) findViewById(R.id.news_images_container_rl);
        // Paints the parent view with the skin's black color. The drag helper gets the adapter,
        // the parent and the content container, which it needs to drag-to-close the gallery.
        int blackColor = SkinManager.getInstance().getColor(R.color.black);
        ColorDrawable drawable = new ColorDrawable(blackColor);
        getParentView().setBackgroundDrawable(drawable);
        mImagesContainerRl.setDragListener(new DragCloseHelper(this, imageAdapter, getParentView(), contentContainer));
    }

    protected void initData() {
        Intent intent = getIntent();
        // The id defaults to 0 without the extra. A URI "newsId" parameter replaces it only when
        // it is non-empty and numeric: "123" becomes 123, while "12a" is ignored.
        newsId = intent.getIntExtra("news_id", 0);

        if (UriCallParams.hasUriCallParam(intent)) {
            String newsInd = UriCallParams.getUriCallParamValue("newsId", intent.getExtras());
            if (!StringUtils.isEmpty(newsInd) && StringUtil.isNumeric(newsInd)) {
                newsId = StringUtils.toInt(newsInd);
            }
        }

        collectHelper = NewsActionHelper.getInstance();
        // The adapter is attached before loadData, because loadData reads imageAdapter.getCount().
        imageAdapter = new NewsImageDetailAdapter(this, viewPager);
        viewPager.setAdapter(imageAdapter);
        loadData();
    }

    /**
     * Hides the content and shows the loading state first. If the adapter already holds pages, as
     * on a retry after an earlier load, it shows the content again and hides the loader. Each call
     * builds a new presenter, replacing any earlier one, and starts a detail load.
     */
    final void loadData() {
        topicContentLayout.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        if (imageAdapter.getCount() == 0) {
            topicContentLayout.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        } else {
            topicContentLayout.setVisibility(View.VISIBLE);
            loadingView.hide();
        }

        presenter = new NewsDetailPresenter(newsId, this);
        presenter.loadDetail();
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishWithAnimation();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareHelper.show(true, "右上角分享");
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    onPageChanged(i);
                    if (i == 0) {
                        setSwipeBackEnable(true);
                    } else {
                        setSwipeBackEnable(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        imageAdapter.setImageActionListener(new NewsImageDetailAdapter.ImageActionListener() {
            @Override
            public void onImageClick(int position, String url) {
                // A tap on an image toggles the caption block and the title bar together, and the
                // caption's visibility decides which way both go.
                if (topicContentLayout.getVisibility() == View.VISIBLE) {
                    topicContentLayout.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                } else {
                    topicContentLayout.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onImageLongClick(int position, String url, Bitmap b) {
                // A long press offers to save the image from its URL. The bitmap passed in is not
                // used, because saveImage fetches the image again.
                showSaveDialog(url);
            }
        });
        // Tapping the loading view after a failure retries the whole load.
        loadingView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadData();
            }
        });

        // One listener is shared by both avatars and the name. It opens the publisher's follow
        // page and ignores taps while publisher is null.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (publisher == null) return;
                ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class)
                        .jumpMyFollowActivity(context, publisher.id, null);
            }
        };
        authorAvatar.setOnClickListener(onClickListener);
        authorAvatarSecondary.setOnClickListener(onClickListener);
        authorName.setOnClickListener(onClickListener);
    }

    private void openImageReview(int newsId, boolean isAddNew) {
        NewsDetailImageReviewActivity.enterActivity(this, newsId, isAddNew);
    }

    private void loadRecommendAd() {
        // When ads are disabled, no config is given to the adapter and no recommendation ad is
        // requested.
        if (CRController.getInstance().isDisableAD()) return;

        // This instance's hashCode is used as the local stock key, which ties page-refresh
        // tracking and the ad request to this activity instance.
        int localKucunKey = hashCode();
        CRController.getInstance().addPageRefresh(CR_ID.NEWS_IMAGE_DETAIL.value(), localKucunKey);
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.NEWS_IMAGE_DETAIL)
                .withAd_pos(CR_ID.NEWS_IMAGE_DETAIL_RECOMMEND)
                .withMode(com.oblatia.app.common.config.UserManager.getInstance().getUserIdentify(getApplicationContext()))
                .withLocalKucunKey(localKucunKey)
                .withOnCRClickListener(new OnCRClickListener() {

                    @Override
                    public void onClick(CRModel adResult) {
                        // Each ad click first posts a click statistic. The jump is handed to the
                        // module stub only if ViewUtil.interceptJump did not already handle it.
                        NewsImageDetailActivity activity = NewsImageDetailActivity.this;
                        CRController.getInstance().postStatics(adResult, ACTION.CLICK);
                        //处理点击跳转
                        if (!ViewUtil.interceptJump(activity, adResult)) {
                            ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class)
                                    .handleClickAD(activity, adResult);
                        }
                    }
                })
                .build());
        // The config is given to the adapter before the request, so it is already in place when
        // recommendation models arrive.
        imageAdapter.setAdConfig(config);
        CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> map) {
                // Only the models for the recommendation position are used. A missing or empty
                // list leaves the adapter as it is, and onFail is ignored, so the gallery simply
                // has no ad page.
                List<CRModel> models = map.get(CR_ID.NEWS_IMAGE_DETAIL_RECOMMEND.value());

                if (null == models || models.isEmpty()) {
                    return;
                }
                imageAdapter.setCrData(models);
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * Sets the collect icon state and the comment count from the loaded detail.
     */
    private void setInputBarState(boolean collectStatus, int commentCount) {
        inputBar.setCollectVisible(collectStatus);
        inputBar.setCommentCount(commentCount);
    }

    private void bindPublisher(NewsReviewPublisherModel publisher) {
        // A null publisher, or an account type other than the two accepted ones, only hides the
        // avatars and badges. The publisher field is not cleared, so a publisher from an earlier
        // load is kept.
        if (publisher == null) {
            authorAvatar.setVisibility(View.GONE);
            authorBadge.setVisibility(View.GONE);
            authorAvatarSecondary.setVisibility(View.GONE);
            authorBadgeSecondary.setVisibility(View.GONE);
        } else {
            NewsUserType accountType = NewsUserType.parse(publisher.user_type);
            if (accountType == NewsUserType.OBLATIA_ACCOUNT || accountType == NewsUserType.BRAND_ACCOUNT) {
                this.publisher = publisher;
                followButton.setUserId(publisher.id);
                followButton.setUserType(publisher.user_type);
                followButton.setFollowStatus(publisher.is_followed);

                authorAvatar.setVisibility(View.VISIBLE);
                authorAvatarSecondary.setVisibility(View.VISIBLE);
                // Both avatars use the same options: a 30dp circle with a placeholder and an error
                // image, plus a corner radius from resources when the device setting turns round
                // corners on.
                int width = DensityUtil.dp2px(getApplicationContext(), 30f);

                ImageOptions options = new ImageOptions();
                options.placeholder = R.drawable.apk_mine_photo;
                options.errorHolder = R.drawable.apk_mine_photo;
                options.circle = true;
                options.width = width;
                options.height = width;
                if (DeviceUtil.isRoundCornerEnabled(getBaseContext())) {
                    options.radius = context.getResources().getInteger(R.integer.image_radius);
                }
                ImageLoaderUtils.displayImage(context, authorAvatar, publisher.avatar, options, null);
                ImageLoaderUtils.displayImage(context, authorAvatarSecondary, publisher.avatar, options, null);

                // The brand badge wins over the VIP badge. A personal V needs either a OBLATIA
                // account with is_mp_vip or isvip equal to 1.
                if (publisher.user_type == NewsUserType.BRAND_ACCOUNT.getAccountType()) {
                    authorBadge.setVisibility(View.VISIBLE);
                    authorBadge.setImageResource(R.drawable.apk_icon_blue);
                    authorBadgeSecondary.setVisibility(View.VISIBLE);
                    authorBadgeSecondary.setImageResource(R.drawable.apk_icon_blue);
                } else if ((publisher.user_type == NewsUserType.OBLATIA_ACCOUNT.getAccountType() && publisher.is_mp_vip) || publisher.isvip == 1) {
                    authorBadge.setVisibility(View.VISIBLE);
                    authorBadge.setImageResource(R.drawable.apk_personal_v);
                    authorBadgeSecondary.setVisibility(View.VISIBLE);
                    authorBadgeSecondary.setImageResource(R.drawable.apk_personal_v);
                } else {
                    authorBadge.setVisibility(View.GONE);
                    authorBadgeSecondary.setVisibility(View.GONE);
                }
                authorName.setText(publisher.screen_name);
            } else {
                authorAvatar.setVisibility(View.GONE);
                authorBadge.setVisibility(View.GONE);
                authorAvatarSecondary.setVisibility(View.GONE);
                authorBadgeSecondary.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With 0 or 1 adapter pages, nothing on the page changes. Example: 5 images plus a
     * recommendation page give a count of 6, which becomes 5. Position 5 takes the recommendation
     * branch. Position 4 is the last image and shows "5/5" with the follow prompt, unless the
     * author is already followed. Positions 0 to 3 show "1/5" to "4/5" with the avatar. Without
     * recommendations the count stays 6, so position 5 is treated as the last image.
     */
    private void onPageChanged(int position) {
        int count = imageAdapter.getCount();
        if (count <= 1) {
            return;
        }
        // On the last adapter page the title bar is forced visible, even if a tap on an image had
        // hidden it.
        if (position == count - 1) {
            titleBar.setVisibility(View.VISIBLE);
        }
        // the recommendation page is not counted as an image page
        if (imageAdapter.hasRecommends()) {
            count--;
        }
        String pageNo = "" + (position + 1) + "/" + count;
        // Positions at or past the image count are the recommendation page. It shows a fixed title
        // and hides the author views and the caption.
        if (position >= count) {
            titleText.setText("图集推荐");
            titleText.setVisibility(View.VISIBLE);
            authorInfoLayout.setVisibility(View.GONE);
            authorAvatar.setVisibility(View.GONE);
            authorBadge.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        } else if (position == count - 1 && publisher != null && !NewsFollowStatus.isFollowed(publisher.is_followed)) {
            titleText.setVisibility(View.GONE);
            // Compares the news author's user id with the logged-in user. When they match, the
            // viewer is the author, so the avatar is shown instead of the follow layout.
            int publisherUserId = contentModel == null ? 0 : contentModel.user_id;
            if (publisherUserId == com.oblatia.app.common.config.UserManager.getInstance().getUserId(NewsImageDetailActivity.this)) {
                authorInfoLayout.setVisibility(View.GONE);
                authorAvatar.setVisibility(View.VISIBLE);
            } else {
                authorInfoLayout.setVisibility(View.VISIBLE);
                authorAvatar.setVisibility(View.GONE);
            }
            authorBadge.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            updateDescription(pageNo, position + 1, count, position);
        } else {
            titleText.setVisibility(View.GONE);
            authorInfoLayout.setVisibility(View.GONE);
            authorAvatar.setVisibility(View.VISIBLE);
            authorBadge.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            updateDescription(pageNo, position + 1, count, position);
        }

    }

    /**
     * pageCount is the 1-based page number. The author and the copywriter text are added only when
     * it equals totalCount, which is the last image. The text is built as the page label, two
     * spaces, the image remark, then the author, then the copywriter on a new line if it is
     * non-empty, as in "3/5  remark".
     */
    private void updateDescription(String pageNo, int pageCount, int totalCount, int position) {
        String copywriter = "";
        String author = "";
        if (pageCount == totalCount) {
            copywriter = StringUtils.isEmpty(contentModel.copywriter) ? "" : contentModel.copywriter;
            author = StringUtils.isEmpty(contentModel.author) ? "" : contentModel.author;
        }
        String description = pageNo + "  " + imageAdapter.getImage(position).remark + author + (StringUtils.isEmpty(copywriter) ? "" : "\n" + copywriter);
        SdkUtils.setHighlightedText(getApplicationContext(), description, contentText, R.style.txt_size);
    }

    private void showSaveDialog(String url) {
        // The dialog has a single entry, so only selecting position 0 starts the save.
        List<DialogItem> list = new ArrayList<DialogItem>();
        DialogItem dateInfo = new DialogItem();
        dateInfo.title = "保存图片";
        list.add(dateInfo);
        ListPickerDialog dateDialog = new ListPickerDialog(this, list);
        dateDialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, String text) {
                if (position == 0) saveImage(url);
            }
        });
        dateDialog.show();
    }

    private void saveImage(String url) {
        // Fetches the decoded image through the Fresco pipeline, with progressive rendering on.
        // Callbacks run on the UI thread through the immediate executor, so the toasts and the
        // album save happen on the main thread.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> fetchDecodedImage = imagePipeline.fetchDecodedImage(imageRequest, this);
        fetchDecodedImage.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    ToastUtils.show(getApplicationContext(), "保存图片失败");
                    return;
                }
                if (!FileUtils.hasSdcard()) {
                    ToastUtils.show(getApplicationContext(), "请插入SD卡后再进行操作");
                    return;
                }
                // The success message is shown before saveToAlbum runs. A null bitmap or a missing
                // SD card stop earlier with their own message, and a fetch failure shows the failure message.
                ToastUtils.show(getApplicationContext(), "已保存到手机相册");
                PhotoController.getInstance(getApplicationContext()).saveToAlbum(NewsImageDetailActivity.this, bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                ToastUtils.show(getApplicationContext(), "保存图片失败");
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    /**
     * The exit transition is set right after finish, so both the back key and the left title
     * button close the gallery with the preview-out animation.
     */
    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_preview_image_out);
    }

    /**
     * Ignores events for other news. A failed action sets the opposite of what was requested,
     * returning the icon to its previous state; a success sets the requested state. Example: a
     * failed collect (isCollect true) ends with setCollectVisible(false).
     */
    public void onEventMainThread(NewsCollectEvent event) {
        if (event.getNewsId() != newsId) {
            return;
        }
        if (!event.success) {
            inputBar.setCollectVisible(!event.isCollect());
        } else {
            inputBar.setCollectVisible(event.isCollect());
        }
    }

    public void onEventMainThread(ReplyAddedEvent event) {
        // Only top-level replies to this news, where parentId is 0 or less, are counted. Replies
        // that arrive before the detail has loaded are ignored because contentModel is still null.
        if (event.getNewsId() != newsId || event.getParentId() > 0) return;
        if (event.success && contentModel != null) {
            contentModel.review_count++;
            inputBar.setCommentCount(contentModel.review_count);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }

    public void onEventMainThread(MyhFollowEvent event) {
        // The status is parsed before the success check. Only successful events for the current
        // publisher update publisher.is_followed.
        NewsFollowStatus followStatus = MyhFollowButton.parseFollowStatus(event);
        if (!event.success) {
            return;
        }
        if (publisher == null || publisher.id != event.uid) {
            return;
        }
        publisher.is_followed = followStatus.getValue();
        int position = viewPager.getCurrentItem();
        // Views change only on the last image or later. Example: 6 pages with recommendations give
        // a count of 5, so position 3 returns and positions 4 and 5 continue. An empty gallery
        // returns.
        int count = imageAdapter.getCount();
        if (imageAdapter.hasRecommends()) {
            count--;
        }
        if (count <= 0) return;
        if (position < count - 1) return;
        int publisherUserId = contentModel == null ? 0 : contentModel.user_id;
        if (publisherUserId == UserManager.getInstance().getUserId(getBaseContext())) {
            return;
        }
        // A follow that arrives while the screen is visible shows the author info layout. One that
        // arrives while stopped shows the avatar and badge instead. An unfollow always shows the
        // author info layout.
        if (NewsFollowStatus.isFollowed(followStatus.getValue())) {
            if (!paused) {
                authorInfoLayout.setVisibility(View.VISIBLE);
                authorAvatar.setVisibility(View.GONE);
                authorBadge.setVisibility(View.GONE);
            } else {
                authorInfoLayout.setVisibility(View.GONE);
                authorAvatar.setVisibility(View.VISIBLE);
                authorBadge.setVisibility(View.VISIBLE);
            }
        } else {
            authorInfoLayout.setVisibility(View.VISIBLE);
            authorAvatar.setVisibility(View.GONE);
            authorBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadDetailSuccess(NewsDetailModel model) {
        try {
            loadingView.setStatus(0);
            contentModel = model.news_detail;
            shareHelper.updateFromDetail(model);
            // The adapter is filled before the ad request and onPageChanged(0), because both read
            // the adapter's pages.
            imageAdapter.bindData(contentModel.images, model.news_recommend, contentModel.id, model.cust);
            loadRecommendAd();
            onPageChanged(0);
            setInputBarState(model.is_favorite, contentModel.review_count);
            bindPublisher(model.publisher);
            // Sharing is offered only when a share body exists and the adapter has pages. The
            // title-bar button becomes INVISIBLE rather than GONE, so the title bar keeps its
            // layout.
            if (model.share_body != null && imageAdapter.getCount() > 0) {
                inputBar.setShareVisible(model.share_body.is_share);
                if (model.share_body.is_share) {
                    rightButton.setVisibility(View.VISIBLE);
                } else {
                    rightButton.setVisibility(View.INVISIBLE);
                }
            } else {
                rightButton.setVisibility(View.INVISIBLE);
                inputBar.setShareVisible(false);
            }
            loadingView.hide();
            topicContentLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    @Override
    public void onLoadDetailFailure(Throwable e) {
        // Without a network the no-network state is shown; otherwise the no-data state. Either way
        // the content block is hidden, the loading view's tap retries, and the error is passed on
        // to the news-deletion handler.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
        topicContentLayout.setVisibility(View.GONE);
        NewsUtils.handleNewsDeleteError(this, newsId, e);
    }

    public int getEntrance() {
        return entrance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The input bar's panel is released when the activity is destroyed.
        releaseInputBar();
    }

    protected void releaseInputBar() {
        // The null check and the reset to null make a second call do nothing.
        if (inputBar != null) {
            inputBar.releasePanel();
            inputBar = null;
        }
    }
}
