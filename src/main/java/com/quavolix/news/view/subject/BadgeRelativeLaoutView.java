/*
 * Builds an image tile in code from three layers: a full-size image, a badge text pinned to the
 * bottom-right corner, and a centered play button that starts hidden. bindWithPlayButton loads the
 * image URL and then uses the MultiImageView.ImageItem to decide which overlays show and what the
 * badge says. The badge can show a title or a view count for video, a listen count for audio, or
 * an image count for picture sets. Every bind first hides both overlays and resets the badge's
 * padding and icons, so a reused view keeps nothing from its previous item.
 */
package com.quavolix.news.view.subject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NumberFormatUtils;
import com.oblatia.app.common.util.UrlUtil2;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public class BadgeRelativeLaoutView extends RelativeLayout {

    public static final int SIZE_SMALL = 3;
    public static final int SIZE_LARGE = 4;

    public FrameLayout container;
    private LoaderImageView imageView;
    private TextView badgeText;
    private ImageView playButton;
    private int marginPx;
    /**
     * These paddings are pixels converted from dp once in init: 7 dp around the badge text and 5
     * dp between the eye icon and the duration text.
     */
    int horizontalPadding;
    int iconPadding;
    Drawable seeIcon;
    private Context context;


    public BadgeRelativeLaoutView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BadgeRelativeLaoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BadgeRelativeLaoutView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        horizontalPadding = DensityUtil.dp2px(context, 7);
        marginPx = DensityUtil.dp2px(context, 4);
        this.context = context;

        // The eye icon gets explicit bounds from its minimum size because setDurationText attaches
        // it with setCompoundDrawables, which uses the bounds as they stand.
        seeIcon = context.getResources().getDrawable(R.drawable.quavolix_icon_see);
        seeIcon.setBounds(0, 0, seeIcon.getMinimumWidth(), seeIcon.getMinimumHeight());
        iconPadding = DensityUtil.dp2px(context, 5);

        imageView = new LoaderImageView(context);
        RelativeLayout.LayoutParams imageViewLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageViewLp);

        badgeText = new TextView(context);
        RelativeLayout.LayoutParams badgeTextLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeTextLp.addRule(ALIGN_PARENT_BOTTOM);
        badgeTextLp.addRule(ALIGN_PARENT_RIGHT);

        badgeTextLp.bottomMargin = marginPx;
        badgeTextLp.rightMargin = marginPx;

        badgeText.setGravity(Gravity.CENTER);
        badgeText.setTextSize(10);
        badgeText.setTextColor(context.getResources().getColor(R.color.white_a));
        badgeText.setPadding(horizontalPadding, 0, horizontalPadding, DensityUtil.dp2px(context, 1));

        badgeText.setLayoutParams(badgeTextLp);
        badgeText.setMinHeight(DensityUtil.dp2px(context, 20));

        playButton = new ImageView(context);
        RelativeLayout.LayoutParams playButtonlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playButtonlp.addRule(CENTER_IN_PARENT);
        playButton.setLayoutParams(playButtonlp);

        // The play button and badge backgrounds each come in two drawable sets, chosen by
        // DeviceUtil.isNewStyle.
        if (DeviceUtil.isNewStyle(getContext())) {
            playButton.setBackgroundResource(R.drawable.selector_video_btn_play);
        } else {
            playButton.setBackgroundResource(R.drawable.apk_video_selector);
        }
        playButton.setVisibility(View.GONE);

        // Views are added in this order so the badge and the play button draw over the image.
        addView(imageView);
        addView(badgeText);
        addView(playButton);
    }

    /**
     * Same as bindWithPlayButton with the play button allowed.
     */
    public void bind(String url, ImageOptions options, MultiImageView.ImageItem item) {
        bindWithPlayButton(url, options, item, true);
    }

    /**
     * @param url
     * @param options
     * @param item
     * @param showPlayButton 是否绑定后显示播放按钮
     */
    public void bindWithPlayButton(String url, ImageOptions options, MultiImageView.ImageItem item, boolean showPlayButton) {
        // The URL is encoded as UTF-8 before the image is loaded.
        ImageLoaderUtils.displayImage(context, imageView, UrlUtil2.encode(url, "UTF-8"), options, null);

        badgeText.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        // Resetting the padding and compound drawables here undoes the audio layout's larger
        // padding and listen icon left by an earlier bind.
        badgeText.setPadding(horizontalPadding, 0, horizontalPadding, DensityUtil.dp2px(context, 1));
        badgeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Overlays are considered only for items marked isGroup. For a null item or any other
        // item, both overlays stay hidden.
        if (item != null && item.isGroup) {
            // A non-empty title on a video, topic video, audio or short video item makes the badge
            // show. The title is its text unless a later step replaces it.
            if (!StringUtils.isEmpty(item.title) && (item.newsType == NewsType.NEWS_VIDEO.getNewsType()
                    || item.newsType == NewsType.TOPIC_VIDEO.getNewsType()
                    || item.newsType == NewsType.NEWS_TYPE_AUDIO.getNewsType()
                    || item.newsType == NewsType.NEWS_TYPE_SHORT_VIDEO.getNewsType())) {
                badgeText.setText(item.title);
                // For audio there is no play button. The badge gets doubled padding, a listen
                // icon, and a space followed by extraIndex formatted by formatWan.
                if (item.newsType == NewsType.NEWS_TYPE_AUDIO.getNewsType()) {
                    playButton.setVisibility(View.GONE);
                    badgeText.setPadding(horizontalPadding * 2, horizontalPadding, horizontalPadding * 2, horizontalPadding);
                    badgeText.setText(" " + NumberFormatUtils.formatWan(item.extraIndex));
                    badgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_icon_tingting, 0, 0, 0);

                } else if (item.extraFlag) {
                    playButton.setVisibility(View.GONE);
                    badgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.apk_ic_feeds_video, 0, 0, 0);
                } else if (showPlayButton) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                }
                // This padding of 2 is raw pixels, unlike the dp-based paddings.
                badgeText.setCompoundDrawablePadding(2);
                badgeText.setVisibility(View.VISIBLE);
                if (DeviceUtil.isNewStyle(getContext())) {
                    badgeText.setBackgroundResource(R.drawable.btn_black_transparent);
                } else {
                    badgeText.setBackgroundResource(R.drawable.btn_black_transparent_normal);
                }
            } else if (item.imageCount > 0) {
                badgeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (item.newsType == NewsType.NEWS_IMAGE.getNewsType()) {
                    badgeText.setText(item.imageCount + "图");
                    if (DeviceUtil.isNewStyle(getContext())) {
                        badgeText.setBackgroundResource(R.drawable.btn_black_transparent);
                    } else {
                        badgeText.setBackgroundResource(R.drawable.btn_black_transparent_normal);
                    }
                    badgeText.setVisibility(View.VISIBLE);
                }
            } else if (item.extraEnabled) {
                playButton.setVisibility(View.VISIBLE);
            }

            // This step runs after the branches above for video and topic video items. The new
            // style keeps the bare title, while the old style rewrites the badge as a view count,
            // a bar and the title. The badge's visibility is not changed here, so it stays hidden
            // when the title was empty.
            if (item.newsType == NewsType.NEWS_VIDEO.getNewsType() || item.newsType == NewsType.TOPIC_VIDEO.getNewsType()) {
                if (DeviceUtil.isNewStyle(getContext())) {
                    if (badgeText != null) {
                        badgeText.setText(item.title);
                    }
                } else {
                    setDurationText(badgeText, item.title, item.extraIndex);
                }
            }
        }
    }

    /**
     * Reports the state the last bind left: true only while the play button is VISIBLE.
     */
    public boolean isPlayButtonVisible() {
        if (playButton != null){
            return playButton.getVisibility() == VISIBLE;
        }
        return  false;
    }

    /**
     * Places the eye icon to the left of the text, 5 dp away. The text is extraIndex formatted
     * with its unit by formatCountWithUnit, then " | ", then the title.
     */
    public void setDurationText(TextView view, String title, int extraIndex) {
        if (view != null) {
            view.setCompoundDrawables(seeIcon, null, null, null);
            view.setCompoundDrawablePadding(iconPadding);
            view.setText(NumberFormatUtils.formatCountWithUnit(context, extraIndex) + " | " + title);
        }
    }
}
