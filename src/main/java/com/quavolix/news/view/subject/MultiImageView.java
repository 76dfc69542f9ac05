/*
 * Lays out a row of image slots, three by default. Each slot is a RelativeLayout holding a
 * LoaderImageView, a BadgeImageView attached to it and a count label in the bottom-right corner.
 * setupItems builds the slot arrays and views; bindImages then sizes every slot, hides them all,
 * and shows and loads one slot for each image with a non-empty URL. For each shown slot, the
 * item's flags decide whether it gets a count label, a badge or an overlay icon. The four arrays
 * and imageCount must stay the same length, since bindImages indexes all of them by slot.
 */
package com.quavolix.news.view.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import com.quavolix.news.R;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.oblatia.app.common.util.LongImageUtil;
import com.oblatia.app.common.util.UrlUtil2;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class MultiImageView extends LinearLayout {

    private final static int defaultCount = 3;
    private RelativeLayout[] itemLayouts;
    private LoaderImageView[] imageViews;
    private BadgeImageView[] badgeViews;
    private TextView[] countViews;
    private Context context;
    /**
     * After setupItems this equals the length of every slot array, and bindImages loops over
     * exactly this many slots.
     */
    private int imageCount = 3;

    public MultiImageView(Context context) {
        super(context);
        setupItems(context, defaultCount);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupItems(context, defaultCount);
    }

    /**
     * A zero or negative count throws a RuntimeException. removeAllViews drops the old slots, so a
     * rebuild through setImageCount does not leave the earlier row in place.
     */
    private void setupItems(Context context, int imageCount) {
        if (imageCount <= 0) {
            throw new RuntimeException("MultiImageView must be greater than 0");
        }
        int padding = DensityUtil.dip2px(context, 7.0F);
        int margin = DensityUtil.dip2px(context, 4.0F);
        this.imageCount = imageCount;
        this.context = context;
        removeAllViews();
        itemLayouts = new RelativeLayout[imageCount];
        imageViews = new LoaderImageView[imageCount];
        badgeViews = new BadgeImageView[imageCount];
        countViews = new TextView[imageCount];
        // The index runs from 0 to imageCount - 1 inclusive, so three slots give indexes 0, 1 and
        // 2.
        for (int index = 0; index <= imageCount - 1; index++) {
            itemLayouts[index] = new RelativeLayout(this.context);
            imageViews[index] = new LoaderImageView(this.context);
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            itemLayouts[index].addView(imageViews[index], imageViewLayoutParams);
            badgeViews[index] = new BadgeImageView(this.context, imageViews[index]);
            badgeViews[index].setPosition(4);
            // The label is anchored bottom-right inside its slot with equal right and bottom
            // margins. Its text and visibility are set in bindImages.
            countViews[index] = new TextView(context);
            RelativeLayout.LayoutParams countViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            countViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            countViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            countViewLayoutParams.rightMargin = margin;
            countViewLayoutParams.bottomMargin = margin;
            countViews[index].setGravity(Gravity.CENTER);
            countViews[index].setTextSize(10.0F);
            countViews[index].setTextColor(context.getResources().getColor(R.color.white_a));
            countViews[index].setPadding(padding, 0, padding, DensityUtil.dip2px(context, 1.0F));
            countViews[index].setMinHeight(DensityUtil.dip2px(context, 20.0F));
            itemLayouts[index].addView(countViews[index], countViewLayoutParams);
            // The slot is added without LayoutParams, so LinearLayout supplies default ones, which
            // bindImages casts to LinearLayout.LayoutParams before overwriting width and height.
            addView(itemLayouts[index]);
        }
    }

    private void setImageCount(int imageCount) {
        setupItems(context, imageCount);
    }

    public void bindImages(List<ImageItem> images, int width, int height, int magin, ImageOptions imageOptions) {
        // A null or empty list hides the whole row and returns before any slot is touched.
        if (images == null || images.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        for (int index = 0; index <= imageCount - 1; index++) {
            RelativeLayout itemLayout = itemLayouts[index];
            LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            itemLayoutParams.height = height;
            itemLayoutParams.width = width;
            // Only slots after the first get the left margin. Three slots 100 wide with magin 8
            // therefore take 3 × 100 + 2 × 8 = 316.
            if (index != 0) {
                itemLayoutParams.leftMargin = magin;
            }
            itemLayout.requestLayout();
            // Every slot starts hidden, and only items that pass the checks below are made
            // visible. Slots past the list size, or with an empty URL, stay gone.
            itemLayout.setVisibility(View.GONE);
        }
        int showImageCount = images.size();
        for (int index = 0; index < showImageCount; index++) {
            ImageItem item = images.get(index);
            // Items past the slot count are ignored: five images with three slots show only the
            // first three.
            if (index > imageCount - 1) {
                break;
            }
            // An item with an empty URL keeps its slot hidden but still uses up its index, so
            // later images do not shift left.
            if (StringUtils.isEmpty(item.imageUrl)) {
                continue;
            }
            // Slots are reused across binds, so the overlay is cleared first; otherwise an earlier
            // gif or long-image icon would stay on screen.
            imageViews[index].getHierarchy().setOverlayImage(null);
            itemLayouts[index].setVisibility(View.VISIBLE);
            int[] whs = UrlParamUtils.parseImageSize(item.imageUrl);
            if (item.isGroup) {//如果是组图的情况
                badgeViews[index].hide();
                // Only the last item of the list can show a label. With three items and three
                // slots, only index 2 qualifies; a list longer than the slots never reaches its
                // last index, so no label shows.
                if (index == showImageCount - 1) {
                    countViews[index].setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(item.title) && item.newsType == NewsType.NEWS_VIDEO.getNewsType()) {//展示视频时长
                        countViews[index].setText(item.title);
                        countViews[index].setCompoundDrawablesWithIntrinsicBounds(R.drawable.apk_ic_feeds_video, 0, 0, 0);
                        countViews[index].setCompoundDrawablePadding(2);//设置间距
                        if (DeviceUtil.isRoundCornerEnabled(getContext())) {
                            countViews[index].setBackgroundResource(R.drawable.btn_black_transparent);
                        } else {
                            countViews[index].setBackgroundResource(R.drawable.btn_black_transparent_normal);
                        }
                        countViews[index].setVisibility(View.VISIBLE);
                    } else if ((item.newsType == NewsType.NEWS_TYPE_WEITOUTIAO.getNewsType() && item.imageCount > 3) || (item.imageCount >= 10 && (item.newsType == NewsType.NEWS_IMAGE.getNewsType() || item.newsType == NewsType.NEWS_TXT_IMAGE.getNewsType()))) {
                        countViews[index].setText(item.imageCount + "图");
                        countViews[index].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (DeviceUtil.isRoundCornerEnabled(getContext())) {
                            countViews[index].setBackgroundResource(R.drawable.btn_black_transparent);
                        } else {
                            countViews[index].setBackgroundResource(R.drawable.btn_black_transparent_normal);
                        }
                        countViews[index].setVisibility(View.VISIBLE);
                    }
                } else {
                    countViews[index].setVisibility(View.GONE);
                }
            } else {
                countViews[index].setVisibility(View.GONE);
                // Video items get the play icon at badge position 5 and no gif or long-image
                // overlay.
                if (item.isVideo) {//视频，不做gif图长图这些标识
                    badgeViews[index].setPosition(5);
                    badgeViews[index].setImageResource(R.drawable.video_btn_play);
                    badgeViews[index].show();
                } else {//非视频
                    badgeViews[index].hide();
                    // The gif overlay needs both the flag and ".gif" in the URL. The long-image
                    // overlay needs at least two size values parsed from the URL and
                    // LongImageUtil's approval. When both apply, the gif overlay is used.
                    if (item.isGif && item.imageUrl.contains(".gif")) {//gif
                        imageViews[index].getHierarchy().setOverlayImage(createIconDrawable(R.drawable.apk_gif));
                    } else if (item.isLongPic && whs != null && whs.length > 1 && LongImageUtil.isLongImage(whs)) {//长图
                        imageViews[index].getHierarchy().setOverlayImage(createIconDrawable(R.drawable.apk_longpic));
                    }
                }
            }
            // The URL is encoded as UTF-8 before it goes to the loader.
            ImageLoaderUtils.displayImage(context.getApplicationContext(), imageViews[index], UrlUtil2.encode(item.imageUrl, "UTF-8"), imageOptions, null);
        }
    }

    private Drawable createIconDrawable(int drawable) {
        // The icon is wrapped in a single-layer LayerDrawable anchored bottom-right. The same
        // inset is set at the top and bottom, which lifts the icon off the slot's bottom edge.
        LayerDrawable marker = new LayerDrawable(new Drawable[]{context.getResources().getDrawable(drawable)});
        int bottomMargin = DensityUtil.dip2px(context, 5.0F);
        marker.setLayerGravity(0, Gravity.BOTTOM | Gravity.RIGHT);
        marker.setLayerInset(0, 0, bottomMargin, 0, bottomMargin);
        return marker;
    }

    public static class ImageItem {
        public boolean extraFlag;
        public int extraIndex;
        public boolean extraEnabled;
        public String imageUrl;
        public boolean isVideo;
        public boolean isGif;
        public boolean isLongPic;
        public boolean isGroup;
        public int imageCount;
        public String title;
        public int newsType;
    }
}
