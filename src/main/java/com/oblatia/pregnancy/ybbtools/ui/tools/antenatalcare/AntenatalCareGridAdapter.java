/*
 * Feeds a grid of square image cells from a list of path strings, where the value "noneImage"
 * marks a cell that shows a fixed drawable instead of a photo. The constructor derives one cell
 * size from the screen width and shares it, with one ImageOptions object, across every holder and
 * load. getCount and getView both read the expanded flag: when collapsed with more than six paths
 * only six cells exist, and the sixth shows a "+N" label for what is hidden. Each real image is
 * first loaded from a local copy of its file name, and some paths are retried through a built
 * remote URL on failure.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class AntenatalCareGridAdapter extends BaseAdapter {

    final List<String> paths;
    final Context context;
    final ImageOptions options;
    final int itemSize;
    /**
     * Starts true, so every path is shown until setExpanded(false) is called.
     */
    boolean expanded = true;


    public AntenatalCareGridAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        // Four cells across after reserving 42dp of the width; e.g. a 1080px screen at density 3
        // loses 126px, giving (1080 - 126) / 4 = 238px per cell with integer division.
        itemSize = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 42.0F)) / 4;
        this.options = new ImageOptions();
        options.width = R.color.black_i;
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        options.height = R.color.black_i;
        options.errorResId =
                options.placeholderResId = itemSize;
        options.fadeDuration = 4;
        options.rotation = 1;
        options.blurRadius = SkinManager.getInstance().getColor(R.color.yq_orange_a);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Only stores the flag; the cell count and the "+N" label change after the caller
        // refreshes the grid, for example with notifyDataSetChanged.
        this.expanded = expanded;
    }

    @Override
    public int getCount() {

        // Null paths give an empty grid. Example: 10 paths show 10 cells when expanded and 6 when
        // collapsed; 4 paths show 4 either way.
        if (paths == null) return 0;
        if (paths.size() > 6) {

            if (expanded) {
                return paths.size();
            } else {
                return 6;
            }
        } else
            return paths.size();
    }

    @Override
    public Object getItem(int arg0) {

        return getPath(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    public String getPath(int position) {

        // position must be below paths.size(); getItem reads through here.
        return paths.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        GridItemHolder holder;
        if (convertView == null) {
            convertView = SkinManager2.getInstance(ToolInjector.getContext()).getLayoutInflater().inflate(
                    R.layout.ybb_antenatal_care_detail_item, null);
            holder = new GridItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // While a GridViewEx is measuring, the inflated or recycled view is returned unbound, so
        // no image load or label change runs during measure passes.
        if (parent instanceof GridViewEx) {
            if (((GridViewEx) parent).isOnMeasure()) {
                return convertView;
            }
        }
        final String path = paths.get(position);
        // A final copy so the anonymous load listener can reach this cell's image.
        final GridItemHolder gridHolder = holder;
        if ("noneImage".equals(path)) {
            // The sentinel at position 0 shows the add-camera selector; at any other position it
            // shows the other fixed drawable.
            if (position == 0) {
                holder.image.setImageResource(R.drawable.apk_all_photo_add_camera_selector);
            } else {
                holder.image.setImageResource(R.drawable.tools_btn_cs_chanjianzhushou);
            }
        } else {
            // Only the part after the last slash is passed on: "a/b/c.jpg" becomes "c.jpg", and a
            // path with no slash is used whole because lastIndexOf gives -1.
            final String url = ImageUploader2.getLocalImagePath(context, path.substring(path.lastIndexOf("/") + 1));

            ImageLoader.getInstance().displayImage(context, holder.image, url, options,
                    new ImageLoadListener() {
                        @Override
                        public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... objects) {
                        }

                        @Override
                        public void onFail(String url, Object... objects) {
                            // Only paths under one fixed remote host are retried; the retry builds
                            // a URL from the original path, passing options.placeholderResId for
                            // all three numeric arguments, and loads it into the same holder's
                            // image with no listener, so a second failure is not retried.
                            if (path.startsWith("http://sc.images.example/")) {
                                String url1 = UrlParamUtils.buildImageUrl(context, path, options.placeholderResId,
                                        options.placeholderResId, options.placeholderResId);

                                ImageLoader.getInstance().displayImage(context, gridHolder.image, url1, options,
                                        null);
                            }
                        }

                        @Override
                        public void onProgress(int progress, int total) {
                        }

                        @Override
                        public void onExtend(Object... objects) {
                        }
                    });
        }
        // Only the sixth cell of a collapsed grid gets the count, and only when it holds a real
        // image; every other bind hides the label so recycled cells do not keep it.
        if (position == 5 && !"noneImage".equals(path) && !expanded) {
            // With a trailing sentinel, 9 paths hold 8 images: cells 0-5 show six and the label
            // covers the sixth, so covered plus hidden is 9 - 6 = 3; with 9 images and no sentinel
            // it is 9 - 5 = 4.
            if ("noneImage".equals(paths.get(paths.size() - 1))) {
                //排除 添加按钮
                holder.remainText.setText(StringUtils.concat(new Object[]{"+", (paths.size() - 6)}));
            } else {
                //没有添加按钮 避免减1.
                holder.remainText.setText(StringUtils.concat(new Object[]{"+", (paths.size() - 5)}));
            }
            holder.remainText.setVisibility(View.VISIBLE);
        } else {
            holder.remainText.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * 保存每次绑定的数据item
     */
    class GridItemHolder {
        final LoaderImageView image;
        final TextView remainText;

        /**
         * Looks up both views once per inflated cell and forces the image and the count label to
         * the same itemSize square.
         */
        public GridItemHolder(View view) {
            image = (LoaderImageView) view.findViewById(R.id.takePic);
            remainText = (TextView) view.findViewById(R.id.tvRemainNum);
            ViewGroup.LayoutParams layoutParams1 = remainText.getLayoutParams();
            layoutParams1.height = itemSize;
            layoutParams1.width = itemSize;
            remainText.requestLayout();

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            image.requestLayout();
        }
    }

}
