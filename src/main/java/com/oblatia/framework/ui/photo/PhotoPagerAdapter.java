package com.oblatia.framework.ui.photo;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * The pages of the photo screens: one full-size image per picture (its url, else its path), with
 * an optional tap listener on each page.
 */
class PhotoPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<PhotoModel> images;
    private final View.OnClickListener onTap;

    PhotoPagerAdapter(Activity activity, List<PhotoModel> images, View.OnClickListener onTap) {
        this.activity = activity;
        this.images = images;
        this.onTap = onTap;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page is made again after the list changes, so the pages follow the list. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LoaderImageView imageView = new LoaderImageView(activity);
        if (onTap != null) {
            imageView.setOnClickListener(onTap);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PhotoModel photo = images.get(position);
        String url = photo.Url != null ? photo.Url : photo.path;
        ImageLoader.getInstance().displayImage(activity, imageView, url, new ImageOptions(),
                (com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener) null);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
