/*
 * Shows a single photo-album view built from the first model in the PHOTOALBUM_ITEM slot. initView
 * creates the view, initData gives it that model, and show adds it to the caller's container at a
 * height worked out from the first image's size as read from its URL. initView must run before
 * initData and show, because both use the view it creates. When the container is detached from its
 * window, the page mark stored under the container's hashCode is dropped.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.view.photo.PhotoAlbumCRView;
import com.oblatia.sdk.common.image.model.ImageSize;

import java.util.HashMap;
import java.util.List;

public class PhotoAlbumCRManager extends BaseManager {

    private PhotoAlbumCRView photoAlbumAdView;

    public PhotoAlbumCRManager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // Created only here; initData and show call methods on this field, so calling them before
        // initView fails with a null dereference.
        photoAlbumAdView = new PhotoAlbumCRView(mContext, R.layout.cr_layout_photo_album);
    }

    @Override
    public void initData(HashMap<Integer, List<CRModel>> data) {
        super.initData(data);
        // Only the first model of the slot is used; a missing or empty slot leaves the view
        // without data.
        if(null != data && null != data.get(CR_ID.PHOTOALBUM_ITEM.value()) && data.get(CR_ID.PHOTOALBUM_ITEM.value()).size() > 0) {
            photoAlbumAdView.initData(data.get(CR_ID.PHOTOALBUM_ITEM.value()).get(0));
        }
    }

    @Override
    public void show(final ViewGroup parentView, OnInsertCRListener callBack) {
        super.show(parentView, callBack);
        // The listener holds on to parentView so that its hashCode still matches the key the cache
        // uses for the page mark.
        parentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener(){

            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching the container drops the page mark keyed by its hashCode, and the
                // listener then removes itself from that container.
                CRController.getInstance().getCRCacheManager().removeMarkADPageIfExist(CR_ID.PHOTOALBUM.value(), 0, parentView.hashCode());
                v.removeOnAttachStateChangeListener(this);
            }
        });
        if(null != mAdDataMap && null != mAdDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()) && mAdDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).size() > 0) {
            ViewGroup.LayoutParams params;
            // The cap is screen width by 110; only its height is compared below.
            ImageSize maxImageSize = new ImageSize(CRSytemUtil.getScreenWidth(),  110);
            CRModel crModel = mAdDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).get(0);

            if(crModel.getImages() != null && crModel.getImages().size() > 0) {
                ImageSize realImageSize = UrlUtil.getImageWHByUrl(crModel.getImages().get(0));
                // The callback is registered only when the model has at least one image, which is
                // also the only case in which the view gets added.
                photoAlbumAdView.registerCallBack(callBack);

                // For a real height of 300, scale is 110/300 and the height comes back to about
                // 110, so about 55 is passed to dp2pix. For a real height of 80, the else branch
                // passes 40.
                if(realImageSize.getHeight() > maxImageSize.getHeight()) {
                    float scale = ((maxImageSize.getHeight()) * 1.00f) / (realImageSize.getHeight()) * 1.00f;
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CRSytemUtil.dp2pix((int)((realImageSize.getHeight() * scale)/2)));
                }else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CRSytemUtil.dp2pix(((int) (realImageSize.getHeight())/2)));
                }
                parentView.addView(photoAlbumAdView, params);
            }

        }
    }
}
