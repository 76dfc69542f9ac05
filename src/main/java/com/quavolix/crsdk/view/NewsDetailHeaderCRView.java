/*
 * Builds the ad shown at the top of a news detail page inside a fixed root layout whose ad_area
 * container holds one ad layout at a time. Each show() clears the container, bumps a show counter
 * and picks a three-image grid, small-image or big-image layout from the model's image_style. It
 * then attaches a HeaderClickListener to the container. The grid and big-image layouts wait for
 * the parent's measured width through getViewWidth, and only then fill their tag, title, close and
 * download views via initCommon. A callback is dropped if show() ran again before layout finished,
 * so a stale ad never overwrites a newer one.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 资讯详情头部安利
 */
public class NewsDetailHeaderCRView extends BaseView {
    
    private View mRootView;
    private ViewGroup mViewContainer;
    /**
     * Counts show() calls; getViewWidth compares a captured copy against it to recognise callbacks
     * from an earlier show().
     */
    private int mShowCount;
    
    public NewsDetailHeaderCRView(Context context) {
        // Inflated with no parent, so the root is standalone until a caller adds the view returned
        // by getView.
        mRootView = SkinManager2.getInstance(context).getLayoutInflater(context).inflate(R.layout.cr_news_detail_header_view, null);
        mViewContainer = mRootView.findViewById(R.id.ad_area);
    }
    
    public View getView() {
        return mRootView;
    }
    
    public void show(CRRequestConfig requestConfig, final CRDataModel crModel, OnCRRemoveListener crRemoveListener) {
        // A null data model or a null inner model returns early and leaves whatever ad was shown
        // before untouched.
        if (crModel == null) return;
        final CRModel model = crModel.getCRModel();
        if (model == null) return;
        // Clearing first keeps a single ad layout in the container, which the findViewById lookups
        // on the inflated result depend on.
        mViewContainer.removeAllViews();
        // Incremented before the init methods run so any getViewWidth they start captures the new
        // count.
        mShowCount++;
        final Context context = mRootView.getContext();
        // Example: image_style 3 gives the grid, 5 gives the small image, and any other value,
        // including 0, gives the big image.
        if (model.image_style == 3) {
            initThreeImages(context, crModel, crRemoveListener);
        } else if (model.image_style == 5) {
            initSmallImages(context, crModel, crRemoveListener);
        } else {
            initBigImages(context, requestConfig, crModel, crRemoveListener);
        }
        
        // Replaced on every successful show(), so a click always reports the model of the latest
        // ad.
        mViewContainer.setOnClickListener(new HeaderClickListener(this, context, model));
    }
    
    /**
     * 功能描述: 多图安利<br>
     */
    private void initThreeImages(final Context context, final CRDataModel crModel, final OnCRRemoveListener
            crRemoveListener) {
        // inflateView returns the container itself, so the lookups below search the whole
        // container, which holds only this layout.
        final View view = inflateView(context, R.layout.cr_news_detail_header_view_three_images);
        final MeasureGridView gv = (MeasureGridView) view.findViewById(R.id.gv);
        // If the grid has no ViewGroup parent the callback never fires and none of the text views
        // are filled.
        getViewWidth(gv, new OnFetchViewWidth() {
            @Override
            public void viewWidth(int width) {
                // The grid is built with the parent's inner width and 2 dp spacing, so it needs
                // the measured width.
                GridViewAdapter adapter = new GridViewAdapter(context, crModel.getGridImageUrls(), false,
                        true, width, DensityUtil.dp2px(context, 2f));
                adapter.setCustomImageSize(new ImageSize(107, 75));
                gv.setAdapter(adapter);
                final TextView tag = (TextView) view.findViewById(R.id.tag);
                final TextView title = (TextView) view.findViewById(R.id.tv);
                final View close = view.findViewById(R.id.close);
                final DownLoadScheduleView downLoad = view.findViewById(R.id.download);
                // Only the grid layout passes true, letting initCommon cap the title at two lines.
                initCommon(crModel, tag, title, close, downLoad, true, crRemoveListener);
            }
        });
    }
    
