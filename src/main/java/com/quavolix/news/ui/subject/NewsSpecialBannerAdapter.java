/*
 * Pager adapter that shows banner models as image pages with an optional title, and can present
 * them as an endless loop. When looping with two or more banners, getCount reports
 * Integer.MAX_VALUE, and toRealPosition folds every pager position back to a list index before a
 * page is built. createItemView inflates the page, loads the image with the shared imageOptions,
 * and attaches a NewsSpecialBannerAdapter$1 that reports the real index to OnBannerClickListener.
 * Each page view is its own key, so instantiateItem, isViewFromObject and destroyItem all work on
 * that view.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsSpecialBannerModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class NewsSpecialBannerAdapter extends PagerAdapter {
    ImageOptions imageOptions;
    private Context context;
    private List<NewsSpecialBannerModel> banners;
    OnBannerClickListener listener;
    private boolean loopEnabled = true;
    private boolean showTitle = true;

    public NewsSpecialBannerAdapter(Context context, List<NewsSpecialBannerModel> banners
            , int placeholderResId, int errorResId) {
        this.context = context;
        this.banners = banners;
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = placeholderResId;
        imageOptions.errorResId = errorResId;
        // Image requests from this adapter carry the context's hashCode as their tag.
        imageOptions.tag = context.hashCode();
        // fadeDuration is set from the image_radius integer resource only when DeviceUtil reports
        // round corners; otherwise it is left untouched.
        if (DeviceUtil.isRoundCornerEnabled(context)) {
            imageOptions.fadeDuration = this.context.getResources().getInteger(R.integer.image_radius);
        }
    }

    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    public OnBannerClickListener getListener() {
        return listener;
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (banners == null) return 0;

        if (loopEnabled) {
            // 循环轮播时多于一张返回极大值
            if (banners.isEmpty()) {
                return 0;
            } else if (banners.size() == 1) {
                // A single banner returns 1 even when looping, so the pager has one page and
                // nothing to swipe to.
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        } else {
            return banners.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(position);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public View createItemView(int index) {
        // When looping, index can be anything up to Integer.MAX_VALUE. For example, three banners
        // and index 7 give realPos 1.
        final int realPos = toRealPosition(index);
        int offset = this.getIndexOffset(realPos);
        final NewsSpecialBannerModel bannerItem = (NewsSpecialBannerModel) getBanner(realPos);

        View viewContainer = LayoutInflater.from(context).inflate(R.layout.layout_news_special_banner_item, null, false);
        LoaderImageView image = (LoaderImageView) viewContainer.findViewById(R.id.image);
        TextView tv_tuiguang = (TextView) viewContainer.findViewById(R.id.tv_tuiguang);
        LinearLayout ll_image_tuiguang = (LinearLayout) viewContainer.findViewById(R.id.ll_image_tuiguang);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_image_tuiguang.getLayoutParams();

        if (isShowTitle()) {
            tv_tuiguang.setText("" + bannerItem.getTitle());
        } else {
            // Hiding the title also hides its container, so no empty title container remains.
            tv_tuiguang.setVisibility(View.GONE);
            ll_image_tuiguang.setVisibility(View.GONE);
        }
        String url = bannerItem.getImage();
        ImageLoaderUtils.displayImage(this.context.getApplicationContext(), image, url, imageOptions, null);

        // The click listener is attached only if a listener is already set when the page is built.
        // Pages instantiated before setListener stay unclickable until the pager recreates them.
        if (listener != null) {
            viewContainer.setOnClickListener(new NewsSpecialBannerAdapter$1(this, realPos));
        }
        return viewContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem.
        container.removeView((View) object);
    }

    public int getStep() {
        return 1;
    }

    /**
     * Unlike getCount, this is the true list size, and it assumes banners is non-null.
     */
    public int getRealCount() {
        return banners.size();
    }

    public int getIndexOffset(int realPosition) {
        return 0;
    }

    /**
     * Folds a pager position onto the list with modulo. With no banners it returns 0 instead of
     * dividing by zero. For example, 4 banners and position 10 give 2.
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0)
            return 0;
        int realPosition = position % realCount;
        return realPosition;
    }

    public Object getBanner(int realPosition) {
        try {
            // realPosition is folded again, which leaves an in-range index unchanged. Any failure,
            // such as an empty or null list, yields a blank NewsSpecialBannerModel instead of an
            // exception.
            return banners.get(toRealPosition(realPosition));
        } catch (Exception e) {
            return new NewsSpecialBannerModel();
        }
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * Returns the adapter so the call can be chained. The setting affects only pages built
     * afterwards.
     */
    public NewsSpecialBannerAdapter setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    interface OnBannerClickListener {
        /**
         * Receives the list index, not the pager position.
         */
        void onBannerClick(int realPosition);
    }

}
