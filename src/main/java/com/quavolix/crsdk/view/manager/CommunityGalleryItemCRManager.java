/*
 * Builds each ad page of a gallery banner as one full-size picture view that opens the ad when
 * tapped. A new view is made on every call, so the convertView and parent arguments are never read
 * or reused. The adapter, context and request come in through the base class, and this class only
 * supplies the page view.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The ad pages of the community home banner: the ad's picture, filling the page; a tap opens the
 * ad.
 */
public class CommunityGalleryItemCRManager extends BaseGalleryViewManager {

    public CommunityGalleryItemCRManager(Context context, CRRequestConfig config, ExGalleryAdapter adapter) {
        super(context, config, adapter);
    }

    @Override
    public View createCRView(int position, CRDataModel model, View convertView, ViewGroup parent) {
        // The model must not be null; only the ad inside it may be missing, and then the page is
        // an empty view that still carries the tap listener.
        final CRModel crModel = model.getCRModel();
        final LoaderImageView imageView = new LoaderImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the first url of images is loaded. FIT_XY stretches it to the page's exact width
        // and height without keeping its aspect ratio.
        if (crModel != null && crModel.images != null && !crModel.images.isEmpty()) {
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(mContext, imageView, crModel.images.get(0), options, null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.clickAd(v.getContext(), crModel, true);
            }
        });
        return imageView;
    }
}
