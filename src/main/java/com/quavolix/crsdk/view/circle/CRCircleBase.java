/*
 * Builds circle-feed ad cells as a vertical stack: a content area the subclass fills, a sponsor
 * bar with a close button, and an 8dp divider. getAdCircleView picks the subclass from the ad's
 * type and image_style, then calls setData. setData rebuilds or keeps the content through the
 * subclass hooks, binds the sponsor bar and sets a click handler. The static helpers load titles
 * and pictures for subclasses, using class-wide widths computed once at class load from the screen
 * width.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRSponsorBottomTitleView;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * Base of the circle (community) feed's ad cells: the subclass's content (title and pictures),
 * the sponsor bar with the close button under it, and a divider. A tap opens the ad, unless the
 * subclass handles it. getAdCircleView picks the cell for the ad's style.
 */
public abstract class CRCircleBase extends LinearLayout {
    /**
     * Left and right padding of 15dp, also used to derive the picture widths.
     */
    protected static final int sPaddingLeftRight;
    protected static final int sBigImageWidth;
    protected static final int sSmallImageWidth;
    protected static final int sSmallImageHeight;

    static {
        Resources res = AppContext.getApplication().getResources();
        // Read once when the class loads, so these sizes stay fixed for the process even if the
        // screen width changes later.
        int screenWidth = res.getDisplayMetrics().widthPixels;
        sPaddingLeftRight = DensityUtil.dip2px(AppContext.getApplication(), 15);
        // Full width minus both paddings: 1080px at density 3 gives 1080 - 90 = 990.
        sBigImageWidth = screenWidth - 2 * sPaddingLeftRight;
        // Three small pictures with two 3dp gaps fill a row, at 3:2.
        sSmallImageWidth = (sBigImageWidth - DensityUtil.dip2px(AppContext.getApplication(), 6)) / 3;
        // Continuing at density 3, width is (990 - 18) / 3 = 324 and height 324 * 2 / 3 = 216.
        sSmallImageHeight = sSmallImageWidth * 2 / 3;
    }

    /**
     * Set after the first addContentView; it only matters when removeContentView returns false,
     * where content is built once and kept across binds.
     */
    protected boolean mHasInit = false;
    private final LinearLayout mLlContent;
    private final CRSponsorBottomTitleView mBottomView;

    /** What a cell binds: the ad, its request, list position and adapter, and who drops it. */
    public static class Params {
        public CRModel mCRModel;
        public CRRequestConfig mConfig;
        public int mPosition;
        public OnCRRemoveListener mRemoveListener;
        public FeedsAdapter mFeedsAdapter;

        public boolean isValid() {
            // A cell can only bind when both the ad and its request are present.
            return mCRModel != null && mConfig != null;
        }
    }

