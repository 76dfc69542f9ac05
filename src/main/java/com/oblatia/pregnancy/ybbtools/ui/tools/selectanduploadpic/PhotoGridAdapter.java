/*
 * Shows one group of photos as a grid of thumbnails, each with a check mark read from the app-wide
 * PhotoController selection. A tap on the mark sets the controller's maximum from the callback and
 * toggles the photo; when the toggle succeeds, the grid is redrawn and the callback is told. A tap
 * on the picture passes the photo to the callback's onPhotoClick. The photo list is held as given,
 * not copied.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * One day's photos in the picker's grid: a tap on a photo opens it (the callback's onPhotoClick), a
 * tap on its check mark chooses it or gives it back in the shared PhotoController selection, up to
 * the screen's maximum. Written from its caller, SelectAndUploadPicAdapter.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference; a null list counts as zero photos in getCount.
     */
    private final List<PhotoModel> photos;
    private final SelectAndUploadPicAdapter.SelectionCallback callback;

    public PhotoGridAdapter(Context context, List<PhotoModel> photos, SelectAndUploadPicAdapter.SelectionCallback callback) {
        this.context = context;
        this.photos = photos;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated with the skin manager's inflater for the tools' injected context,
            // not with the adapter's context.
            convertView = SkinManager2.from(ToolInjector.getContext()).getInflater()
                    .inflate(R.layout.ybb_select_and_upload_grid_item, parent, false);
        }
        final PhotoModel photo = photos.get(position);
        LoaderImageView imageView = (LoaderImageView) convertView.findViewById(R.id.iv);
        ImageView checkView = (ImageView) convertView.findViewById(R.id.chk);
        ImageLoader.getInstance().displayImage(context, imageView,
                photo.UrlThumbnail != null ? photo.UrlThumbnail : photo.Url, new ImageOptions(), null);
        final PhotoController photoController = PhotoController.getInstance(context);
        // The check mark is read again from the shared selection on every bind, so a recycled row
        // never keeps another photo's mark.
        checkView.setImageResource(photoController.isSelected(photo)
                ? R.drawable.ybb_photo_checked : R.drawable.ybb_photo_unchecked);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The maximum is set before every toggle, so the controller checks against this
                // screen's limit. When toggleSelection returns false, nothing is redrawn and the
                // callback is not told.
                photoController.setMaxCount(callback.getMaxSelect());
                if (photoController.toggleSelection(photo)) {
                    // Redraws the whole grid, not only this row, so every mark follows the shared
                    // selection.
                    notifyDataSetChanged();
                    callback.onSelectionChanged();
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPhotoClick(photo);
            }
        });
        return convertView;
    }
}
