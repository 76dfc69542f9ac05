/*
 * PagerAdapter for a banner gallery of CRDataModel items that can loop without end. When looping
 * is on and there are at least two items, getCount reports Integer.MAX_VALUE and each pager
 * position is folded onto the data with a modulo in getRealPosition. instantiateItem inflates a
 * fresh page per position, loads the first image of the item's CRModel, and attaches a click
 * listener that carries the folded index. destroyItem removes that same view, which also serves as
 * the page key.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 自动滚动的ViewPager Adapter
 */
public class AutoScrollViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<CRDataModel> mData;
    /**
     * Package-private so the per-page click listener can read it when a click arrives.
     */
    OnItemClickListener mOnItemClickListener;
    /**
     * Looping only takes effect with two or more items; see getCount.
     */
    private boolean isRecycle = true; //是否循环播放

    public AutoScrollViewPagerAdapter(Context context, List<CRDataModel> data) {
        mContext = context;
        mData = data;
    }

    public void setIsRecycle(boolean isRecycle) {
        this.isRecycle = isRecycle;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        if (isRecycle) {
            if (mData.isEmpty()) {
                return 0;
            } else if (mData.size() == 1) {
                // A single item is not repeated, so the pager has no copies to swipe onto.
                return 1;
            }
            // Gives effectively endless paging; with 3 items, pager position 7 shows item 1.
            return Integer.MAX_VALUE;
        }
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public View getView(final int position) {
        // The position is folded once here. getItem folds it again, which leaves an index already
        // below the count unchanged.
        final int realPostion = getRealPosition(position);
        final int viewType = getItemViewType(realPostion);
        CRModel item = ((CRDataModel) getItem(realPostion)).getCRModel();

        View view = LayoutInflater.from(mContext).inflate(R.layout.cr_gallery_item, null, false);
        //根据类型去加载可以显示的试图
        if (viewType == 0) {
            //设置imageView的内容
            TextView tv_tuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
            ViewUtil.setTag(tv_tuiguang, item);
            // Only the first image URL of the ad is displayed.
            String imgUrl = item.images.get(0);
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.borderWidth = R.color.dynamic_image_bg;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageSize imageSize = UrlUtil.getImageWHByUrl(imgUrl);
            // When UrlUtil yields no size for the URL, the size-related options stay at their
            // defaults.
            if (imageSize != null) {
                options.errorResId = DensityUtil.dip2px(mContext, 290.0F) * imageSize.getWidth() / imageSize.getHeight();
                options.placeholderResId = DensityUtil.dip2px(mContext, 290.0F);
            }

            LoaderImageView imageView = (LoaderImageView) view.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(mContext, imageView, imgUrl, options, null);
        }
        // A listener is attached only if one is set when the page is built; setting one later
        // affects only pages created afterwards.
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new AutoScrollViewPagerAdapter$1(this, realPostion));
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getRealCount() {
        return mData.size();
    }

    public int getRealPosition(int position) {
        int realCount = getRealCount();
        // Returns 0 for an empty list so the modulo never divides by zero.
        return realCount == 0 ? 0 : position % realCount;
    }

    public Object getItem(int position) {
        // Any failure, such as a null list or an index past the end, yields an empty CRModel
        // instead of an exception.
        try {
            return mData.get(getRealPosition(position));
        } catch (Exception e) {
            return new CRModel();
        }
    }

    /**
     * Single page layout; these mirror the list-adapter methods and are not PagerAdapter
     * overrides.
     */
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }
}
