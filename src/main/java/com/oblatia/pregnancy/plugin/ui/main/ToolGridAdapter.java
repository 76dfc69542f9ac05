/*
 * Shows one section's tools as grid cells, each holding an icon, a title and a new bubble. Each
 * cell's height is a quarter of the screen width. The icon is loaded at 32 dp from icon2 when
 * present, and a failed icon2 load falls back to icon through ImageLoadCallback. The tools list is
 * shared with the click listener in HomeToolsRecyclerAdapter$1, which flips a tool's new flag and
 * calls notifyDataSetChanged so the bubble is redrawn here.
 */
package com.oblatia.pregnancy.plugin.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class ToolGridAdapter extends BaseAdapter {

    private List<HomeToolDO> tools;
    private Context context;
    int itemHeight;

    public ToolGridAdapter(Context context, List<HomeToolDO> tools) {
        this.tools = tools;
        this.context = context;
        // Computed once per adapter; on a 1080 px wide screen each cell is 270 px high. Integer
        // division drops the remainder, so 1081 px also gives 270.
        this.itemHeight = DensityUtil.getScreenWidth(context) / 4;
    }

    @Override
    public int getCount() {
        return this.tools == null ? 0 : this.tools.size();
    }

    @Override
    public Object getItem(int position) {
        return getTool(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public HomeToolDO getTool(int position) {
        return tools.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        // Unlike the row adapter, this one takes any non-null convertView as one of its own cells
        // and casts its tag directly.
        if (convertView == null) {
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.item_home_tool_grid, null);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
        // Overrides the height from the layout file with the quarter-screen value.
        layoutParams.height = this.itemHeight;
        holder.container.setLayoutParams(layoutParams);

        HomeToolDO htdo = this.tools.get(position);

        ImageOptions options = new ImageOptions();
        // The 32 dp icon size is converted to pixels by screen density, about 96 px at density 3.
        options.width = options.height = DensityUtil.dip2px(context, 32.0F);
        options.placeholderResId = options.errorResId = R.drawable.default_loading;
        // With icon2 set, icon is kept only as the fallback handed to the callback; otherwise icon
        // loads directly with no callback.
        if (!TextUtils.isEmpty(htdo.getIcon2())) {
            /**
             * 优先加载icon2
             */
            ImageLoader.getInstance().displayImage(context, holder.iconView, htdo.getIcon2(), options, new ImageLoadCallback(holder.iconView, htdo.getIcon()));
        } else {
            ImageLoader.getInstance().displayImage(context, holder.iconView, htdo.getIcon(), options, null);
        }
        holder.titleView.setText(htdo.getTitle());

        // Both branches run on every bind, so a recycled cell never keeps the previous tool's
        // bubble.
        if (htdo.getIs_new()) {
            holder.newBubble.show();
        } else {
            holder.newBubble.hide();
        }

        return convertView;
    }

    private class GridViewHolder {

        private LoaderImageView iconView;
        private TextView titleView;
        private TipBubble newBubble;
        private LinearLayout container;

        public GridViewHolder(View view) {
            this.iconView = (LoaderImageView) view.findViewById(R.id.tool_grid_round_image);
            this.titleView = (TextView) view.findViewById(R.id.tool_grid_text);
            this.newBubble = (TipBubble) view.findViewById(R.id.prompt_new);
            this.container = (LinearLayout) view.findViewById(R.id.llContainer);
        }
    }

    /**
     * Retries a failed icon2 load with the tool's plain icon URL into the same view; the other
     * callbacks do nothing.
     */
    class ImageLoadCallback implements ImageLoadListener {

        String iconUrl;
        LoaderImageView imageView;

        public ImageLoadCallback(LoaderImageView imageView, String iconUrl) {
            this.iconUrl = iconUrl;
            this.imageView = imageView;
        }

        @Override
        public void onSuccess(ImageView imageView, Bitmap loadedImage, String imageUrl, Object... extras) {
        }

        @Override
        public void onFail(String imageUrl, Object... extras) {
            ImageOptions options = new ImageOptions();
            // No size is set here, unlike the first load, so the retry uses the ImageOptions
            // defaults.
            options.placeholderResId = options.errorResId = R.drawable.default_loading;
            /**
             * 失败的时候，展示的是icon的内容
             */
            options.resetView = true;
            ImageLoader.getInstance().displayImage(context, imageView, iconUrl, options, null);
        }

        @Override
        public void onProgress(int current, int total) {
        }

        @Override
        public void onExtend(Object... extras) {
        }
    }
}
