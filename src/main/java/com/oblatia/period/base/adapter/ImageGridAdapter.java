/*
 * Backs a grid of remote images from a list of URLs. Each cell loads its image at a fixed square
 * size and shows a badge for video mode, GIFs or long images. Unless clicks are disabled, a click
 * opens a full-screen preview. getView reuses cells through ImageViewHolder, and
 * ImageClickListener reads items and context from this adapter when clicked.
 */
package com.oblatia.period.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.oblatia.app.common.util.LongImageUtil;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.app.common.util.UrlUtil2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.period.base.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Package-visible so ImageClickListener can build the preview list; may be null, in which case
     * getCount reports zero.
     */
    List<String> items;
    Context context;
    private LayoutInflater inflater;
    /**
     * Edge length in pixels for both the load request and the cell layout; the constructor
     * replaces the default 48 with its float argument cut to an int, so 72.9 becomes 72.
     */
    private int imageSize = 48;
    private int spanCount;// 一列显示几张图。
    private boolean clickDisabled = false;

    public ImageGridAdapter(Context context, List<String> items, int spanCount, float imageSize,
            boolean clickDisabled, int mode) {
        this.mode = mode;
        this.context = context;
        this.items = items;
        inflater = SkinManager2.getInstance(context).getLayoutInflater();
        this.spanCount = spanCount;
        this.imageSize = (int) imageSize;
        this.clickDisabled = clickDisabled;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers must pass a position below getCount; a null list throws here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set by the constructor; 1 turns on the video badge for every cell and takes priority over
     * the GIF and long-image checks.
     */
    private int mode = 0;// 1 显示视频角标

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while filling the cell is printed and the view is returned as it stands,
        // so one bad URL does not stop the rest of the grid.
        try {
            final ImageViewHolder holder;
            if (convertView == null) {
                holder = new ImageViewHolder();
                convertView = inflater.inflate(R.layout.layout_dynamic_image_item, parent, false);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            int w = 0, h = 0;
            String realPath = items.get(position);

            // Width and height come from the URL when it carries them; otherwise both stay 0.
            int[] imageSize = UrlParamUtils.parseImageSize(realPath);
            if (imageSize != null && imageSize.length == 2) {
                w = imageSize[0];
                h = imageSize[1];
            }
            // Badge choice runs in its own try, so a failure there still lets the image load
            // below.
            try {
                // 圖片標識
                if (mode == 1) {// 视频
                    holder.badgeView.setPosition(5);
                    holder.badgeView.setImageResource(R.drawable.apk_video_selector);
                    holder.badgeView.show();
                } else if (realPath.contains(".gif")) {
                    holder.badgeView.setPosition(4);
                    holder.badgeView.setImageResource(R.drawable.apk_gif);
                    holder.badgeView.show();
                } else {
                    boolean isLongPic = false;
                    int[] wh = UrlParamUtils.parseImageSize(realPath);
                    if (wh != null && wh.length > 1) {
                        isLongPic = LongImageUtil.isLongImage(wh);
                    }
                    if (isLongPic) {
                        holder.badgeView.setPosition(4);
                        holder.badgeView.setImageResource(R.drawable.apk_longpic);
                        holder.badgeView.show();
                    } else {
                        // Hiding is needed because a recycled cell may still show the badge from
                        // its previous item.
                        holder.badgeView.hide();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both branches set the photo to an imageSize square; with a spanCount of 1 or less
            // the layout params from the inflated layout are left as they are.
            if (spanCount == 2) {
                holder.applyFixedSize(w, h);
            } else if (spanCount >= 3) {
                holder.resetSize();
            }

            ImageOptions options = new ImageOptions();
            options.width = this.imageSize;
            options.height = this.imageSize;
            options.errorResId = R.color.black_f;
            options.tag = context.hashCode();
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.photo,
                    UrlUtil2.encode(realPath, "UTF-8"), options, null);
            if (!clickDisabled) {
                // A new listener on each bind captures the current position, so a recycled cell
                // does not open the preview at its old item.
                holder.photo.setOnClickListener(new ImageClickListener(this, position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class ImageViewHolder {
        public LoaderImageView photo;
        public BadgeImageView badgeView;

        public void bindViews(View view) {
            photo = (LoaderImageView) view.findViewById(R.id.ivPhoto);
            // The badge is created over the photo with position 4, which GIF and long-image cells
            // reuse; video cells switch to 5.
            badgeView = new BadgeImageView(context, photo);
            badgeView.setPosition(4);
        }

        public void resetSize() {
            FrameLayout.LayoutParams rlLayoutParams;
            try {
                rlLayoutParams = (FrameLayout.LayoutParams) photo.getLayoutParams();
                rlLayoutParams.width = imageSize;
                rlLayoutParams.height = imageSize;
                photo.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void applyFixedSize(int w, int h) {
            FrameLayout.LayoutParams rlLayoutParams;
            try {
                rlLayoutParams = (FrameLayout.LayoutParams) photo.getLayoutParams();
                rlLayoutParams.width = imageSize;
                rlLayoutParams.height = imageSize;
                photo.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
