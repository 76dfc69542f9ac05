/*
 * Binds one download-type topic item: a download progress button, a call icon, a text line and a
 * 64dp square image. setData lets the base class bind first, then shows or hides each child
 * according to the model. It uses the child views that initView looks up, so initView must have
 * run before it. Title and content are swapped relative to the model: getTitle returns the model's
 * content and getContent returns its title. Each falls back to an empty string.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

/**
 * 【下载型】专题页 布局
 */

public class CRTopicDetailItemDownLayout extends CRBaseTopicDetailItemLayout {

    private LoaderImageView mIvImage;
    private TextView mTvContent;
    private DownLoadScheduleView mDownLoadScheduleView;
    private ImageView mCallPhone;

    public CRTopicDetailItemDownLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemDownLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemDownLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mIvImage = (LoaderImageView) findViewById(R.id.iv_image);
        mDownLoadScheduleView = (DownLoadScheduleView) findViewById(R.id.tv_call_down_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mCallPhone = (ImageView) findViewById(R.id.iv_call);
    }

    @Override
    public void setData(final CRModel model, CRRequestConfig config) {
        super.setData(model, config);
        // A null model stops after the base bind, so every child keeps whatever state an earlier
        // bind gave it.
        if (model == null)
            return;
        // Only image_style 4 gets the download button set up by the shared manager. Any other
        // style hides it.
        if (model.image_style == 4) {//AD样式4
            CRBottomDownLoadMananger.getInstance().initBtn(model, mDownLoadScheduleView);
        } else {
            mDownLoadScheduleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(model.telephone)) {
            mCallPhone.setVisibility(VISIBLE);
            // Each bind sets a new listener holding the current model, replacing the old one. A
            // reused view therefore calls the latest model's number.
            mCallPhone.setOnClickListener(new CRTopicDetailItemDownLayout$1(this, model));
        } else {
            mCallPhone.setVisibility(GONE);
        }
        String content = getContent(model);
        if (StringUtils.isEmpty(content)) {
            mTvContent.setVisibility(GONE);
        } else {
            mTvContent.setVisibility(VISIBLE);
            mTvContent.setText(content);
        }
        String mainImageUrl = getMainImageUrl(model);
        if (StringUtils.isEmpty(mainImageUrl)) {
            // INVISIBLE, unlike GONE, still reserves the image's space in the layout.
            mIvImage.setVisibility(INVISIBLE);
        } else {
            mIvImage.setVisibility(VISIBLE);
            ImageOptions options = new ImageOptions();
            options.loadCacheFirst = true;
            options.placeholderColor = SkinManager.getInstance().getColor(R.color.black_f);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ViewUtil.setFailedPlaceholder(options);
            // The image is requested at a fixed 64dp by 64dp, and FIT_XY stretches it to fill the
            // view whatever its own ratio.
            options.width = CRSytemUtil.dp2pix(64);
            options.height = CRSytemUtil.dp2pix(64);

            ImageLoader.getInstance().displayImage(AppContext.getContext(), mIvImage, mainImageUrl, options, null);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.cr_item_topicdetail_download;
    }

    @Override
    protected String getTitle(CRModel model) {
        // model must be non-null here; a null model throws NullPointerException before the empty
        // check.
        if (!TextUtils.isEmpty(model.getContent())) {
            return model.getContent();
        }
        return "";
    }

    @Override
    protected String getContent(CRModel model) {
        if (!TextUtils.isEmpty(model.getTitle())) {
            return model.getTitle();
        }
        return "";
    }

}
