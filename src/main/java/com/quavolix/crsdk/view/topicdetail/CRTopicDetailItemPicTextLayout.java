/*
 * Binds a picture-and-text topic item. It inflates the same layout as the download-type item but
 * binds only the download button and the image. The download button is set up only for image_style
 * 4 and is hidden otherwise. The image width is a third of the item image width after 12dp is
 * taken off, and its height follows the aspect ratio read from the URL. When the URL yields no
 * usable size, no width or height is set here.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * 【下载型】专题页 图文型
 */

public class CRTopicDetailItemPicTextLayout extends CRBaseTopicDetailItemLayout {

    private LoaderImageView mIvImage;
    private DownLoadScheduleView mDownLoadScheduleView;

    public CRTopicDetailItemPicTextLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemPicTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemPicTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mIvImage = (LoaderImageView) findViewById(R.id.iv_image);
        mDownLoadScheduleView = (DownLoadScheduleView) findViewById(R.id.tv_call_down_title);
    }

    @Override
    public void setData(CRModel model, CRRequestConfig config) {
        super.setData(model, config);
        // A null model stops after the base bind and leaves each child as it was.
        if (model == null)
            return;
        if (model.image_style == 4) {//AD样式4
            CRBottomDownLoadMananger.getInstance().initBtn(model, mDownLoadScheduleView);
        } else {
            mDownLoadScheduleView.setVisibility(GONE);
        }
        String mainImageUrl = getMainImageUrl(model);
        if (StringUtils.isEmpty(mainImageUrl)) {
            // INVISIBLE keeps the image's space in the layout, where GONE would collapse it.
            mIvImage.setVisibility(INVISIBLE);
        } else {
            mIvImage.setVisibility(VISIBLE);
            ImageOptions options = new ImageOptions();
            options.loadCacheFirst = true;
            options.placeholderColor = SkinManager.getInstance().getColor(R.color.black_f);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ViewUtil.setFailedPlaceholder(options);
            ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
            // A zero width is skipped, so the height calculation below never divides by zero.
            if (imageSize != null && imageSize.getWidth() > 0) {
                // With mImageWidth 360 and 12dp equal to 12px at density 1, the width is (360 -
                // 12) / 3 = 116. Integer division drops any remainder.
                options.width = (mImageWidth - DensityUtil.dp2px(AppContext.getContext(), 12.0F)) / 3;
                // Height is width × H / W, keeping the image's aspect ratio. A 200x100 image
                // at width 116 gets height 58.
                options.height = options.width * imageSize.getHeight() / imageSize.getWidth();
            }

            ImageLoader.getInstance().displayImage(AppContext.getContext(), mIvImage, mainImageUrl, options, null);
        }
    }

    @Override
    public int getLayout() {
        // This is the same layout resource as CRTopicDetailItemDownLayout, so both classes find
        // their views under the same ids.
        return R.layout.cr_item_topicdetail_download;
    }
}
