/*
 * Binds one ad record (CRModel), held by a subclass, to the many feed item views: it fills in
 * title, avatar, tag, close button, images and dividers, installs click listeners, and posts show
 * and click statistics through CRController. Subclasses supply text and image URLs through the
 * abstract getters and implement the per-screen entry points. The shared handle…ItemView helpers
 * then combine setDividerView, setTuiguangTag or setAdTag, setCloseImageView and setBigImage.
 * Clicks go through handleClick, which lets ViewUtil.interceptJump veto the listener, posts a
 * CLICK statistic and sets the model's isClicked flag; later binds read that flag to gray the text
 * when the ad config's clicked_gray is 1. Most bind helpers catch every exception, so a failure
 * part-way leaves a row only partly bound instead of crashing the list.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.listener.IGetItemTypeBySpace;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.video.CRFeedsVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.FeedsRectVideoItemView;
import com.quavolix.crsdk.view.FeedsSquareItemView;
import com.quavolix.crsdk.view.FeedsVTItemView;
import com.quavolix.crsdk.view.FeedsVTVideoItemView;
import com.quavolix.crsdk.view.IconCRContainer;
import com.quavolix.crsdk.view.RightPicTextItemView;
import com.quavolix.crsdk.view.TopAlignImageSpan;
import com.quavolix.crsdk.view.base.CRBaseBottomView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.holder.FeedsIconHolder;
import com.quavolix.crsdk.view.holder.FeedsNoSponsorHolder;
import com.quavolix.crsdk.view.holder.FeedsRecommendHolder;
import com.quavolix.crsdk.view.holder.FeedsRectHolder;
import com.quavolix.crsdk.view.holder.RecyclerRectVideoholder;
import com.quavolix.crsdk.view.live.CRPeriodLiveItemView;
import com.quavolix.crsdk.view.live.CRPregnancyLiveItemView;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.tabvideo.FeedsTabVideoItemView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * Each subclass wraps one CRModel at one list position. Instance helpers read mCRModel and
 * mPosition, while the static helpers take the model and position as arguments, so callers without
 * an instance can use them too.
 */
public abstract class AbDataModel {
    /**
     * Current adapter position of this item. The recycler setDividerView uses it as the lookup
     * index, the close button passes it to the remove listener, and the video binds use it as the
     * key into the config's play status map.
     */
    public int mPosition;
    /**
     * 原始位置（老数组）的position
     */
    public int mOldPosition;
    /**
     * The ad being bound. This class sets its isClicked and isHadShow flags, and later binds of
     * the same model instance read them back.
     */
    protected CRModel mCRModel;
    public boolean mIsClose;
    /**
     * Height stored by setViewHeight and returned by getViewHeight. Nothing else in this class
     * reads it.
     */
    private int mViewHeight;
    /**
     * Background choices for setBigImage. BLACK_F uses black_f as placeholder, and also as
     * background once a bitmap has loaded through the listener. WHITE_AN adds a white_an
     * background. ALL_BLACK uses all_black for both background and placeholder.
     */
    public static final int IMAGE_BG_TYPE_BLACK_F = 1;
    public static final int IMAGE_BG_TYPE_WHITE_AN = 2;
    /*全黑色背景*/
    public static final int IMAGE_BG_TYPE_ALL_BLACK = 3;

    /**
     * The current and old positions both start at the given value. Only mPosition is returned by
     * getPosition, and only mPosition is used by the bind helpers here.
     */
    public AbDataModel(CRModel mCRModel, int position) {
        this.mCRModel = mCRModel;
        mPosition = position;
        mOldPosition = position;
    }

    /**
     * Returns the same model instance the helpers mutate, so flags read through it reflect clicks
     * and shows already recorded.
     */
    public CRModel getCRModel() {
        return mCRModel;
    }

    public int getPosition() {
        return mPosition;
    }


    /**
     * Shortcut with no video view. For a video-type model the path below then does nothing,
     * because only a non-null view can route a video click.
     */
    public void handleClick(CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
        handleClick(null, crRequestConfig, onCRClickListener);

    }

    /**
     * Video ads never reach the listener here. ViewUtil.clickAdVideo handles them with the
     * player's reported status, and nothing happens at all when videoView is null. Other ads take
     * the reporting click path with isReport true, so a CLICK statistic is posted.
     */
    public void handleClick(CRFeedsVideoView videoView, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
        if (mCRModel.isVideoType()) {
            if (videoView != null) {
                ViewUtil.clickAdVideo(videoView.getContext(), mCRModel, videoView.reportStatus(), false);
            }
        } else {
            handleClick(crRequestConfig, onCRClickListener, true);
        }
    }