    protected CRCircleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 12dp on top and no bottom padding, so the divider sits flush at the cell's bottom.
        setPadding(sPaddingLeftRight, DensityUtil.dip2px(context, 12), sPaddingLeftRight, 0);
        mLlContent = new LinearLayout(context);
        mLlContent.setOrientation(VERTICAL);
        addView(mLlContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomView = new CRSponsorBottomTitleView(context);
        addView(mBottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_f));
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 8)));
    }

    protected abstract TextView getTitleView();

    protected abstract void addContentView(LinearLayout imageContainer, Params params);

    /** Whether each bind builds the content again instead of keeping the first one. */
    protected boolean removeContentView() {
        return true;
    }

    /** A subclass that handles the tap itself returns true. */
    protected boolean customClickProcess(Params params) {
        return false;
    }

    protected void clickProcess(Params params) {
        ViewUtil.clickAd(getContext(), params.mCRModel, true);
    }

    public void setData(final Params params) {
        if (removeContentView()) {
            mLlContent.removeAllViews();
        }
        // With rebuilding on, every bind adds content after the clear above; with it off, content
        // is added only on the first bind.
        if (removeContentView() || !mHasInit) {
            addContentView(mLlContent, params);
            mHasInit = true;
        }
        setTitleColor(params.mCRModel, getTitleView());
        mBottomView.initData(params.mCRModel, 0);
        // Position and remove listener go to the sponsor bar so its close button can drop this
        // item.
        mBottomView.setClose(params.mCRModel, params.mPosition, params.mRemoveListener);
        // Replaced on each bind so the handler uses this bind's params rather than a reused cell's
        // old ones.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customClickProcess(params)) {
                    return;
                }
                clickProcess(params);
                // Recolored after the click so the title follows the ad's clicked state and the
                // grey setting.
                setTitleColor(params.mCRModel, getTitleView());
            }
        });
    }

    /** The cell of the ad's style: video, live, RN, parallax, rotating, three pictures, picture and text, else a big picture. */
    public static View getAdCircleView(Context context, View convertView, Params params) {
        CRModel model = params.mCRModel;
        CRCircleBase view;
        // Order matters: video and RN ads take their cells before image_style is read, so a video
        // ad with style 3 still gets the video cell.
        if (model.isVideoType()) {
            view = new CRCircleVideo(context);
        } else if (model.isRNAd()) {
            view = new CRCircleRN(context);
        } else if (model.image_style == 11) {
            view = new CRCircleLive(context);
        } else if (model.image_style == 12) {
            view = new CRCircleParallaxImage(context);
        } else if (model.image_style == 13) {
            view = new CRRoateView(context);
        } else if (model.image_style == 3) {
            view = new CRCircleThreeImages(context);
        } else if (model.image_style == 5) {
            view = new CRCircleSmallImage(context);
        } else {
            view = new CRCircleBigImageBase(context);
        }
        // A new cell is built on every call; params.mCRModel must be non-null since its type is
        // read first.
        view.setData(params);
        return view;
    }

    /** The title, at most maxLines lines; hidden when the ad has none. */
    public static void setTitle(CRModel model, TextView tvTitle, int maxLines) {
        if (tvTitle == null) {
            return;
        }
        String title = model == null ? null : model.getTitle();
        // A null ad or empty title hides the view, so setPlaceholder sees the title as not
        // showing.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setMaxLines(maxLines);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setText(title);
        }
    }

    /** A clicked ad's title greys out when the ad config says so. */
    public static void setTitleColor(CRModel model, TextView tvTitle) {
        if (tvTitle == null || model == null) {
            return;
        }
        // Grey needs both the ad's clicked flag and the config's clicked_gray set to 1; otherwise
        // the normal title color is used.
        boolean grey = model.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1;
        tvTitle.setTextColor(SkinManager.getInstance().getColor(grey ? R.color.black_b : R.color.black_at));
    }

    /** The gap between title and pictures shows only while both show. */
    public static void setPlaceholder(TextView tvTitle, View imageView, View placeholder) {
        if (placeholder == null) {
            return;
        }
        boolean both = tvTitle != null && tvTitle.getVisibility() == VISIBLE && imageView != null && imageView.getVisibility() == VISIBLE;
        placeholder.setVisibility(both ? VISIBLE : GONE);
    }

    public static String getImageUrl(CRModel model) {
        // Null for a missing ad, a missing list or an empty list; otherwise the first URL.
        if (model == null || model.images == null || model.images.isEmpty()) {
            return null;
        }
        return model.images.get(0);
    }

    /** The ad's first picture, width wide, at the ad's own proportions (16:9 when unknown). */
    public static void setBigImage(Context context, CRModel model, LoaderImageView ivImage, int width) {
        String url = getImageUrl(model);
        if (TextUtils.isEmpty(url)) {
            // No URL hides the picture view and loads nothing.
            ivImage.setVisibility(GONE);
            return;
        }
        // Height is always width * 9 / 16 with integer division: 990 wide gives 556.
        int height = width * 9 / 16;
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        // Fresh params are made only when the view has none; ivImage must not be null, as it is
        // used before any check.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        ivImage.setLayoutParams(lp);
        ivImage.setVisibility(VISIBLE);
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        options.width = width;
        options.height = height;
        ViewUtil.setFailedPlaceholder(options);
        ImageLoader.getInstance().displayImage(context, ivImage, url, options, null);
    }

    public static void setSmallImage(Context context, String url, LoaderImageView ivImage) {
        setSmallImage(context, url, ivImage, 0);
    }

    /** A small picture with corners of radius dp. */
    public static void setSmallImage(Context context, String url, LoaderImageView ivImage, int radius) {
        if (ivImage == null) {
            return;
        }
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        // radius is in dp and is converted to pixels: 4 at density 3 gives 12, and the overload
        // above passes 0.
        options.radius = DensityUtil.dip2px(context, radius);
        ViewUtil.setFailedPlaceholder(options);
        ImageLoader.getInstance().displayImage(context, ivImage, url, options, null);
    }

    protected void setSmallImageSize(LoaderImageView ivImage) {
        // The view must already have layout params; they are set to the class-wide small picture
        // size, such as 324 by 216.
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        lp.width = sSmallImageWidth;
        lp.height = sSmallImageHeight;
        ivImage.setLayoutParams(lp);
    }
}