    /**
     * 功能描述: 小图安利<br>
     */
    private void initSmallImages(Context context, CRDataModel crModel, OnCRRemoveListener crRemoveListener) {
        View view = inflateView(context, R.layout.cr_news_detail_header_view_small_image);
        TextView tag = view.findViewById(R.id.tag);
        final LoaderImageView iv = view.findViewById(R.id.iv);
        final TextView title = view.findViewById(R.id.tv);
        final View close = view.findViewById(R.id.close);
        final DownLoadScheduleView downLoad = view.findViewById(R.id.download);
        String mainImageUrl = crModel.getMainImageUrl();
        // With no main image the image is hidden and the download view is moved below the title
        // with a 10 dp top gap.
        if (TextUtils.isEmpty(mainImageUrl)) {
            iv.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = downLoad.getLayoutParams();
            // The rules are only changed when the download view sits in a RelativeLayout;
            // otherwise it keeps its XML placement.
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                layoutParams.addRule(RelativeLayout.BELOW, title.getId());
                // An anchor of 0 clears the bottom-alignment rule, which otherwise would tie the
                // download view to the hidden image.
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                layoutParams.topMargin = DensityUtil.dp2px(context, 10f);
                downLoad.setLayoutParams(layoutParams);
            }
        } else {
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.errorResId = R.color.white_an;
            options.placeholderResId = R.color.black_f;
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(context, iv, mainImageUrl, options, null);
        }
        // This layout needs no measured width, so the common views are filled at once rather than
        // in a layout callback.
        initCommon(crModel, tag, title, close, downLoad, false, crRemoveListener);
    }
    
    /**
     * 功能描述: 大图安利<br>
     */
    private void initBigImages(final Context context, final CRRequestConfig requestConfig, final CRDataModel crModel,
                               OnCRRemoveListener
            crRemoveListener) {
        final View view = inflateView(context, R.layout.cr_news_detail_header_view_big_image);
        final LoaderImageView iv = view.findViewById(R.id.iv);
        // Image size and the common views are set only after the image's parent has a non-zero
        // width.
        getViewWidth(iv, new OnFetchViewWidth() {
            @Override
            public void viewWidth(int width) {
                String mainImageUrl = crModel.getMainImageUrl();
                if (TextUtils.isEmpty(mainImageUrl)) {
                    iv.setVisibility(View.GONE);
                } else {
                    ImageSize imageSize;
                    // "myad" ads use the default big-image size,
                    // and others derive it from the model.
                    if ("myad".equals(crModel.getCRModel().source)) {
                        imageSize = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
                    } else {
                        imageSize = AbDataModel.getBigImageSize(crModel.getCRModel());
                    }
                    AbDataModel.setBigImage(context, mainImageUrl, null, iv, imageSize, width, 1, crModel
                            .getCRModel());
                }
                // Looked up inside the callback, so a callback dropped as stale leaves these views
                // for the newer show() to fill.
                final TextView tag = (TextView) view.findViewById(R.id.tag);
                final View close = view.findViewById(R.id.close);
                final TextView title = (TextView) view.findViewById(R.id.tv);
                final DownLoadScheduleView downLoad = view.findViewById(R.id.download);
                initCommon(crModel, tag, title, close, downLoad, false, crRemoveListener);
            }
        });
    }
    
    private View inflateView(Context context, int resource) {
        // With a non-null root the inflater attaches the layout and returns mViewContainer, not
        // the inflated child.
        return SkinManager2.getInstance(context).getLayoutInflater(context).inflate(resource, mViewContainer);
    }
    
    /**
     * 功能描述: 绘制View的共有部分代码<br>
     */
    private void initCommon(CRDataModel crModel, TextView tag, TextView title, View close, DownLoadScheduleView
            downLoad, boolean limitLines, OnCRRemoveListener crRemoveListener) {
        final CRModel model = crModel.getCRModel();
        // Each part is optional; a layout missing a view just skips that step.
        if (tag != null) ViewUtil.setTag(tag, model);
        if (title != null) title.setText(crModel.getTitle());
        if (close != null) crModel.setCloseImageView(close, null, crRemoveListener);
        if (downLoad != null) {
            CRBottomDownLoadMananger.getInstance().initBtn(model, downLoad);
            // Checked after initBtn so it sees the visibility initBtn chose; isShown is false if
            // this view or any ancestor is hidden.
            if (limitLines && !downLoad.isShown() && title != null) title.setMaxLines(2);
        }
    }
    
    private void getViewWidth(final View view, final OnFetchViewWidth listener) {
        if (view == null || listener == null) return;
        ViewParent parent = view.getParent();
        // Without a ViewGroup parent nothing is registered and the listener is never called.
        if (!(parent instanceof ViewGroup)) return;
        final ViewGroup parentGroup = (ViewGroup) parent;
        // Captures the show generation this request belongs to.
        final int showCount = mShowCount;
        parentGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = parentGroup.getWidth();
                // Before the first layout pass the width is 0, so the observer stays registered
                // until a later pass gives a real width.
                if (width > 0) {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the other name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        parentGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        parentGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int paddingLeft = parentGroup.getPaddingLeft();
                    int paddingRight = parentGroup.getPaddingRight();
                    // Example: a parent 1080 px wide with 30 px padding on each side yields 1020;
                    // if show() ran again meanwhile, the counts differ and nothing is called.
                    if (showCount == mShowCount) listener.viewWidth(width - paddingLeft - paddingRight);
                }
            }
        });
    }
    
    private interface OnFetchViewWidth {
        void viewWidth(int width);
    }
    
}