    /**
     * Order of steps: interceptJump may take over the click, in which case the listener is
     * skipped, but the statistic and the isClicked flag are still applied. config must be
     * non-null, because getActivity is called on it directly; any exception ends the method inside
     * the catch, after only a printed stack trace.
     */
    public void handleClick(CRRequestConfig config, OnCRClickListener onCRClickListener, boolean isReport) {
        try {
            if (!ViewUtil.interceptJump(config.getActivity(), mCRModel)) {
                if (onCRClickListener != null) {
                    onCRClickListener.onClick(mCRModel);
                }
            }
            if (isReport) {
                CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
            }
            mCRModel.isClicked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static counterpart for callers holding only a CRModel. The position argument is accepted but
     * not used anywhere on the click path.
     */
    public static void handleClick(CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, CRModel crModel, int mPosition) {
        handleClick(null, crRequestConfig, onCRClickListener, crModel, mPosition);
    }

    /**
     * Unlike the instance version, a null config sends even a video ad down the plain click path
     * with reporting on. A video ad with a config goes to ViewUtil.clickAdVideo only when
     * videoView is non-null; otherwise the click is dropped.
     */
    public static void handleClick(CRFeedsVideoView videoView, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, CRModel crModel, int mPosition) {
        if (crRequestConfig == null || !crModel.isVideoType()) {
            handleClick(crRequestConfig, onCRClickListener, true, crModel);
        } else {
            if (videoView != null) {
                ViewUtil.clickAdVideo(videoView.getContext(), crModel, videoView.reportStatus(), false);
            }
        }
    }

    /**
     * Accepts a null config, in which case it passes a null activity to interceptJump. Exceptions
     * are swallowed without any output, so a failed click leaves no trace in the log.
     */
    public static void handleClick(CRRequestConfig config, OnCRClickListener onCRClickListener, boolean isReport, CRModel crModel) {
        try {
            if (!ViewUtil.interceptJump(config == null ? null : config.getActivity(), crModel)) {
                if (onCRClickListener != null) {
                    onCRClickListener.onClick(crModel);
                }
            }
            if (isReport) {
                CRController.getInstance().postStatics(crModel, ACTION.CLICK);
            }
            crModel.isClicked = true;
        } catch (Exception e) {
        }
    }

    /**
     * Binds the close button with this item's current mPosition. Pass the item's video view so
     * that a close also stops the countdown and releases the player.
     */
    public void setCloseImageView(View v_close, CRCommonVideoView view, OnCRRemoveListener removeListener) {
        setCloseImageView(mCRModel, view, mPosition, v_close, removeListener);
    }

    /**
     * The close button shows only when has_shut_action is 1; any other value hides it with GONE,
     * so it takes no space. The position is captured when the listener is installed, so a moved
     * item must be rebound before its close reports the new index. With no removeListener the tap
     * does nothing, not even stopping the video.
     */
    public static void setCloseImageView(CRModel crModel, CRCommonVideoView view, int position, View v_close, OnCRRemoveListener removeListener) {
        if (crModel.has_shut_action == 1) {
            v_close.setVisibility(View.VISIBLE);
            v_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeListener != null) {
                        if (view != null) {
                            view.stopAdCountDownTimer();
                            view.releasePlayer();
                        }
                        removeListener.onRemoveAD(position);
                    }
                }
            });
        } else {
            v_close.setVisibility(View.GONE);
        }
    }

    /**
     * @功能:设置大图，原图显示
     */
    public static void setBigImage(Context context, final String url, final ViewGroup container, final LoaderImageView loaderImageView,
                                   final ImageSize limitSize, final int imageWidth, final int imageBgType, boolean actualSize, CRModel crModel) {
        // Delegates with a fade duration of 0, which selects the non-fade loading calls in the
        // full overload.
        setBigImage(context, url, container, loaderImageView, limitSize, imageWidth, imageBgType, actualSize, crModel, 0);

    }

    /**
     * @功能:设置大图，原图显示
     */
    public static void setBigImage(Context context, final String url, final ViewGroup container, final LoaderImageView ivImage,
                                   final ImageSize limitSize, final int imageWidth, final int imageBgType, boolean actualSize, CRModel crModel, int fadeDuration) {
        // 加载大图，按locationURL中的图片的宽高等比例加载
        ImageSize lastSize = null;
        // With actualSize set, the width and height are parsed from the URL. A null result means
        // the URL carries no size, and the code falls back to limitSize below.
        if (actualSize) {
            lastSize = UrlUtil.getImageWHByUrl(url);
        }
        // The URL size is used only for "myad" sources. For others, size is limitSize itself, so
        // the over-limit check below compares limitSize with itself. That check is false, and the
        // height takes limitSize's ratio either way.
        final boolean flag = lastSize != null && crModel.source.equals("myad");
        final ImageSize size = flag
                ? lastSize
                : limitSize;
        // 设置高度
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        lp.width = imageWidth;

        // A "myad" ad with a URL size keeps its own ratio even when it is taller than the limit.
        // Example: imageWidth 720 with a URL size of 1080x608 gives 608 * 720 / 1080 = 405.
        // Integer division truncates any remainder.
        if (flag && crModel.source.equals("myad") || !checkImageWHOverLimit(limitSize, size)) {
            int imgHeight = size.getHeight() * imageWidth / size.getWidth();
            lp.height = imgHeight;
        } else {
            lp.height = limitSize.getHeight() * imageWidth
                    / limitSize.getWidth();
        }
        ivImage.setLayoutParams(lp);
        // "myad" models, even those without a URL size, are loaded straight into the view at the
        // computed size. Every other source goes through a listener that resizes the view from the
        // decoded bitmap.
        if (flag || crModel.source.equals("myad")) {
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.FIT_XY;
            options.height = lp.height;
            options.width = lp.width;
            options.animated = true;
            if (imageBgType == IMAGE_BG_TYPE_ALL_BLACK) {
                options.bgholder = R.color.all_black;
                options.placeholder = R.color.all_black;
            } else if (imageBgType == IMAGE_BG_TYPE_WHITE_AN) {
                options.bgholder = R.color.white_an;
                options.placeholder = R.color.black_f;
            } else {
                options.placeholder = R.color.black_f;
            }
            // The failure placeholder is added on top of the colours chosen just above.
            ViewUtil.setFailedPlaceholder(options);
            // The optional container gets exactly the image view's width and height, so the two
            // stay the same size.
            if (container != null) {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = lp.height;
                layoutParams.width = lp.width;
                container.setLayoutParams(layoutParams);
            }
            if (fadeDuration > 0) {
                options.fadeDuration = fadeDuration;
                ImageLoader.getInstance().displayImage(context, ivImage, url, options, null);
            } else {
                ImageLoader.getInstance().displayImage(context, ivImage, url, options, null);

            }
        } else {
            // For this path the first layout pass used limitSize's ratio. The listener measures
            // again once the real bitmap is known, so the final height can differ from the one set
            // above.
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.animated = true;
            ViewUtil.setFailedPlaceholder(imageOptions);
            // The callback captures ivImage, imageWidth, limitSize, imageBgType and container from
            // the call, so it sizes whatever view it was started for, even if that view is rebound
            // meanwhile.
            ImageLoadListener imageLoadListener = new ImageLoadListener() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
                    try {
                        if (bitmap != null) {
                            if (ivImage != null) {
                                // The decoded bitmap's pixel size replaces any URL size. A null
                                // bitmap or null view is ignored, and any exception in resizing
                                // only prints a stack trace.
                                ImageSize bitmapSize = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
                                ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                                layoutParams.width = imageWidth;
                                // Example with limit 640x360 and imageWidth 320. A 640x480 bitmap
                                // is taller than the limit (640 * 480 / 360 = 853 > 640), so its
                                // height is clamped to 360 * 320 / 640 = 180. A 640x300 bitmap
                                // keeps its own ratio: 320 * 300 / 640 = 150.
                                if (!checkImageWHOverLimit(limitSize, bitmapSize)) {
                                    layoutParams.height = imageWidth * bitmapSize.getHeight()
                                            / bitmapSize.getWidth();
                                } else {
                                    layoutParams.height = imageWidth * limitSize.getHeight()
                                            / limitSize.getWidth();
                                }
                                ivImage.setLayoutParams(layoutParams);
                                // The background is applied only after a successful load: directly
                                // for all_black, and through SkinManager for the two skinnable
                                // colours.
                                if (imageBgType == IMAGE_BG_TYPE_ALL_BLACK) {
                                    ivImage.setBackgroundResource(R.color.all_black);
                                } else if (imageBgType == IMAGE_BG_TYPE_WHITE_AN) {
                                    SkinManager.getInstance().setBackground((View) ivImage, R.color.white_an);
                                } else {
                                    SkinManager.getInstance().setBackground((View) ivImage, R.color.black_f);
                                }
                                if (container != null) {
                                    ViewGroup.LayoutParams vLayoutParams = container.getLayoutParams();
                                    vLayoutParams.height = layoutParams.height;
                                    vLayoutParams.width = layoutParams.width;
                                    container.setLayoutParams(vLayoutParams);
                                }
                                // The bitmap is set last, after the size and background, so it
                                // appears in its final frame.
                                ivImage.setImageBitmap(bitmap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(int current, int count) {

                }

                @Override
                public void onFail(String url, Object... extra) {
                    // On failure the view shows the black_f colour instead of an image, and the
                    // layout size set before the load is kept.
                    ivImage.setImageResource(R.color.black_f);
                }

                @Override
                public void onExtend(Object... extra) {

                }
            };
            // With a fade, displayImage binds into the view and also calls the listener. Without a
            // fade, loadImage is given no view, so the picture reaches the screen only through the
            // listener's setImageBitmap.
            if (fadeDuration > 0) {
                imageOptions.fadeDuration = fadeDuration;
                ImageLoader.getInstance().displayImage(context, ivImage, url, imageOptions, imageLoadListener);
            } else {
                ImageLoader.getInstance().loadImage(context, url, imageOptions, imageLoadListener);

            }
        }
    }

    /**
     * @功能:设置大图，原图显示
     */
    public static void setBigImage(Context context, final String url, final ViewGroup container, final LoaderImageView loaderImageView,
                                   final ImageSize limitSize, final int imageWidth, final int imageBgType, CRModel crModel) {
        // Overload without a fade. It continues to the next overload with fadeDuration 0.
        setBigImage(context, url, container, loaderImageView, limitSize, imageWidth, imageBgType,
                crModel, 0);
    }

    /**
     * @功能:设置大图，原图显示
     */
    public static void setBigImage(Context context, final String url, final ViewGroup container, final LoaderImageView loaderImageView,
                                   final ImageSize limitSize, final int imageWidth, final int imageBgType, CRModel crModel, int fadeDuration) {
        // Always asks for the URL-derived size, by passing actualSize as true.
        setBigImage(context, url, container, loaderImageView, limitSize, imageWidth, imageBgType,
                true, crModel, fadeDuration);
    }

    /**
     * Uses the same sizing rule as the URL version, but takes the size from the drawable's
     * intrinsic dimensions. The drawable is set synchronously, with no loader involved.
     */
    public final void setBigImage(Drawable d, final LoaderImageView loaderImageView,
                                  final ImageSize limitSize, final int imageWidth, final int imageBgType) {
        // 按图片的宽高等比例加载
        ImageSize imageSize = new ImageSize(d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // 设置高度
        ViewGroup.LayoutParams lp = loaderImageView.getLayoutParams();
        lp.width = imageWidth;
        // Example: a 200x100 drawable with imageWidth 400 and a 16:9 limit is not over the limit,
        // so its height is 100 * 400 / 200 = 200.
        if (!checkImageWHOverLimit(limitSize, imageSize)) {
            int imgHeight = imageSize.getHeight() * imageWidth
                    / imageSize.getWidth();
            lp.height = imgHeight;
        } else {
            lp.height = limitSize.getHeight() * imageWidth
                    / limitSize.getWidth();
        }
        loaderImageView.setLayoutParams(lp);
        loaderImageView.setImageDrawable(d);
        // The background follows the same three-way imageBgType choice as the listener in the URL
        // version.
        if (imageBgType == IMAGE_BG_TYPE_ALL_BLACK) {
            loaderImageView.setBackgroundResource(R.color.all_black);
        } else if (imageBgType == IMAGE_BG_TYPE_WHITE_AN) {
            SkinManager.getInstance().setBackground((View) loaderImageView, R.color.white_an);
        } else {
            SkinManager.getInstance().setBackground((View) loaderImageView, R.color.black_f);
        }
    }

    /**
     * 检查图片的宽高是否超过指定的宽高
     */
    protected static boolean checkImageWHOverLimit(ImageSize limitedSize, ImageSize imageSize) {
        // Compares aspect ratios by cross-multiplying in integer arithmetic. The result is true
        // when the image is taller for its width than the limit, that is when limitW * imageH /
        // limitH > imageW. Example: limit 600x400 with image 300x250 gives 600 * 250 / 400 = 375 >
        // 300, so the image is over the limit. limitedSize's height must be non-zero.
        return limitedSize.getWidth() * imageSize.getHeight() / limitedSize.getHeight() > imageSize.getWidth();
    }

    //==============================================下方为信息流，首页等等================================
    public abstract String getTitle();

    /**
     * Each subclass implements these content accessors. The bind helpers take titles, user names,
     * body text, grid URLs and main image URLs through them, apart from the few places that read
     * mCRModel's content or sub_title directly.
     */
    public abstract List<String> getGridImageUrls();

    public abstract String getUserName();

    public abstract String getUserAvatar();

    public abstract String getContent();

    public abstract String getMainImageUrl();

    /**
     * When StringUtils.isNull reports the text as absent, the view is hidden with GONE, so an
     * empty title collapses instead of leaving a blank line. Otherwise the view is made visible
     * again, which undoes a hide left by a recycled row.
     */
    public void setTitleView(TextView ts, String oldStr) {
        if (StringUtils.isNull(oldStr)) {
            ts.setVisibility(View.GONE);
        } else {
            ts.setVisibility(View.VISIBLE);
            ts.setText(oldStr);
        }
    }

    /**
     * 设置头像
     */
    public void setIvAvatar(Context context, LoaderImageView loaderImageView, boolean isShowAvatar, final int radius) {
        // The avatar is decoded square, with radius used as both width and height. A missing
        // avatar URL is replaced by an empty string rather than passed as null.
        if (isShowAvatar) {
            loaderImageView.setVisibility(View.VISIBLE);
            String avatar = getUserAvatar();
            String fullUrl = StringUtils.isNull(avatar) ? "" : avatar;
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.animated = true;
            imageOptions.placeholder = R.drawable.apk_first_meetyouicon_home;
            imageOptions.failholder = R.drawable.apk_first_meetyouicon_home;
            imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
            imageOptions.height = radius;
            imageOptions.width = radius;
            imageOptions.progressive = true;
            ImageLoader.getInstance().displayImage(context, loaderImageView,
                    fullUrl, imageOptions, null);
        } else {
            loaderImageView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示TextTag
     */
    private static boolean showTextTag(boolean isTag, CRModel crModel) {
        // Chooses between a text tag and an icon tag. It returns true (text) when isTag is false,
        // when the model has no recommed_icon, or when iconpos is "right". Only isTag true, with
        // an icon and a non-right iconpos, returns false, which makes setAdTag draw the icon
        // inline. && binds tighter than ||, so the last clause means iconpos is present and equal
        // to "right".
        return !isTag || StringUtils.isNull(crModel.recommed_icon) || !StringUtils.isNull(crModel.iconpos) && crModel.iconpos.equals("right");
    }


    /**
     * 设置推广标识
     */
    public static void setAdTag(final Context context, View parentView, CRModel crModel, TextView tvTuiguang, boolean isTag, TextView tvContent, final String content, int topViewHeight) {
        // On the text path the model's tag string is shown and the parent bottom view is told it
        // needs no custom tag. On the icon path the text tag is hidden and recommed_icon is
        // loaded, then drawn at the start of the content text.
        boolean showTag = showTextTag(isTag, crModel);
        if (showTag) {
            String tag = crModel.getTag();
            tvTuiguang.setText(tag);
            // News-detail recommendation slots keep the tag view visible even when the tag string
            // is empty. Everywhere else an empty tag hides it.
            if (crModel.position == CR_ID.NEWS_DETAIL_RECOMMEND_ITEM.value()) {
                //新闻资讯固定显示tag标签
                tvTuiguang.setVisibility(View.VISIBLE);
            } else {
                tvTuiguang.setVisibility(!TextUtils.isEmpty(tag) ? View.VISIBLE : View.GONE);
            }

            if (parentView instanceof CRBaseBottomView) {
                ((CRBaseBottomView) parentView).setNeedCustomTag(false);
            }
        } else {
            // The bottom view is switched to its custom tag before the icon loads. If the load
            // fails, onFail restores the text tag.
            if (parentView instanceof CRBaseBottomView) {
                ((CRBaseBottomView) parentView).setNeedCustomTag(true);
            }
            tvTuiguang.setVisibility(View.GONE);
            ImageOptions options = new ImageOptions();
            ImageLoadListener imageLoadListener = new ImageLoadListener() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
                    if (bitmap != null && tvContent != null) {
                        // With a positive topViewHeight the icon is scaled to that height, keeping
                        // its ratio. Example: a 60x30 bitmap with topViewHeight 51 gives dp = 30 /
                        // 51 ≈ 0.588 and new_w = (int)(60 / 0.588) = 102, so the icon becomes
                        // 102x51. If zoomBitmap returns null, the unscaled bitmap is used.
                        if (topViewHeight > 0) {
                            int width = bitmap.getWidth();
                            float height = bitmap.getHeight();
                            float dp = height / topViewHeight;
                            int new_w = (int) (width / dp);
                            Bitmap scaledBitmap = BitmapUtil.zoomBitmap(bitmap, new_w, topViewHeight);
                            if (scaledBitmap != null) {
                                bitmap = scaledBitmap;
                            }
                        }
                        // "[tag]" is five characters. The image span covers indexes 0 to 5 and is
                        // drawn in their place, leaving the space as a gap before the content. The
                        // content argument replaces whatever text tvContent held, so callers pass
                        // the same title they set there.
                        SpannableString spannableString = new SpannableString("[tag] " + content);
                        TopAlignImageSpan imageSpan = new TopAlignImageSpan(context, bitmap);
                        // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its
                        // start, but not over text inserted at its end.
                        spannableString.setSpan(imageSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        tvContent.setText(spannableString);
                        tvContent.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgress(int current, int count) {

                }

                @Override
                public void onFail(String url, Object... extra) {
                    // If the icon cannot be loaded, the text tag is shown again, so the ad keeps a
                    // visible label.
                    if (tvTuiguang != null) {
                        tvTuiguang.setText(crModel.getTag());
                        tvTuiguang.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onExtend(Object... extra) {

                }
            };
            // Loaded with default options. The bitmap is used only through the listener and is
            // never bound to a view by this call.
            ImageLoader.getInstance().loadImage(context, crModel.recommed_icon, options, imageLoadListener);
        }
    }

    /**
     * 设置推广标识
     */
    public void setTuiguangTag(Context context, View parentView, TextView tvTuiguang, boolean isTag, TextView tvContent, final String content, int topViewHeight) {
        // Instance wrapper that binds the tag for this item's model. parentView may be a
        // CRBaseBottomView, which is then told whether it must draw its own tag.
        setAdTag(context, parentView, mCRModel, tvTuiguang, isTag, tvContent, content, topViewHeight);
    }

    /**
     * 设置推广标识
     */
    public void setTuiguangTag(Context context, TextView tvTuiguang, boolean isTag, TextView tvContent, final String content, int topViewHeight) {
        // Same as above but with no parent view, so no bottom view is notified.
        setAdTag(context, null, mCRModel, tvTuiguang, isTag, tvContent, content, topViewHeight);
    }

    /**
     * @param isShowLowBaseLine 是否显示底部View
     * @param isShowTopBaseLine 是否显示顶部View
     */
    public final void setDividerView(boolean isShowLowBaseLine, View lowBaseLine, boolean isShowTopBaseLine, View topBaseLine) {
        // Simple form for item types whose callers decide divider visibility with flags instead of
        // the adapter. A null view is skipped.
        if (lowBaseLine != null) {
            if (isShowLowBaseLine) {
                lowBaseLine.setVisibility(View.VISIBLE);
            } else {
                lowBaseLine.setVisibility(View.GONE);
            }
        }
        if (topBaseLine != null) {
            if (isShowTopBaseLine) {
                topBaseLine.setVisibility(View.VISIBLE);
            } else {
                topBaseLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter-driven divider choice for ListView feeds that mix ads into an original adapter. The
     * top views sit above this ad and the low views below it. Without an adapter all four views
     * are hidden. When the original adapter does not implement IGetItemTypeBySpace, only baselines
     * are used: the top line shows when upIsOrginalLastItem is true, and the low line shows unless
     * this is the last row.
     */
    public static void setDividerView(FeedsAdapter mAdapter, View lowBaseLine, View topBaseLine, View lowSpace, View topSpace, int currentPosition) {
        if (mAdapter == null) {
            if (topSpace != null) {
                topSpace.setVisibility(View.GONE);
            }
            if (lowSpace != null) {
                lowSpace.setVisibility(View.GONE);
            }
            if (topBaseLine != null) {
                topBaseLine.setVisibility(View.GONE);
            }
            if (lowBaseLine != null) {
                lowBaseLine.setVisibility(View.GONE);
            }
            return;
        }
        // Both values are queried once up front and reused by every branch below.
        boolean upIsOij = mAdapter.upIsOrginalLastItem(currentPosition);
        boolean currentIsLast = mAdapter.currentIsLast(currentPosition);
        if (mAdapter.getOrginalAdapter() instanceof IGetItemTypeBySpace) {
            IGetItemTypeBySpace.Type curOrgItemType = IGetItemTypeBySpace.Type.NORMAL;
            IGetItemTypeBySpace orgAdapter = (IGetItemTypeBySpace) mAdapter.getOrginalAdapter();
            // A null object at a position is treated as an item of the original adapter, and its
            // type is looked up through getOriginalPosition. The type of the row above drives the
            // top decoration. It stays NORMAL when this is row 0, or when the row above is not an
            // original item.
            if (currentPosition != 0 && mAdapter.getObject(currentPosition - 1) == null) {
                curOrgItemType = orgAdapter.getItemTypeBySpace(mAdapter.getOriginalPosition(currentPosition - 1));
            }
            if (topBaseLine != null) {
                topBaseLine.setVisibility(curOrgItemType == IGetItemTypeBySpace.Type.NORMAL && upIsOij ? View.VISIBLE : View.GONE);
            }
            if (topSpace != null) {
                topSpace.setVisibility(curOrgItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE && upIsOij ? View.VISIBLE : View.GONE);
            }

            // When the row below is an original item, its type overrides the top choices just
            // made. The top line then shows only if the row above is NORMAL, the row below is
            // SEPARATOR or INDEPENDENT_TYPE, and the row below is not the original first item. The
            // top space shows only if the row above is INDEPENDENT_TYPE and the row below is
            // SEPARATOR.
            if (!currentIsLast) {
                if (mAdapter.getObject(currentPosition + 1) == null) {
                    IGetItemTypeBySpace.Type downOrgItemType = orgAdapter.getItemTypeBySpace(mAdapter.getOriginalPosition(currentPosition + 1));
                    if (topBaseLine != null) {
                        topBaseLine.setVisibility(
                                curOrgItemType == IGetItemTypeBySpace.Type.NORMAL
                                        && (downOrgItemType == IGetItemTypeBySpace.Type.SEPARATOR || downOrgItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE)
                                        && mAdapter.getOriginalPosition(currentPosition + 1) != 0 ? View.VISIBLE : View.GONE);
                    }
                    if (topSpace != null) {
                        topSpace.setVisibility(
                                curOrgItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE
                                        && downOrgItemType == IGetItemTypeBySpace.Type.SEPARATOR ? View.VISIBLE : View.GONE);
                    }
                }
            }
            // Bottom decoration: nothing under the last row, a plain line when the next row is
            // another non-original row, and otherwise a choice driven by the next original item's
            // type.
            if (currentIsLast) {
                if (lowBaseLine != null) {
                    lowBaseLine.setVisibility(View.GONE);
                }
                if (lowSpace != null) {
                    lowSpace.setVisibility(View.GONE);
                }
            } else if (mAdapter.getObject(currentPosition + 1) != null) {
                if (lowBaseLine != null) {
                    lowBaseLine.setVisibility(View.VISIBLE);
                }
                if (lowSpace != null) {
                    lowSpace.setVisibility(View.GONE);
                }
            } else {
                // The next row is an original item here, so its type is looked up by its original
                // index.
                IGetItemTypeBySpace.Type nextOrgItemType = orgAdapter.getItemTypeBySpace(mAdapter.getOriginalPosition(currentPosition + 1));
                // A NORMAL item below gets a line. Any other type hides the line and may use the
                // space instead.
                if (nextOrgItemType == IGetItemTypeBySpace.Type.NORMAL) {
                    if (lowBaseLine != null) {
                        lowBaseLine.setVisibility(View.VISIBLE);
                    }
                    if (lowSpace != null) {
                        lowSpace.setVisibility(View.GONE);
                    }
                } else {
                    if (lowBaseLine != null) {
                        lowBaseLine.setVisibility(View.GONE);
                    }
                    if (lowSpace != null) {
                        // The space appears only before an INDEPENDENT_TYPE item, and only when
                        // the row above is not NORMAL, this is row 0, or the next item is the
                        // original adapter's first. Example: row above NORMAL, position 5, next
                        // original index 3 of type INDEPENDENT_TYPE gives GONE; the same case with
                        // next original index 0 gives VISIBLE.
                        lowSpace.setVisibility((curOrgItemType != IGetItemTypeBySpace.Type.NORMAL || currentPosition == 0 || mAdapter.getOriginalPosition(currentPosition + 1) == 0)
                                && nextOrgItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE
                                ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } else {
            // Fallback without item types: only the adapter's last-row and item-above answers
            // matter, and both spaces stay hidden.
            if (lowBaseLine != null) {
                lowBaseLine.setVisibility(currentIsLast ? View.GONE : View.VISIBLE);
            }
            if (topBaseLine != null) {
                topBaseLine.setVisibility(upIsOij ? View.VISIBLE : View.GONE);
            }
            if (lowSpace != null) {
                lowSpace.setVisibility(View.GONE);
            }
            if (topSpace != null) {
                topSpace.setVisibility(View.GONE);
            }
        }
    }

    /**
     * RecyclerView twin of the static version, reading this item's mPosition. Unlike the static
     * version, a null adapter returns at once and leaves every divider with the visibility an
     * earlier bind gave it.
     */
    public final void setDividerView(FeedsRecyclerAdapter mAdapter, View lowBaseLine, View topBaseLine, View lowSpace, View topSpace) {
        if (mAdapter == null) {
            return;
        }
        boolean upIsOij = mAdapter.upIsOrginalLastItem(mPosition);
        boolean currentIsLast = mAdapter.currentIsLast(mPosition);
        // Follows the same decision table as the ListView version, including the override by the
        // row below and the worked space cases.
        if (mAdapter.getOrginalAdapter() instanceof IGetItemTypeBySpace) {
            IGetItemTypeBySpace.Type curOrgItemType = IGetItemTypeBySpace.Type.NORMAL;
            IGetItemTypeBySpace orgAdapter = (IGetItemTypeBySpace) mAdapter.getOrginalAdapter();
            if (mPosition != 0 && mAdapter.getObject(mPosition - 1) == null) {
                curOrgItemType = orgAdapter.getItemTypeBySpace(mAdapter.getOriginalPosition(mPosition - 1));
            }
            if (topBaseLine != null) {
                topBaseLine.setVisibility(curOrgItemType == IGetItemTypeBySpace.Type.NORMAL && upIsOij ? View.VISIBLE : View.GONE);
            }
            if (topSpace != null) {
                topSpace.setVisibility(curOrgItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE && upIsOij ? View.VISIBLE : View.GONE);
            }

            if (!currentIsLast) {
                if (mAdapter.getObject(mPosition + 1) == null) {
                    IGetItemTypeBySpace.Type downOrgItemType = orgAdapter.getItemTypeBySpace(mAdapter.getOriginalPosition(mPosition + 1));
                    if (topBaseLine != null) {
                        topBaseLine.setVisibility(
                                curOrgItemType == IGetItemTypeBySpace.Type.NORMAL
                                        && (downOrgItemType == IGetItemTypeBySpace.Type.SEPARATOR || downOrgItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE)
                                        && mAdapter.getOriginalPosition(mPosition + 1) != 0 ? View.VISIBLE : View.GONE);
                    }
                    if (topSpace != null) {
                        topSpace.setVisibility(
                                curOrgItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE
                                        && downOrgItemType == IGetItemTypeBySpace.Type.SEPARATOR ? View.VISIBLE : View.GONE);
                    }
                }
            }
            // The bottom rules match the static version: the last row gets nothing, a following
            // non-original row gets a line, and an original row below decides by its type.
            if (currentIsLast) {
                if (lowBaseLine != null) {
                    lowBaseLine.setVisibility(View.GONE);
                }
                if (lowSpace != null) {
                    lowSpace.setVisibility(View.GONE);
                }
            } else if (mAdapter.getObject(mPosition + 1) != null) {
                if (lowBaseLine != null) {
                    lowBaseLine.setVisibility(View.VISIBLE);
                }
                if (lowSpace != null) {
                    lowSpace.setVisibility(View.GONE);
                }
            } else {
                IGetItemTypeBySpace.Type nextOrgItemType = orgAdapter.getItemTypeBySpace(mAdapter.getOriginalPosition(mPosition + 1));
                if (nextOrgItemType == IGetItemTypeBySpace.Type.NORMAL) {
                    if (lowBaseLine != null) {
                        lowBaseLine.setVisibility(View.VISIBLE);
                    }
                    if (lowSpace != null) {
                        lowSpace.setVisibility(View.GONE);
                    }
                } else {
                    if (lowBaseLine != null) {
                        lowBaseLine.setVisibility(View.GONE);
                    }
                    if (lowSpace != null) {
                        lowSpace.setVisibility((curOrgItemType != IGetItemTypeBySpace.Type.NORMAL || mPosition == 0 || mAdapter.getOriginalPosition(mPosition + 1) == 0)
                                && nextOrgItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE
                                ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } else {
            if (lowBaseLine != null) {
                lowBaseLine.setVisibility(currentIsLast ? View.GONE : View.VISIBLE);
            }
            if (topBaseLine != null) {
                topBaseLine.setVisibility(upIsOij ? View.VISIBLE : View.GONE);
            }
            if (lowSpace != null) {
                lowSpace.setVisibility(View.GONE);
            }
            if (topSpace != null) {
                topSpace.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 广场展示样式
     */
    public final void handleFeedsSquareItemView(final Context context, final FeedsAdapter mAdapter, final CRRequestConfig crRequestConfig,
                                                final FeedsSquareItemView feedsSquareItemView,
                                                final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageWidth) {
        try {
            // Dividers are set first, then the fixed user icon, name, title and tag. The 17dp tag
            // height is the size an inline icon tag is scaled to.
            setDividerView(mAdapter, feedsSquareItemView.v_divider, feedsSquareItemView.top_divider, feedsSquareItemView.v_space_divider, feedsSquareItemView.top_space_divider, mPosition);
            feedsSquareItemView.ivAvatar.setVisibility(View.VISIBLE);
            feedsSquareItemView.ivAvatar.setImageResource(R.drawable.apk_tata_user);
            feedsSquareItemView.tvName.setText(getUserName());
            String title = getTitle();
            setTitleView(feedsSquareItemView.tvContent, title);
            setTuiguangTag(context, feedsSquareItemView.tvTuiguang, true, feedsSquareItemView.tvContent, title,
                    DensityUtil.dip2px(context, 17.0F));
            setCloseImageView(feedsSquareItemView.ivClose, null, onCRRemoveListener);
            // Clicked ads are grayed only when the ad config's clicked_gray is 1. Otherwise the
            // default colours are written back, which replaces any gray a recycled view carried
            // from another item.
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                feedsSquareItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                feedsSquareItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                feedsSquareItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                feedsSquareItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                feedsSquareItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                feedsSquareItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            }
            // The content container is reset to WRAP_CONTENT on each bind and gets a fixed height
            // only in the small-image branch. The params are applied once, after the branches.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) feedsSquareItemView.llContentContainer.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Two title lines by default, and three for image_style 5.
            feedsSquareItemView.tvContent.setMaxLines(2);
            // image_style 5 shows one small image, 3 a grid of images, and anything else the big
            // image. Each branch hides the other two image areas.
            if (mCRModel.image_style == 5) {
                feedsSquareItemView.tvContent.setMaxLines(3);
                feedsSquareItemView.measureGridView.setVisibility(View.GONE);
                feedsSquareItemView.llIvImage.setVisibility(View.GONE);
                String mainImageUrl = getMainImageUrl();
                if (StringUtils.isNull(mainImageUrl)) {
                    feedsSquareItemView.llImageSmall.setVisibility(View.GONE);
                } else {
                    // The small image's height is a third of the width left after 12dp. Example at
                    // density 3 with imageWidth 1000: (1000 - 36) / 3 = 321, and the container
                    // height becomes 33 + 321 = 354.
                    int verticalImageHeight = (imageWidth - DensityUtil.dip2px(context, 12)) / 3;
                    lp.height = DensityUtil.dip2px(context, 11) + verticalImageHeight;
                    feedsSquareItemView.llImageSmall.setVisibility(View.VISIBLE);
                    ImageOptions options = new ImageOptions();
                    options.animated = true;
                    options.bgholder = SkinManager.getInstance().getColor(R.color.white_an);
                    options.placeholder = SkinManager.getInstance().getColor(R.color.black_f);
                    ViewUtil.setFailedPlaceholder(options);
                    options.scaleType = ImageView.ScaleType.FIT_XY;
                    // With a size in the URL, the decode width follows its ratio at that height;
                    // for example, 300x200 gives 321 * 300 / 200 = 481. Without a URL size, no
                    // decode size is set.
                    ImageSize lastSize = UrlUtil.getImageWHByUrl(mainImageUrl);
                    if (lastSize != null) {
                        int height = verticalImageHeight;
                        int width = height * lastSize.getWidth() / lastSize.getHeight();
                        options.height = height;
                        options.width = width;
                    }
                    ImageLoader.getInstance().displayImage(context, feedsSquareItemView.ivImageSmall, mainImageUrl, options, null);
                }
            } else if (mCRModel.image_style == 3) {
                feedsSquareItemView.llIvImage.setVisibility(View.GONE);
                feedsSquareItemView.llImageSmall.setVisibility(View.GONE);
                // 显示多图
                feedsSquareItemView.measureGridView.setVisibility(View.VISIBLE);
                // Grid cells are 3dp apart. Tapping any cell counts as a click on the whole ad and
                // refreshes the adapter.
                GridViewAdapter mAdapter1 = new GridViewAdapter(context, getGridImageUrls(), false, false, imageWidth, DensityUtil.dip2px(context, 3.0F));
                feedsSquareItemView.measureGridView.setExpanded(true);
                feedsSquareItemView.measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        handleClick(crRequestConfig, onCRClickListener);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
                feedsSquareItemView.measureGridView.setAdapter(mAdapter1);
            } else {
                feedsSquareItemView.llImageSmall.setVisibility(View.GONE);
                feedsSquareItemView.measureGridView.setVisibility(View.GONE);
                // 处理加载大图
                final String mainImageUrl = getMainImageUrl();
                if (!StringUtils.isNull(mainImageUrl)) {
                    feedsSquareItemView.llIvImage.setVisibility(View.VISIBLE);
                    ImageSize size = null;
                    // "myad" sources always use the default big-image limit. Other sources use the
                    // model's maximum size when both of its dimensions are positive, as
                    // getBigImageSize decides.
                    if (mCRModel.source.equals("myad")) {
                        size = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
                    } else {
                        size = getBigImageSize(mCRModel);
                    }
                    setBigImage(context, mainImageUrl, feedsSquareItemView.llIvImage,
                            feedsSquareItemView.ivImage, size, imageWidth, IMAGE_BG_TYPE_BLACK_F, mCRModel);
                } else {
                    feedsSquareItemView.llIvImage.setVisibility(View.GONE);
                }
            }
            feedsSquareItemView.llContentContainer.setLayoutParams(lp);

            // After a click the whole adapter is refreshed, so this row rebinds and picks up the
            // gray colours through isClicked.
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
            feedsSquareItemView.rlContainer.setOnClickListener(clickListener);

            // 处理请求上报
            ViewUtil.showReport(mCRModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RecyclerView form of the rect item. Only the top divider and top space are driven by the
     * adapter, since no low views are passed, and binding then continues in the holder-based
     * handleRectItemView. canVisible is passed as true, so show reporting depends only on the
     * config.
     */
    protected final void handleRecyclerFeedsRectItemView(final Context context, final FeedsRecyclerAdapter mAdapter, final CRRequestConfig crRequestConfig,
                                                         FeedsRectHolder feedsRectHolder,
                                                         final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageWidth, final int imageHeight, final int vgPaddingHor, final int avatarRadius, boolean isShowRight) {
        try {
            //设置分隔线
            setDividerView(mAdapter, null, feedsRectHolder.top_divider, null, feedsRectHolder.top_space_divider);
            handleRectItemView(context, crRequestConfig, feedsRectHolder, onCRClickListener, onCRRemoveListener, imageWidth, imageHeight, vgPaddingHor, avatarRadius, isShowRight, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理信息流Item
     */
    public final void handleFeedsRectItemView(final Context context, final FeedsAdapter mAdapter, final CRRequestConfig crRequestConfig,
                                              FeedsRectItemView feedsRectItemView,
                                              final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageWidth, final int imageHeight, final int vgPaddingHor, final int avatarRadius, final boolean isShowRight, boolean canVisible) {
        // ListView form: all four divider views come from the adapter, and the row is then bound
        // through a FeedsRectHolder built around the item's container.
        try {
            setDividerView(mAdapter, feedsRectItemView.v_divider, feedsRectItemView.top_divider, feedsRectItemView.v_space_divider, feedsRectItemView.top_space_divider, mPosition);
            handleRectItemView(context, crRequestConfig, feedsRectItemView, onCRClickListener, onCRRemoveListener, imageWidth, imageHeight, vgPaddingHor, avatarRadius, isShowRight, canVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapts a FeedsRectItemView by wrapping its rlContainer in a new FeedsRectHolder on every
     * call, then runs the shared holder binding.
     */
    protected final void handleRectItemView(final Context context, final CRRequestConfig crRequestConfig, final FeedsRectItemView feedsRectItemView,
                                            final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageWidth, final int imageHeight, final int vgPaddingHor, final int avatarRadius, final boolean isShowRight, final boolean canVisible) {
        handleRectItemView(context, crRequestConfig, new FeedsRectHolder(feedsRectItemView.rlContainer, crRequestConfig, imageHeight, vgPaddingHor), onCRClickListener, onCRRemoveListener, imageWidth, imageHeight, vgPaddingHor, avatarRadius, isShowRight, canVisible);
    }

    /**
     * 处理信息流Item
     *
     * @param isShowRight 是否展示副内容
     */
    protected final void handleRectItemView(final Context context, final CRRequestConfig crRequestConfig, final FeedsRectHolder feedsRectHolder,
                                            final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageWidth, final int imageHeight, final int vgPaddingHor, final int avatarRadius, final boolean isShowRight, final boolean canVisible) {
        // Shared rect binding for list and recycler rows. It sets the avatar, name, title,
        // optional sub content and tag, then resets paddings and sizes before choosing a layout by
        // image_style. Because of that reset, a recycled holder never keeps another ad's
        // measurements.
        try {
            // 设置头像
            setIvAvatar(context, feedsRectHolder.ivAvatar, crRequestConfig.isShowIcon(), avatarRadius);
            feedsRectHolder.tvName.setText(getUserName());
            String title = getTitle();
            setTitleView(feedsRectHolder.tvContent, title);
            // The sub content's line count depends on how many lines the title renders, which is
            // known only after layout, so the runnable is posted. A title on one line, or one not
            // yet laid out with count 0, lets the sub content take two lines; a longer title
            // leaves it one.
            if (isShowRight) {
                feedsRectHolder.tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        int maxLines = 1;
                        if (feedsRectHolder.tvContent.getLineCount() <= 1) {
                            maxLines = 2;
                        } else {
                            maxLines = 1;
                        }
                        feedsRectHolder.tvSubContent.setMaxLines(maxLines);
                        setTitleView(feedsRectHolder.tvSubContent, getCRModel().content);
                    }
                });
            } else {
                feedsRectHolder.tvSubContent.setVisibility(View.GONE);
            }
            // Passing llAvatarBottom as the parent lets setAdTag switch that bottom view between
            // its own tag and the text tag.
            setTuiguangTag(context, feedsRectHolder.llAvatarBottom, feedsRectHolder.tvTuiguang, true, feedsRectHolder.tvContent, title,
                    DensityUtil.dip2px(context, 17.0F));
            setCloseImageView(feedsRectHolder.ivClose, null, onCRRemoveListener);
            // The gray versus default colour choice is rewritten on every bind, as in the square
            // layout.
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                feedsRectHolder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                feedsRectHolder.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                feedsRectHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                feedsRectHolder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                feedsRectHolder.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                feedsRectHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            }


            // Default paddings in pixels: 10dp left content padding, 10dp right padding for the
            // bottom row, and 11dp shadow bottom padding. The branches adjust these before they
            // are used.
            int llConentPaddingLeft = DensityUtil.dip2px(context, 10.0F);
            int llAvatarBottomRight = DensityUtil.dip2px(context, 10.0F);

            int llContentShadowBottomPadding = DensityUtil.dip2px(context, 11.0F);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) feedsRectHolder.llContentContainer.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams avatarParams = feedsRectHolder.llAvatarBottom.getLayoutParams();
            avatarParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Reset values that the image_style 5 branch overrides: two title lines, 6dp bottom
            // padding, and no padding on the bottom row.
            feedsRectHolder.tvContent.setMaxLines(2);
            feedsRectHolder.tvContent.setPadding(0, 0, 0, DensityUtil.dip2px(context, 6.0F));
            feedsRectHolder.llAvatarBottom.setPadding(0, 0, 0, 0);
            if (mCRModel.image_style == 5) {
                feedsRectHolder.tvContent.setPadding(0, 0, 0, 0);
                feedsRectHolder.tvContent.setMaxLines(3);
                feedsRectHolder.measureGridView.setVisibility(View.GONE);
                feedsRectHolder.llIvImage.setVisibility(View.GONE);
                String mainImageUrl = getMainImageUrl();
                if (StringUtils.isNull(mainImageUrl)) {
                    feedsRectHolder.llImageSmall.setVisibility(View.GONE);
                } else {
                    feedsRectHolder.llImageSmall.setVisibility(View.VISIBLE);
                    ImageOptions options = new ImageOptions();
                    options.animated = true;
                    options.bgholder = SkinManager.getInstance().getColor(R.color.white_an);
                    options.placeholder = SkinManager.getInstance().getColor(R.color.black_f);
                    ViewUtil.setFailedPlaceholder(options);
                    options.scaleType = ImageView.ScaleType.FIT_XY;
                    ImageLoader.getInstance().displayImage(context, feedsRectHolder.ivImageSmall, mainImageUrl, options, null);
                    // 重新计算高度
                    int textLimitWidth = imageWidth - imageHeight - DensityUtil.dip2px(context, 10.0F);
                    // Title lines are counted against the width left beside the small image, which
                    // is imageWidth minus imageHeight minus 10dp. Example at density 3 with
                    // imageWidth 1000 and imageHeight 300: 1000 - 300 - 30 = 670.
                    int messageLineCount = ViewUtil.getTextViewLineCount(feedsRectHolder.tvContent, title, textLimitWidth);
                    // Up to two lines: the container height is vgPaddingHor minus 16dp, and the
                    // bottom row is narrowed to the text width with 12dp left padding. Three
                    // lines: the bottom row spans the full width and the container becomes
                    // vgPaddingHor plus 4dp.
                    if (messageLineCount <= 2) {
                        lp.height = vgPaddingHor - DensityUtil.dip2px(context, 16.0F);
                        avatarParams.width = textLimitWidth;
                        llConentPaddingLeft += DensityUtil.dip2px(context, 2.0F);
                        int bottomPadding = DensityUtil.dip2px(context, 0.0F);
                        feedsRectHolder.llAvatarBottom.setBottomContentPadding(0, bottomPadding, llConentPaddingLeft, llContentShadowBottomPadding);
                    } else {
                        feedsRectHolder.llAvatarBottom.setBottomContentPadding(0, llAvatarBottomRight, 0, llContentShadowBottomPadding);
                        lp.height = vgPaddingHor + DensityUtil.dip2px(context, 4.0F);
                    }
                }
            } else if (mCRModel.image_style == 3) {
                // 显示多图
                feedsRectHolder.llIvImage.setVisibility(View.GONE);
                feedsRectHolder.llImageSmall.setVisibility(View.GONE);
                feedsRectHolder.measureGridView.setVisibility(View.VISIBLE);
                // Grid adapter with 3dp spacing; its second flag is true here, unlike the square
                // layout's. Tapping a cell clicks the ad and, when clicked_gray is 1, grays the
                // title at once instead of waiting for a rebind.
                GridViewAdapter mAdapter = new GridViewAdapter(context, getGridImageUrls(), false, true, imageWidth, DensityUtil.dip2px(context, 3.0F));
                feedsRectHolder.measureGridView.setExpanded(true);
                feedsRectHolder.measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // 处理点击跳转
                        handleClick(crRequestConfig, onCRClickListener);
                        if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                            feedsRectHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        }
                    }
                });
                // The grid layout uses 4dp right padding on the bottom row and 11dp below the
                // title.
                llAvatarBottomRight = DensityUtil.dip2px(context, 4.0F);
                feedsRectHolder.llAvatarBottom.setBottomContentPadding(0, llAvatarBottomRight, 0, llContentShadowBottomPadding);
                feedsRectHolder.measureGridView.setAdapter(mAdapter);
                // 处理向下间隙
                feedsRectHolder.tvContent.setPadding(0, 0, 0, DensityUtil.dip2px(context, 11.0F));
            } else {
                // Big image layout: the image area shows only when a main image URL exists, and
                // mHZContainer receives the model, URL and width to lay out the picture.
                int bottomPaddingRight = DensityUtil.dip2px(context, 6.0F);
                feedsRectHolder.llAvatarBottom.setBottomContentPadding(0, bottomPaddingRight, 0, llContentShadowBottomPadding);

                feedsRectHolder.llImageSmall.setVisibility(View.GONE);
                feedsRectHolder.measureGridView.setVisibility(View.GONE);
                // 处理加载大图
                final String mainImageUrl = getMainImageUrl();
                feedsRectHolder.llIvImage.setVisibility(StringUtils.isNull(mainImageUrl) ? View.GONE : View.VISIBLE);
                // Sizing for this branch lives in mHZContainer, not in setBigImage.
                feedsRectHolder.mHZContainer.setData(mCRModel, mainImageUrl, imageWidth);
            }
            // The two modified layout params are applied only here, after every branch has
            // adjusted them.
            feedsRectHolder.llContentContainer.setLayoutParams(lp);
            feedsRectHolder.llAvatarBottom.setLayoutParams(avatarParams);
            // A click grays only the title immediately. The name and tag turn gray on the next
            // bind, through isClicked.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                        feedsRectHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    }
                }
            };
            feedsRectHolder.rlContainer.setOnClickListener(clickListener);

            // 处理请求上报
            if (canVisible && crRequestConfig.isNeedAutoStatistics()) {
                // Show is reported through reportShow, which posts at most once per model.
                reportShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video variant of the ListView rect row. The avatar is a fixed drawable rather than a loaded
     * image, the close button releases the video, and the player is set up by passing the model,
     * config and width to initData.
     */
    public final void handleFeedsRectVideoItemView(final Context context, final FeedsAdapter mAdapter, final CRRequestConfig crRequestConfig,
                                                   FeedsRectVideoItemView feedsRectVideoItemView,
                                                   final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final ImageSize size, final int imageWidth) {
        try {
            setDividerView(mAdapter, feedsRectVideoItemView.v_divider, feedsRectVideoItemView.top_divider, feedsRectVideoItemView.v_space_divider, feedsRectVideoItemView.top_space_divider, mPosition);
            // 设置头像
            if (crRequestConfig.isShowIcon()) {
                feedsRectVideoItemView.ivAvatar.setVisibility(View.VISIBLE);
                feedsRectVideoItemView.ivAvatar.setImageResource(R.drawable.apk_tata_user);
            } else {
                feedsRectVideoItemView.ivAvatar.setVisibility(View.GONE);
            }
            feedsRectVideoItemView.tvName.setText(getUserName());
            String title = getTitle();
            setTitleView(feedsRectVideoItemView.tvContent, title);
            setTuiguangTag(context, feedsRectVideoItemView.tvTuiguang, true, feedsRectVideoItemView.tvContent, title,
                    DensityUtil.dip2px(context, 17.0F));
            // The inner video view goes to the close button, so closing stops its countdown timer
            // and releases the player.
            setCloseImageView(feedsRectVideoItemView.ivClose, feedsRectVideoItemView.mVideoView.getVideoView(), onCRRemoveListener);
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                feedsRectVideoItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                feedsRectVideoItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                feedsRectVideoItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                feedsRectVideoItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                feedsRectVideoItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                feedsRectVideoItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            }
            // The same Params fields, namely model, config and image width, are what the other
            // video binds pass to initData.
            CRBaseItemView.Params params = new CRBaseItemView.Params();
            params.crRequestConfig = crRequestConfig;
            params.imageWidth = imageWidth;
            params.mCRModel = mCRModel;
            feedsRectVideoItemView.mVideoView.initData(params);
            // The click passes mVideoView, so a video-type model is handled by
            // ViewUtil.clickAdVideo instead of the listener.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(feedsRectVideoItemView.mVideoView, crRequestConfig, onCRClickListener);
                }
            };
            feedsRectVideoItemView.rlContainer.setOnClickListener(clickListener);
            // 处理请求上报
            ViewUtil.showReport(mCRModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Period live row: ListView dividers are set first, then the live-specific binding runs in
     * handlePeriodLive.
     */
    public final void handleLiveItemView(final Context context, final FeedsAdapter mAdapter, final CRRequestConfig crRequestConfig,
                                         final CRPeriodLiveItemView view,
                                         final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener) {
        try {
            setDividerView(mAdapter, view.v_divider, view.top_divider, view.v_space_divider, view.top_space_divider, mPosition);
            handlePeriodLive(context, view, crRequestConfig, onCRRemoveListener, onCRClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pregnancy live row in a RecyclerView. With a null adapter the divider views keep their
     * previous state.
     */
    public final void handleLivePregnancyItemView(final Context context, final FeedsRecyclerAdapter mAdapter, final CRRequestConfig crRequestConfig, final CRPregnancyLiveItemView view, final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener) {
        try {
            if (mAdapter != null) {
                boolean newUI = crRequestConfig.isYbb4HomeNew();
                boolean isFirstAd = mAdapter.checkCurrentIsfirstAd(mPosition);
                // In the new UI, the new top space hides only for the first ad when
                // nextIsFirstBusinessData is true, the new divider shows only in that case, and
                // the older top space is hidden. In the old UI only the older top space is used,
                // and it is hidden for the first ad.
                if (newUI) {
                    if (mAdapter.nextIsFirstBusinessData(mPosition)) {
                        view.iv_top_space_new.setVisibility(isFirstAd ? View.GONE : View.VISIBLE);
                        view.iv_divider_new.setVisibility(View.VISIBLE);
                    } else {
                        view.iv_top_space_new.setVisibility(View.VISIBLE);
                        view.iv_divider_new.setVisibility(View.GONE);
                    }
                    view.iv_top_space.setVisibility(View.GONE);
                } else {
                    view.iv_top_space.setVisibility(isFirstAd ? View.GONE : View.VISIBLE);
                }
            }
            String title = getTitle();
            setTuiguangTag(context, view.getTvTag(), true, view.getTvTitle(), title,
                    DensityUtil.dip2px(context, 17.0F));
            // The view is told which tag style applies, computed with the same showTextTag rule
            // that setAdTag uses for isTag true.
            view.setTag(showTextTag(true, mCRModel), mCRModel);
            // Close handling is delegated to the view, with this item's position.
            view.setClose(mCRModel, mPosition, onCRRemoveListener);
            view.setTitle(title);
            getMainImageUrl();
            view.vLayoutContent.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           handleClick(crRequestConfig, onCRClickListener);
                                                       }
                                                   }
            );
            // Show reporting happens only when the config asks for automatic statistics.
            if (crRequestConfig.isNeedAutoStatistics()) {
                ViewUtil.showReport(mCRModel);
            }
        } catch (Exception e) {
        }
    }

    /**
     * There is no try here; exceptions reach the caller, and handleLiveItemView catches them.
     * Title and tag are set only when the view has a title view, but the close listener, click
     * colour and click listener are installed either way.
     */
    public void handlePeriodLive(final Context context, final CRPeriodLiveItemView view,
                                 final CRRequestConfig crRequestConfig,
                                 final OnCRRemoveListener onCRRemoveListener, final OnCRClickListener onCRClickListener) {
        String title = getTitle();
        TextView tvTuiguang = view.mBottomView.mTvTag;
        TextView tvTitle = view.tvTitle;
        if (tvTitle != null) {
            tvTitle.setText(title);
            setTuiguangTag(context, tvTuiguang, true, tvTitle, title,
                    DensityUtil.dip2px(context, 17.0F));

            // The title's colour follows the same clicked_gray rule as the other rows, using
            // black_at as the default.
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            }
        }
        view.mBottomView.setOnCloseListener(mCRModel, true, onCRRemoveListener, mPosition);
        view.mBottomView.setOnClickColor(mCRModel);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click turns the title gray, regardless of clicked_gray, and the bottom view
                // is reset with false before the click is dispatched.
                if (tvTitle != null) {
                    tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                }
                if (view != null) {
                    view.mBottomView.reSetData(mCRModel, false);
                }
                handleClick(crRequestConfig, onCRClickListener);
            }
        };
        view.vLayoutContent.setOnClickListener(clickListener);
        // 处理请求上报
        ViewUtil.showReport(mCRModel);
    }


    /**
     * 统一视频/图文模板（含统一下载按钮广告）
     */
    public final void handleFeedsVTItemView(final Context context, final CRRequestConfig crRequestConfig,
                                            final FeedsVTItemView vtItemView,
                                            final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageWidth, final int avatarRadius, boolean isTriangleOnly, boolean isYbb4HomeNew) {
        try {
            // Divider visibility comes straight from the caller's flags here: isTriangleOnly
            // drives the bottom line and isYbb4HomeNew the top line.
            setDividerView(isTriangleOnly, vtItemView.v_divider, isYbb4HomeNew, vtItemView.top_divider);
            setIvAvatar(context, vtItemView.ivAvatar, crRequestConfig.isShowIcon(), avatarRadius);
            vtItemView.tvName.setText(getUserName());
            String title = getTitle();
            // The title is set directly rather than through setTitleView, and an empty title hides
            // the view.
            if (!TextUtils.isEmpty(title)) {
                vtItemView.tvContent.setText(title);
                vtItemView.tvContent.setVisibility(View.VISIBLE);
            } else {
                vtItemView.tvContent.setVisibility(View.GONE);
            }
            // isTag is false, so showTextTag returns true and the text tag is always used. The
            // empty content and zero height are never read on this path.
            setTuiguangTag(context, vtItemView.tvTuiguang, false, vtItemView.tvContent, "", 0);
            setCloseImageView(vtItemView.ivClose, null, onCRRemoveListener);

            // Only the name and tag are grayed here; the title keeps its colour.
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                vtItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                vtItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                vtItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                vtItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            }
            // 显示大图
            final String mainImageUrl = getMainImageUrl();
            // The big image follows the same "myad" or model-size rule as the square layout, with
            // no container to resize.
            if (!StringUtils.isNull(mainImageUrl)) {
                vtItemView.ivImage.setVisibility(View.VISIBLE);
                ImageSize size = null;
                if (mCRModel.source.equals("myad")) {
                    size = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
                } else {
                    size = getBigImageSize(mCRModel);
                }
                setBigImage(context, mainImageUrl, null, vtItemView.ivImage, size, imageWidth,
                        IMAGE_BG_TYPE_BLACK_F, mCRModel);
            } else {
                vtItemView.ivImage.setVisibility(View.GONE);
            }

            // The click passes mAdVideoCommonView, so a video-type model goes to
            // ViewUtil.clickAdVideo, while other models click normally with reporting.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(vtItemView.mAdVideoCommonView, crRequestConfig, onCRClickListener);
                }
            };
            vtItemView.rlContainer.setOnClickListener(clickListener);
            // 处理请求上报
            ViewUtil.showReport(mCRModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理统一视频/图文模板（含统一下载按钮广告）
     */
    public final void handleFeedsVTVideoItemView(final Context context, final CRRequestConfig crRequestConfig,
                                                 FeedsVTVideoItemView vtVideoItemView,
                                                 final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageWidth, final int avatarRadius, boolean isTriangleOnly, boolean isYbb4HomeNew) {
        try {
            // Same flag-driven dividers and avatar handling as the image version above.
            setDividerView(isTriangleOnly, vtVideoItemView.v_divider, isYbb4HomeNew, vtVideoItemView.top_divider);
            setIvAvatar(context, vtVideoItemView.ivAvatar, crRequestConfig.isShowIcon(), avatarRadius);
            vtVideoItemView.tvName.setText(getUserName());
            vtVideoItemView.tvContent.setVisibility(View.GONE);
            // Text tag only, because isTag is false; the content view was hidden on the line
            // above.
            setTuiguangTag(context, vtVideoItemView.tvTuiguang, false, vtVideoItemView.tvContent, "", 0);
            // The close button receives the inner video view, so closing stops playback before the
            // item is removed.
            setCloseImageView(vtVideoItemView.ivClose, vtVideoItemView.mVideoView.getVideoView(), onCRRemoveListener);
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                vtVideoItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                vtVideoItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                vtVideoItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                vtVideoItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            }
            // 创建传输状态播放状态map
            if (crRequestConfig.getVideoPlayStatusMaps().get(mPosition) == null) {
                // One VideoPlayStatus per position, created on the first bind and reused
                // afterwards, so rebinding the same position keeps the earlier play status.
                crRequestConfig.getVideoPlayStatusMaps().put(mPosition, new VideoPlayStatus(context, crRequestConfig.getUniqueVideoId()));
            }

            getMainImageUrl();
            getBigImageSize(mCRModel);
            // Player data is handed over through initData with the model, config and width.
            CRBaseItemView.Params params = new CRBaseItemView.Params();
            params.mCRModel = mCRModel;
            params.crRequestConfig = crRequestConfig;
            params.imageWidth = imageWidth;
            vtVideoItemView.mVideoView.initData(params);

            // Clicks pass the video view so that video ads follow ViewUtil.clickAdVideo.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(vtVideoItemView.mVideoView, crRequestConfig, onCRClickListener);
                }
            };
            vtVideoItemView.rlContainer.setOnClickListener(clickListener);
            // 处理请求上报
            ViewUtil.showReport(mCRModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理Tab视频
     */
    public final void handleFeedsTabVideoItemView(final Context ctx, final CRRequestConfig crRequestConfig, final FeedsTabVideoItemView back_detail_holder,
                                                  final OnCRRemoveListener onCRRemoveListener, final int avatarRadius,
                                                  boolean isTriangleOnly, boolean isYbb4HomeNew) {
        // Tab video row: dividers come from flags, then the avatar, name and close button are set.
        // The content view is hidden and no click listener is installed here. Exceptions are
        // swallowed without logging.
        try {
            setDividerView(isTriangleOnly, back_detail_holder.v_divider, isYbb4HomeNew, back_detail_holder.top_divider);
            setIvAvatar(ctx, back_detail_holder.ivAvatar, crRequestConfig.isShowIcon(), avatarRadius);
            back_detail_holder.tvName.setText(getUserName());
            back_detail_holder.tvContent.setVisibility(View.GONE);
            // mAdVideoCommonView is passed to the close button, so closing stops its timer and
            // releases its player.
            setCloseImageView(back_detail_holder.ivClose, back_detail_holder.mAdVideoCommonView, onCRRemoveListener);
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                back_detail_holder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                back_detail_holder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            }
            // As in the VT video row, a play status entry is created only when the position has
            // none yet.
            if (crRequestConfig.getVideoPlayStatusMaps().get(mPosition) == null) {
                crRequestConfig.getVideoPlayStatusMaps().put(mPosition, new VideoPlayStatus(ctx, crRequestConfig.getUniqueVideoId()));
            }
            ViewUtil.showReport(mCRModel);
        } catch (Exception e) {
        }
    }

    /**
     * 直接点击广告处理
     */
    private void clickSponsorTopDown(final Context context, final CRRequestConfig crRequestConfig, final OnCRClickListener onCRClickListener, final boolean isReport) {
        // This path is used from the no-sponsor row with isReport false, so clicks there post no
        // CLICK statistic.
        try {
            // An API-source model with image_style 4 and type 4, on a connection that is available
            // but not Wi-Fi, is not clicked now; a download receiver waits for the download to
            // start. Every other case, including no network, is clicked immediately.
            if (CRSource.isAPISource(mCRModel)
                    && mCRModel.image_style == 4
                    && NetworkUtils.isNetworkAvailable(context)
                    && !NetworkUtils.isWifi(context)
                    && mCRModel.type == 4) {
                // 监听下载开始事件
                new DownloadReceiver(context) {
                    @Override
                    public void onReceive(DownloadStatus status, DownloadConfig config) {
                        // Only a DOWNLOAD_START event whose URL contains the model's attr_text
                        // triggers the click, after which destory is called on the receiver. Other
                        // events and URLs are ignored.
                        if (status == DownloadStatus.DOWNLOAD_START) {
                            if (config.url != null && config.url.contains(mCRModel.attr_text)) {
                                handleClick(crRequestConfig, onCRClickListener, isReport, mCRModel);
                                destory();
                            }
                        }
                    }
                };
            } else {
                handleClick(crRequestConfig, onCRClickListener, isReport, mCRModel);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 处理右侧图片item
     */
    public final void handleRightPicTextItemView(final Context context, final FeedsAdapter mAdapter, final CRRequestConfig crRequestConfig,
                                                 RightPicTextItemView rightPicTextItemView,
                                                 final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageHeight, boolean isTriangleOnly, boolean isYbb4HomeNew) {
        // Right-picture row: flags drive the dividers, getContent rather than getTitle supplies
        // the title text, and the image is decoded at a fixed 75dp height.
        try {
            setDividerView(isTriangleOnly, rightPicTextItemView.v_divider, isYbb4HomeNew, rightPicTextItemView.top_divider);
            rightPicTextItemView.tvName.setText(getUserName());
            String title = getContent();
            // The new home UI raises the title to 18sp with 2dp extra line spacing. The ViewUtil
            // checks at the end may later set 16sp, and the last call wins.
            if (crRequestConfig.isYbb4HomeNew()) {
                rightPicTextItemView.tvTitle.setTextSize(18);
                rightPicTextItemView.tvTitle.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, rightPicTextItemView.getResources().getDisplayMetrics()), 1f);
            }
            rightPicTextItemView.tvTitle.setText(title);
            setTuiguangTag(context, rightPicTextItemView.llAvatarBottom, rightPicTextItemView.tvTuiguang, true, rightPicTextItemView.tvTitle, title,
                    DensityUtil.dip2px(context, 17.0F));
            final String mainImageUrl = getMainImageUrl();
            ImageOptions options = new ImageOptions();
            options.animated = true;
            // A single colour serves as the fail, retry and placeholder image.
            options.failholder = options.retryholder = options.placeholder = R.color.black_f;
            options.fadeDuration = imageHeight;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            // The size comes from the URL first, otherwise from getBigImageSize. Example: 75dp is
            // 225px at density 3, so a 4:3 image gets width 225 * 4 / 3 = 300.
            ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
            if (imageSize == null) {
                imageSize = getBigImageSize(this.mCRModel);
            }
            if (imageSize != null) {
                int height = DensityUtil.dip2px(context, 75.0F);
                int width = height * imageSize.getWidth() / imageSize.getHeight();
                options.height = height;
                options.width = width;
            }
            ImageLoader.getInstance().displayImage(context, rightPicTextItemView.ivImage, mainImageUrl, options, null);
            // Close uses no video view, because this row has none.
            setCloseImageView(rightPicTextItemView.ivClose, null, onCRRemoveListener);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
            rightPicTextItemView.llContainer.setOnClickListener(clickListener);
            // Size tweaks are applied last, so they override the earlier 18sp title size.
            if (ViewUtil.isJingqi()) {
                if (mCRModel.position == CR_ID.YBB_PREGNANCY_TODAY_SUGGESTION.value()
                        || mCRModel.position == CR_ID.YBB_MOTHER_TODAY_SUGGESTION.value()) {
                    rightPicTextItemView.tvTitle.setTextSize(16);
                }
                rightPicTextItemView.llAvatarBottom.setTagSize(15f);
            } else if (ViewUtil.isYoubaobao()) {
                rightPicTextItemView.tvTitle.setTextSize(16);
            }
        } catch (Exception e) {
        }

    }


    /**
     * 统一模板
     */
    public void handleNoSponsorItemView(final FeedsRecyclerAdapter mAdapter, final Context ctx, final CRRequestConfig crRequestConfig,
                                        final FeedsNoSponsorHolder holder,
                                        final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int imageWidth) {
        try {
            // The switch below is keyed on content_type, not image_style.
            int imageStyle = mCRModel.content_type;
            boolean isNewYbb4HomeUI = crRequestConfig.isYbb4HomeNew();
            holder.tvImgContent.setVisibility(View.GONE);
            // Without an adapter, only the PREGNANCY_HOME_TODAY_SUGGESTION slot adjusts dividers,
            // keeping just the new bottom divider. Other slots keep whatever the view already had.
            if (mAdapter == null) {
                if (mCRModel.position == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
                    holder.top_divider.setVisibility(View.GONE);
                    holder.bottom_divider.setVisibility(View.GONE);
                    holder.top_divider_new.setVisibility(View.GONE);
                    holder.bottom_divider_new.setVisibility(View.VISIBLE);
                }
            } else {
                boolean isFirstAd = mAdapter.checkCurrentIsfirstAd(mPosition);
                // Each branch below sets all four divider views, so a recycled holder never keeps
                // a stale mix.
                if (isNewYbb4HomeUI) {
                    // 设置是否上下，左右展示都有分隔条的样式
                    if (mAdapter.nextIsFirstBusinessData(mPosition)) {
                        holder.top_divider_new.setVisibility(isFirstAd ? View.GONE : View.VISIBLE);
                        holder.bottom_divider_new.setVisibility(View.VISIBLE);
                        holder.top_divider.setVisibility(View.GONE);
                        holder.bottom_divider.setVisibility(View.GONE);
                    } else {
                        holder.top_divider_new.setVisibility(View.VISIBLE);
                        holder.bottom_divider_new.setVisibility(View.GONE);
                        holder.top_divider.setVisibility(View.GONE);
                        holder.bottom_divider.setVisibility(View.GONE);
                    }

                } else {
                    if (isFirstAd) {
                        holder.top_divider.setVisibility(View.GONE);
                        holder.bottom_divider.setVisibility(View.VISIBLE);
                        holder.top_divider_new.setVisibility(View.GONE);
                        holder.bottom_divider_new.setVisibility(View.GONE);
                    } else {
                        holder.top_divider.setVisibility(View.VISIBLE);
                        holder.bottom_divider.setVisibility(View.GONE);
                        holder.top_divider_new.setVisibility(View.GONE);
                        holder.bottom_divider_new.setVisibility(View.GONE);
                    }
                }
            }
            // title is assigned in every case and later handed to the bottom view together with
            // cionCreateId.
            String title;
            final String mainImageUrl = getMainImageUrl();
            int cionCreateId = 0;
            ViewGroup.LayoutParams lp = holder.llSubContent.getLayoutParams();
            switch (imageStyle) {
                // Case 2 is text only. Non-"myad" sources show the user name as the title, with
                // the content in up to three lines.
                case 2:
                    holder.ivImage.setVisibility(View.GONE);
                    holder.llContentOne.setVisibility(View.VISIBLE);
                    holder.rlContentTwo.setVisibility(View.GONE);
                    holder.tvImageTuiguang.setVisibility(View.GONE);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    if (mCRModel.source.equals("myad")) {
                        title = getTitle();
                    } else {
                        title = getUserName();
                    }
                    holder.tvContent.setText(getContent());
                    holder.tvContent.setMaxLines(3);
                    holder.tvSubTitle.setVisibility(View.GONE);
                    holder.ivIcon.setVisibility(View.GONE);
                    cionCreateId = 0;
                    break;
                // Case 3 shows a big image with a text tag placed over it at one of four corners.
                case 3:
                    holder.tvImageTuiguang.setVisibility(View.VISIBLE);
                    holder.llContentOne.setVisibility(View.GONE);
                    holder.rlContentTwo.setVisibility(View.VISIBLE);
                    holder.ivCloseImage.setVisibility(View.VISIBLE);
                    holder.tvSubTitle.setVisibility(View.GONE);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setTuiguangTag(ctx, holder.tvImageTuiguang, false, holder.tvContent, "", 0);
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.llImageTuiguang.getLayoutParams();
                    // tips_position chooses the corner by clearing the two opposite rules and
                    // setting two: 1 is top-left, 2 top-right, 3 bottom-left, 4 bottom-right. Any
                    // other value hides the tag. The clearing matters because recycled params keep
                    // rules from earlier binds.
                    if (mCRModel.tips_position == 1) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        holder.tvImageTuiguang.setVisibility(View.VISIBLE);
                    } else if (mCRModel.tips_position == 2) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        holder.tvImageTuiguang.setVisibility(View.VISIBLE);
                    } else if (mCRModel.tips_position == 3) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        holder.tvImageTuiguang.setVisibility(View.VISIBLE);
                    } else if (mCRModel.tips_position == 4) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        holder.tvImageTuiguang.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvImageTuiguang.setVisibility(View.GONE);
                    }
                    holder.llImageTuiguang.setLayoutParams(layoutParams);
                    // Unlike cases 2 and 4, the title here always comes from getTitle, whatever
                    // the source.
                    title = getTitle();
                    // 处理加载大图
                    if (!StringUtils.isNull(mainImageUrl)) {
                        holder.ivImage.setVisibility(View.VISIBLE);
                        ImageSize size = null;
                        if (mCRModel.source.equals("myad")) {
                            size = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
                        } else {
                            size = getBigImageSize(mCRModel);
                        }
                        setBigImage(ctx, mainImageUrl, null, holder.ivImage, size, imageWidth,
                                IMAGE_BG_TYPE_BLACK_F, mCRModel);
                    } else {
                        holder.ivImage.setVisibility(View.GONE);
                    }
                    setCloseImageView(holder.ivCloseImage, null, onCRRemoveListener);
                    cionCreateId = View.GONE;
                    break;
                // Case 4 shows a big image with the close image hidden. Model content, when
                // present, goes in tvImgContent with two lines and an end ellipsis.
                case 4:
                    holder.llContentOne.setVisibility(View.GONE);
                    holder.rlContentTwo.setVisibility(View.VISIBLE);
                    holder.ivCloseImage.setVisibility(View.GONE);
                    holder.tvImageTuiguang.setVisibility(View.GONE);

                    if (mCRModel.source.equals("myad")) {
                        title = getTitle();
                    } else {
                        title = getUserName();
                    }
                    // tvImgContent was hidden at the top of the method, so it stays hidden when
                    // the content is empty.
                    if (!TextUtils.isEmpty(mCRModel.content)) {
                        holder.tvImgContent.setMaxLines(2);
                        holder.tvImgContent.setEllipsize(TextUtils.TruncateAt.END);
                        holder.tvImgContent.setText(mCRModel.content);
                        holder.tvImgContent.setVisibility(View.VISIBLE);
                    }
                    holder.tvSubTitle.setVisibility(View.GONE);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // 处理加载大图
                    if (!StringUtils.isNull(mainImageUrl)) {
                        holder.ivImage.setVisibility(View.VISIBLE);
                        ImageSize size = null;
                        if (mCRModel.source.equals("myad")) {
                            size = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
                        } else {
                            size = getBigImageSize(mCRModel);
                        }
                        setBigImage(ctx, mainImageUrl, null, holder.ivImage, size, imageWidth,
                                IMAGE_BG_TYPE_BLACK_F, mCRModel);
                    } else {
                        holder.ivImage.setVisibility(View.GONE);
                    }
                    cionCreateId = 0;
                    break;
                // Default case: text with a small icon image on a row fixed at 75dp high. A sub
                // title, when present, limits the content to two lines.
                default:
                    holder.ivImage.setVisibility(View.GONE);
                    holder.llContentOne.setVisibility(View.VISIBLE);
                    holder.rlContentTwo.setVisibility(View.GONE);
                    holder.tvImageTuiguang.setVisibility(View.GONE);
                    if (mCRModel.source.equals("myad")) {
                        title = getTitle();
                    } else {
                        title = getUserName();
                    }
                    holder.tvContent.setText(getContent());
                    if (!StringUtil.isEmpty(mCRModel.sub_title)) {
                        holder.tvContent.setMaxLines(2);
                        holder.tvSubTitle.setText(getCRModel().sub_title);
                        holder.tvSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvContent.setMaxLines(3);
                        holder.tvSubTitle.setVisibility(View.GONE);
                    }
                    lp.height = DensityUtil.dip2px(ctx, 75.0F);
                    if (!StringUtils.isNull(mainImageUrl)) {
                        ImageOptions options = new ImageOptions();
                        options.animated = true;
                        options.failholder = options.retryholder = options.placeholder = R.color.black_f;
                        options.fadeDuration = DensityUtil.dip2px(ctx, 0.5F);
                        options.scaleType = ImageView.ScaleType.FIT_XY;
                        ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
                        if (imageSize != null) {
                            // The icon's height is a third of imageWidth after 12dp, and its width
                            // follows the URL ratio. With no URL size, no decode size is set.
                            int height = (imageWidth - DensityUtil.dip2px(ctx, 12.0F)) / 3;
                            int width = height * imageSize.getWidth() / imageSize.getHeight();
                            options.height = height;
                            options.width = width;
                        }
                        ImageLoader.getInstance().displayImage(ctx, holder.ivIcon, mainImageUrl, options, null);
                    } else {
                        // Without a main image URL, a bundled drawable is shown instead.
                        holder.ivIcon.setImageResource(R.drawable.apk_quavolix_four);
                    }
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    cionCreateId = 0;
                    break;

            }
            // The sub content height chosen by the case is applied once, after the switch.
            holder.llSubContent.setLayoutParams(lp);
            // The text tag is always used here because isTag is false, so isInflateSource below is
            // always true.
            setTuiguangTag(ctx, holder.mBottomView.getTvTag(), false, holder.tvContent, "", 0);
            boolean isInflateSource = showTextTag(false, mCRModel);
            // The bottom view receives the title, position and remove listener, which it uses for
            // its tag and close control.
            holder.mBottomView.setData(mCRModel, cionCreateId, title, isInflateSource, mPosition, onCRRemoveListener);
            // Clicks go through clickSponsorTopDown with reporting off, which may hold the click
            // back until a download starts.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSponsorTopDown(ctx, crRequestConfig, onCRClickListener, false);
                }
            };
            holder.rlContainer.setOnClickListener(clickListener);
            if (crRequestConfig.isNeedAutoStatistics()) {
                ViewUtil.showReport(mCRModel);
            }
            // A positive config mode hides the old bottom divider after every other divider
            // decision.
            if (crRequestConfig.getMode() > 0) {
                holder.bottom_divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    protected final void handleRecyclerRectVideoItemView(final FeedsRecyclerAdapter mAdapter, final CRRequestConfig crRequestConfig, RecyclerRectVideoholder recyclerRectVideoholder,
                                                         final OnCRClickListener onCRClickListener, OnCRRemoveListener removeListener, final int imageWidth, boolean isTriangleOnly, boolean isYbb4HomeNew) {
        try {
            // Only the top divider is known here. The flags set it first, and the adapter checks
            // below may override it.
            setDividerView(isTriangleOnly, null, isYbb4HomeNew, recyclerRectVideoholder.top_divider);
            String title = getTitle();
            setTitleView(recyclerRectVideoholder.tvContent, getContent());
            recyclerRectVideoholder.llAvatarBottom.setData(getCRModel(), 0, title, true, mPosition, removeListener);
            boolean isFirstAd = false;
            boolean isTopRecommenItem = false;
            boolean isFirstBussinessData = false;
            // With an adapter, the new home UI uses the new top space and divider just like the
            // live row and hides the old top divider. Otherwise the old top divider shows for
            // every ad except the first.
            if (mAdapter != null) {
                isTopRecommenItem = crRequestConfig.isYbb4HomeNew();
                isFirstAd = mAdapter.checkCurrentIsfirstAd(mPosition);
                isFirstBussinessData = mAdapter.upIsOrginalLastItem(mPosition);
                if (isTopRecommenItem) {
                    if (mAdapter.nextIsFirstBusinessData(mPosition)) {
                        recyclerRectVideoholder.iv_top_space_new.setVisibility(isFirstAd ? View.GONE : View.VISIBLE);
                        recyclerRectVideoholder.iv_divider_new.setVisibility(View.VISIBLE);
                    } else {
                        recyclerRectVideoholder.iv_top_space_new.setVisibility(View.VISIBLE);
                        recyclerRectVideoholder.iv_divider_new.setVisibility(View.GONE);
                    }
                    recyclerRectVideoholder.top_divider.setVisibility(View.GONE);
                } else {
                    recyclerRectVideoholder.top_divider.setVisibility(isFirstAd ? View.GONE : View.VISIBLE);
                }
            }
            CRBaseItemView.Params params = new CRBaseItemView.Params();
            params.imageWidth = imageWidth;
            params.crRequestConfig = crRequestConfig;
            params.mCRModel = mCRModel;
            recyclerRectVideoholder.mVideoView.initData(params);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(recyclerRectVideoholder.mVideoView, crRequestConfig, onCRClickListener);
                }
            };
            recyclerRectVideoholder.rlContainer.setOnClickListener(clickListener);
            // PREGNANCY_HOME_TOPIC_ITEM overrides the choices above: the old top divider is
            // hidden, the new top space is hidden only for the first ad, and the new divider is
            // forced on unless upIsOrginalLastItem was true. With no adapter, isFirstAd stays
            // false, so the space shows.
            if (crRequestConfig != null && mCRModel.getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                recyclerRectVideoholder.top_divider.setVisibility(View.GONE);
                // 计算上方是否有其它模型
                recyclerRectVideoholder.iv_top_space_new.setVisibility(isFirstAd ? View.GONE : View.VISIBLE);
                if (!isFirstBussinessData) {
                    recyclerRectVideoholder.iv_divider_new.setVisibility(View.VISIBLE);
                }
            }
            // Show is reported once per model through reportShow when automatic statistics are on.
            if (crRequestConfig.isNeedAutoStatistics()) {
                reportShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a SHOW statistic the first time a model is bound. isHadShow is set before posting, so
     * a post that throws is not tried again on a later bind.
     */
    public void reportShow() {
        try {
            if (mCRModel.isHadShow) return;
            mCRModel.isHadShow = true;
            CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 资讯推荐
     */
    protected final void handleFeedsNewsRecommendItemView(final Context context, final CRRequestConfig crRequestConfig,
                                                          final FeedsRecommendHolder holder,
                                                          final OnCRClickListener onCRClickListener, final OnCRRemoveListener removeListener, final int imageWidth,
                                                          boolean isTriangle, boolean isYbb4Home) {
        try {
            // The show is reported before binding, so it is recorded even if binding throws later.
            ViewUtil.showReport(mCRModel);
            setDividerView(isTriangle, holder.v_divider, isYbb4Home, holder.top_divider);
            String oldTitle = mCRModel.getTitle();
            setTitleView(holder.tvTitle, oldTitle);
            // image_style 4 shows the download icon and the name; other styles hide both.
            if (mCRModel.image_style == 4) {
                holder.ivDownLoad.setVisibility(View.VISIBLE);
                holder.tvName.setVisibility(View.VISIBLE);
            } else {
                holder.ivDownLoad.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.GONE);
            }
            // Text tag only, because isTag is false.
            setTuiguangTag(context, holder.tvTuiguang, false, holder.tvTitle, "", 0);
            final String mainImageUrl = getMainImageUrl();
            ImageOptions options = new ImageOptions();
            options.animated = true;
            // Only fail, retry and background colours are set; no placeholder is given.
            options.failholder = options.retryholder = options.bgholder = R.color.black_f;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(context, holder.ivImage, mainImageUrl, options, null);
            setCloseImageView(holder.ivClose, null, removeListener);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ivImage.getLayoutParams();
            lp.width = imageWidth;
            // Example: imageWidth 226 gives (int)(226 * 0.7079646) = 160.
            int imgHeight = (int) (imageWidth * 0.7079646f);// 高宽比:160:226
            lp.height = imgHeight;
            holder.llContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 图标广告
     */
    protected static final void handleFeedsIconItemView(CRRequestConfig crRequestConfig, List<CRDataModel> crDataModels, FeedsIconHolder holder,
                                                        OnCRClickListener onCRClickListener, int topSpace, OnCRRemoveListener removeListener) {
        // Icon ads are bound as one group, with all data models handed to the container together.
        // With automatic statistics on, null is passed as the TabVisible; with them off, a
        // TabVisible that always answers false is passed.
        try {
            holder.iconCRContainer.setData(IconCRContainer.TitleStyle.FEEDS, crDataModels, onCRClickListener,
                    crRequestConfig.isNeedAutoStatistics() ? null : new TabVisible() {
                        @Override
                        public boolean isTabVisible() {
                            return false;
                        }
                    }, crRequestConfig.isYbb4HomeNew(), removeListener);
            // A topSpace of zero hides the container's top space. Any other value leaves it as the
            // container set it.
            if (topSpace == 0) {
                holder.iconCRContainer.setTopSpace(crRequestConfig.isYbb4HomeNew(), View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 广告主图尺寸
     * 如果json数据没有则返回默认值
     */

    public static ImageSize getBigImageSize(CRModel crModel) {
        // Uses no caller default, so a model without a usable size gets the DEFAULT_BIG_IMAGE
        // size.
        return getBigImageSize(crModel, null);
    }

    /**
     * 广告主图尺寸
     * 如果json数据没有则使用默认值
     * 如果默认值也没有则返回crtype中对应的值
     */
    public static ImageSize getBigImageSize(CRModel crModel, ImageSize defaultSize) {
        // The model's maximum size wins only when both dimensions are positive. Otherwise
        // defaultSize is used, and with no default the DEFAULT_BIG_IMAGE size. Example: a maximum
        // width of 690 with a maximum height of 0 falls back.
        ImageSize size = null;
        if (crModel != null) {
            final int bigImageMaxHeight = crModel.getBigImageMaxHeight();
            final int bigImageMaxWidth = crModel.getBigImageMaxWidth();
            if (bigImageMaxHeight > 0 && bigImageMaxWidth > 0) {
                size = new ImageSize(bigImageMaxWidth, bigImageMaxHeight);
            }
        }
        if (size == null) {
            if (defaultSize != null) {
                size = defaultSize;
            } else {
                size = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
            }
        }
        return size;
    }

    /**
     * 是否是视频类型广告
     */
    public boolean isVideoType() {
        // A missing model counts as not video, instead of throwing.
        return mCRModel != null && mCRModel.isVideoType();
    }

    public void setViewHeight(int mViewHeight) {
        this.mViewHeight = mViewHeight;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Per-screen bind entry point for ListView home feeds. Subclasses build or fill the row and
     * return it.
     */
    public abstract View handleHomeItemView(Context ctx, View convertView, FeedsAdapter adapter,
                                            CRRequestConfig crRequestConfig,
                                            OnCRRemoveListener onCRRemoveListener,
                                            int imageBgType,
                                            int bigImageBgType,
                                            int topMargin,
                                            int bottomSpaceHeight,
                                            int leftPadding,
                                            int rightPadding,
                                            int smallImageSize);

    /**
     * Entry point for community home feeds, with the text and image measurements passed in by the
     * caller.
     */
    public abstract View handleCommunityHomeItemView(Context ctx, View convertView, FeedsAdapter adapter,
                                                     CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int top_v, int mContentWidth, int mSingleImageSize, int mTopicsImageSize, int mTopicsImageTopPadding, int mTopicsImageMarginLeft, int mTitleTopMargin);

    /**
     * Entry point for topic list rows, taking padding, margins and small image size from the
     * caller.
     */
    public abstract View handleTopicItemView(Context ctx, View convertView, FeedsAdapter adapter,
                                             CRRequestConfig crRequestConfig,
                                             OnCRRemoveListener onCRRemoveListener,
                                             int imageBgType,
                                             int mPadding,
                                             int mTopMargin,
                                             int mBottomMargin,
                                             int leftPadding,
                                             int rightPadding,
                                             int smallImageSize);

    /**
     * RecyclerView entry point: it binds into the given holder instead of returning a view.
     */
    public abstract void handlePregnancyHomeItemView(final FeedsRecyclerAdapter adapter, Context context, CRRequestConfig crRequestConfig, BaseRecyclerViewManager.RecyclerViewHolder holder, OnCRRemoveListener onCRRemoveListener, int topMargin, int bottomSpaceHeight, int padding, int width, int height, int spaceHeight, int smallImageSize, int width375);

    /**
     * 上报请求给服务端 部分情况
     *
     * @param isCollect       是否采集
     * @param isclick         是否点击
     */
    public void reportToServer(CRRequestConfig crRequestConfig, boolean isCollect, boolean isclick) {
    }
}
