/*
 * Grid adapter that shows picked photos as square tiles, followed by one "add" tile while fewer
 * than maxCount photos exist. The tile size is computed once from the screen width so that four
 * columns fit. getView reuses views through a holder that fixes each tile's size. It skips binding
 * during a GridViewEx measuring pass. For each photo it loads the thumbnail URL, falling back to
 * the full URL.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.FrescoImageLoader;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    /**
     * The only constructor overwrites this default with its argument.
     */
    int maxCount = 8;
    final Context context;
    final List<PhotoModel> photos;
    final int itemSize;
    final ImageOptions imageOptions;

    public PhotoGridAdapter(Context context, List<PhotoModel> photos, int maxCount) {
        this.context = context;
        this.photos = photos;
        this.maxCount = maxCount;
        // The screen width minus 30dp of padding and three 2dp gaps, split across four columns.
        // Example: at 1080 px wide with 90 px and 6 px from dip2px, this gives (1080 − 90 − 18) /
        // 4 = 243.
        this.itemSize = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30.0F) - DensityUtil.dip2px(context, 2.0F) * 3) / 4;

        imageOptions = new ImageOptions();

        imageOptions.width = R.color.black_i;

        imageOptions.height = R.color.black_i;

        imageOptions.errorResId = (imageOptions.placeholderResId = this.itemSize);
    }

    public int getCount() {
        // Example with maxCount 8: 3 photos give 4 tiles (3 photos plus the add tile). 8 or more
        // photos give 8 tiles with no add tile, and photos past the limit are not shown.
        return this.photos.size() < this.maxCount ? this.photos.size() + 1 : this.maxCount;
    }

    public PhotoModel getPhoto(int position) {
        // The add tile's position equals photos.size(), so asking for it here makes List.get throw
        // IndexOutOfBoundsException.
        return this.photos.get(position);
    }

    public Object getItem(int position) {
        return getPhoto(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent. The holder then sets the tile's width and height to
            // itemSize directly.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.chunyu_public_image_item, null);

            holder = new ImageViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // While GridViewEx is measuring, only the view's size matters, so no image is set or
        // loaded.
        if ((parent instanceof GridViewEx)) if (((GridViewEx) parent).isMeasuring()) {
            return convertView;
        }

        if (position >= this.photos.size()) {
            // The add tile shows a camera icon when the list is empty (position 0) and a plain add
            // icon after existing photos.
            if (0 == position) {
                holder.image.setImageResource(R.drawable.apk_all_photo_add_camera_selector);
            } else {
                holder.image.setImageResource(R.drawable.apk_all_photo_add_selector);
            }
        } else {
            PhotoModel item = this.photos.get(position);

            String url = item.UrlThumbnail;

            if (StringUtils.isEmpty(url)) {
                url = item.Url;
            }

            // If both URLs are empty, the tile is filled with a solid color instead of loading an
            // image.
            if (StringUtil.isEmptyOrNull(url)) {
                holder.image.setBackgroundColor(this.context.getResources().getColor(R.color.black_f));
            } else {
                ImageLoader.getInstance().displayImage(this.context, holder.image, url, this.imageOptions, new FrescoImageLoader.ImageLoadListener() {
                    public void onSuccess(ImageView arg0, Bitmap arg1, String arg2, Object[] arg3) {
                    }

                    public void onFail(String arg0, Object[] arg1) {
                    }

                    public void onExtend(Object[] arg0) {
                    }

                    public void onProgress(int progress, int total) {
                    }
                });
            }
        }

        return convertView;
    }

    class ImageViewHolder {
        /**
         * Set once per inflated view. Recycled views keep the square size applied in the
         * constructor.
         */
        LoaderImageView image;

        public ImageViewHolder(View view) {
            this.image = (LoaderImageView) view.findViewById(R.id.takePic);

            ViewGroup.LayoutParams lp = this.image.getLayoutParams();

            lp.height = PhotoGridAdapter.this.itemSize;

            lp.width = PhotoGridAdapter.this.itemSize;

            // Makes the new layout params take effect on the next layout pass.
            this.image.requestLayout();
        }
    }
}
