/*
 * Shows a swipeable set of images with one page per URL. The pager calls instantiateItem to
 * inflate a page, attach it to the container and start an image load. It calls destroyItem to
 * detach that page again. The inflated view itself serves as the page key, so isViewFromObject is
 * a plain identity check.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class BScanDetailAdapter extends PagerAdapter {
    /**
     * Holds the list exactly as passed in; it may be null, and getCount then reports zero pages.
     */
    List<String> imageUrls = null;
    final Context context;

    public BScanDetailAdapter(Context context, List<String> strings) {
        imageUrls = strings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflates through the skin ViewFactory using the ToolInjector context, while the image
        // load below uses the constructor's context.
        View view = ViewFactory.getInstance(ToolInjector.getContext()).getLayoutInflater().inflate(
                R.layout.ybb_bscan_detial_item, null);
        LoaderImageView imageView = (LoaderImageView) view.findViewById(R.id.ivBanner);
        ImageLoadOptions options = new ImageLoadOptions();
        // Both placeholders are a colour resource, so the page shows a plain fill while loading
        // and after a failed load.
        options.loadingResId = R.color.black_i;
        options.failureResId = R.color.black_i;
        options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        // The page is attached here before returning, because the pager expects instantiateItem to
        // add its own view to the container.
        container.addView(view);

        // 加载图片
        ImageLoader.getInstance().displayImage(context, imageView, imageUrls.get(position),
                options, null);
        // The returned view is the key the pager later passes to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
        super.restoreState(arg0, arg1);
    }

    @Override
    public void startUpdate(View arg0) {

    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Assumes the container handed back by the pager is the ViewPager itself.
        ViewPager p = (ViewPager) container;
        View view = (View) object;
        p.removeView(view);

    }

    @Override
    public void finishUpdate(View arg0) {

    }

}
