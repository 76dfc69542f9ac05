/*
 * Binds a list of photo paths to square cells of an adapter view, each 80dp on a side and
 * center-cropped. A path equal to AntenatalCareDetailFragment.NONE_IMAGE shows the add drawable,
 * and every other path is loaded through ImageLoader. The list is kept by reference, not copied,
 * so changes to it show after notifyDataSetChanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareDetailFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * The report photos of an antenatal check, in a grid: each photo (a local path or an uploaded url),
 * and the "add" cell that the page puts last (AntenatalCareDetailFragment.NONE_IMAGE) while there is
 * room for more. Its caller is antenatalcare_new/AntenatalCareDetailFragment.
 */
public class AntenatalCarePhotoAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> photoPaths;
    private final ImageOptions imageOptions = new ImageOptions();
    /**
     * Cell edge in pixels, from 80dp at the device density; it sets both the cell's layout size
     * and the decode size in imageOptions, so loaded bitmaps match the cell.
     */
    private final int size;

    public AntenatalCarePhotoAdapter(Context context, List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.size = DensityUtil.dip2px(context, 80.0F);
        imageOptions.width = size;
        imageOptions.height = size;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no positions and getItem and getView,
        // which do not check, are not reached.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a cell this adapter made earlier, so the cast holds; only a new cell
        // needs its size and scale type, while a recycled one keeps them.
        LoaderImageView imageView = (LoaderImageView) convertView;
        if (imageView == null) {
            imageView = new LoaderImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = photoPaths.get(position);
        if (AntenatalCareDetailFragment.NONE_IMAGE.equals(path)) {
            imageView.setImageResource(R.drawable.apk_all_photo_add_selector);
        } else {
            String url = path.startsWith("http") || path.startsWith("file://") ? path : "file://" + path;
            ImageLoader.getInstance().displayImage(context, imageView, url, imageOptions, null);
        }
        return imageView;
    }
}
