/*
 * Abstract LinearLayout frame for a home-feed ad cell: a top line, a content container and a
 * bottom line, inflated once in the constructor. setData is the bind entry point. It clears or
 * inflates subclass content through removeContentView, needInit and initContentView, lets the
 * subclass fill it in updateContentView, then applies the background, the top-line visibility and
 * a fresh click listener. Image sizes are shared statics computed from the screen width.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRDividingLine;
import com.quavolix.crsdk.view.base.CRBaseHomeBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;

public abstract class CRHomeBase extends LinearLayout {
    private static final int sPaddingLeftRight;
    protected static final int sSmallImageHeight;
    private static final int sSmallImageWidth;
    protected static final int sBigImageWidth;

    static {
        // These sizes are computed once, when the class loads, from the application's resources,
        // so later width changes do not update them.
        Resources resources = AppContext.getApplication().getResources();
        int w = resources.getDisplayMetrics().widthPixels;
        sPaddingLeftRight = resources.getDimensionPixelSize(R.dimen.ybb_home_ad_padding_lr);
        // Three small images fit across with two spacings. For example, width 1080, padding 30 and
        // spacing 15 give (1080 - 60 - 30) / 3 = 330.
        sSmallImageWidth = (w - sPaddingLeftRight * 2 - resources.getDimensionPixelSize(R.dimen.ybb_home_ad_image_spacing) * 2) / 3;
        ImageSize imageSize = new ImageSize(111, 82);// 图片宽高比
        // Integer math keeps the 111:82 ratio, rounding down: 330 * 82 / 111 = 243.
        sSmallImageHeight = sSmallImageWidth * imageSize.getHeight() / imageSize.getWidth();
        // The big image spans the full width minus both side paddings, for example 1080 - 60 =
        // 1020.
        sBigImageWidth = w - sPaddingLeftRight * 2;
    }

    protected View mViewRoot;
    private CRDividingLine mTopLine;
    private CRDividingLine mBottomLine;
    private LinearLayout mLlContent;

    /**
     * Set by setData after the first initContentView, so the content is inflated only once unless
     * removeContentView asks for a rebuild.
     */
    protected boolean mHasInit = false;

    protected CRHomeBase(Context context) {
        super(context);
        initView(context);
    }

    protected CRHomeBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout under this view; the root is then
        // located by id.
        mViewRoot = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_ybb_home_base, this, true).findViewById(R.id.root);
        mTopLine = mViewRoot.findViewById(R.id.top_line);
        mLlContent = mViewRoot.findViewById(R.id.content_container);
        mBottomLine = mViewRoot.findViewById(R.id.bottom_line);

        mTopLine.setState(true, false);
        mBottomLine.setState(false, false);
        mTopLine.setLineColor(R.color.yq_black_f);
        mBottomLine.setLineColor(R.color.yq_black_f);

        // Both lines are indented by the same amount as the content padding.
        mTopLine.setMarginLeft(sPaddingLeftRight);
        mBottomLine.setMarginLeft(sPaddingLeftRight);
    }

    /**
     * Subclasses return true to have every setData discard and re-inflate their content.
     */
    protected boolean removeContentView() {
        return false;
    }

    protected boolean needInit() {
        return !mHasInit || removeContentView();// 判断：第一次加载 & 需要清空子view
    }

    protected abstract void updateContentView(Params params);

    protected abstract void initContentView(Context context, LinearLayout llRoot);

    protected abstract TextView getTitleView();

    public abstract CRBaseHomeBottomLayout getBottomLayout();

    /**
     * The v2 selector is used only when ViewUtil.isJingqi() is true and the model sits at one of
     * the four listed positions. Every other case gets the default selector.
     */
    protected int getBgResId(CRModel model) {
        if (ViewUtil.isJingqi() && (model.position == CR_ID.YBB_PREGNANCY_HOME_2.value()
                || model.position == CR_ID.YBB_PREGNANCY_TODAY_SUGGESTION_2.value()
                || model.position == CR_ID.YBB_MOTHER_HOME_2.value()
                || model.position == CR_ID.YBB_MOTHER_TODAY_SUGGESTION_2.value())) {
            return R.drawable.cr_ybb_apk_all_white_selector_v2;
        }
        return R.drawable.apk_all_white_selector;
    }

    public void setData(Params params) {
        // Children are removed before needInit is checked, so a rebuild inflates into an empty
        // container.
        if (removeContentView()) {
            mLlContent.removeAllViews();
        }
        if (needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }
        // This must follow initContentView, because subclasses read the views that it assigned.
        updateContentView(params);
        int resId = getBgResId(params.mCRModel);
        // The background is skipped when an override returns zero or less.
        if (resId > 0) {
            SkinManager.getInstance().setDrawable(mViewRoot, resId);
        }
        // INVISIBLE rather than GONE keeps the line's space, so cell height does not change with
        // the flag.
        mTopLine.setVisibility(params.mShowTopThinLine ? VISIBLE : INVISIBLE);

        final CRModel mCRModel = params.mCRModel;
        // A new listener is set on every bind, so a recycled view reports clicks for its current
        // model.
        setOnClickListener(new CRHomeBase$1(this, mCRModel));
    }

    /**
     * Return true to handle the click yourself and suppress the generic ViewUtil.clickAd report.
     */
    protected boolean customClickAd(CRModel model) {
        return false;
    }

    protected void setBigImage(CRModel model, LoaderImageView ivImage) {
        CRCircleBase.setBigImage(getContext(), model, ivImage, sBigImageWidth);
    }

    /**
     * A null or empty URL hides the image entirely.
     */
    protected void setSmallImage(String imageUrl, LoaderImageView ivImage) {
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(View.GONE);
        } else {
            // Sizing comes first because the options below copy the width and height from these
            // layout params.
            setSmallImageSize(ivImage);
            ivImage.setVisibility(View.VISIBLE);
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.bgColor = SkinManager.getInstance().getColor(R.color.white_an);
            options.placeholderColor = SkinManager.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            options.width = layoutParams.width;
            options.height = layoutParams.height;
            ImageLoader.getInstance().displayImage(getContext(), ivImage, imageUrl, options, null);
        }
    }

    /**
     * The view must already have layout params, for example from inflation, since they are read
     * and mutated here.
     */
    protected void setSmallImageSize(LoaderImageView ivImage) {
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        lp.width = sSmallImageWidth;
        lp.height = sSmallImageHeight;
        ivImage.setLayoutParams(lp);
    }

    /**
     * Bind input for setData. mShowTopThinLine defaults to shown.
     */
    public static class Params {
        public boolean mShowTopThinLine = true;
        public CRModel mCRModel;
        public CRRequestConfig mConfig;
    }
}
