/*
 * Grid adapter for choosing photos: each cell shows a square thumbnail in its checkBox view and a
 * selected or unselected mark in its imageView. The set of selected photos is kept in the
 * context's PhotoController, not in the adapter, so getView, the click listeners and
 * getSelectedPhotos all read it from there. getView binds a photo, attaches new listeners that
 * carry the photo and the holder, and draws the mark from the controller's current state.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.CheckableView;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选击Adapter
 */
public class SelectAndUploadPicGridAdapter extends BaseAdapter {

    Context context;
    private ArrayList<PhotoModel> photos;
    long requestId;
    private int imageSize;// 照片的边长
    ImageOptions imageOptions;// 照片的常规显示属性
    PhotoSelectAdapter.SelectionCallback selectionListener;

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    public SelectAndUploadPicGridAdapter(Context context,
                                         ArrayList<PhotoModel> photos, long requestId, PhotoSelectAdapter.SelectionCallback selectionListener) {
        this.photos = photos;
        this.context = context;
        this.requestId = requestId;
        this.selectionListener = selectionListener;
        initImageOptions();
    }

    private void initImageOptions() {
        // Four columns with three 2dp gaps share the screen width; if the width is 1080 px and 2dp
        // is 6 px, each side is (1080 - 18) / 4 = 265 px after integer division.
        imageSize = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 2.f) * 3) / 4;
        imageOptions = new ImageOptions();
        imageOptions.width = imageOptions.height = imageSize;
        imageOptions.backgroundColor = SkinManager.getInstance().getColor(R.color.black_i);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no position is requested and getView's unchecked
        // photos.get is never reached.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PhotoModel getPhoto(int position) {
        return photos != null ? photos.get(position) : null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder item = null;
        if (convertView == null) {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.select_and_upload_item_item, null);
            item = new ViewHolder(convertView);
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }
        final PhotoModel model = photos.get(position);
        // Uses the thumbnail URL and falls back to the full URL only when the thumbnail is null.
        String url = model.UrlThumbnail == null ? model.Url
                : model.UrlThumbnail;
        ImageLoader.getInstance().displayImage(context, item.checkBox, url, imageOptions, null);

        // Both listeners are replaced on every bind, because a recycled view may still hold
        // listeners for another photo.
        item.imageView.setOnClickListener(new SelectAndUploadPicGridAdapter$1(this, model, item));

        item.checkBox.setOnClickListener(new SelectAndUploadPicGridAdapter$2(this, model));
        updateCheckState(item, PhotoController.getInstance(context).isSelected(model));
        return convertView;
    }

    /**
     * Needs a non-null selectionListener for getMaxSelect; a null selected list is never full, and
     * a count equal to the maximum already counts as full.
     */
    final boolean isSelectionFull() {
        List<PhotoModel> models = PhotoController.getInstance(context).getSelectedList();
        return models != null && models.size() >= selectionListener.getMaxSelect();
    }

    public void updateCheckState(ViewHolder holder, boolean isChecked) {// 选中与不选中效果
        if (isChecked) {
            holder.imageView.setImageResource(R.drawable.apk_image_chose_bg_s);
        } else {
            holder.imageView.setImageResource(R.drawable.apk_image_chose_s);
        }
    }

    /**
     * Inner class so it can read imageSize, which the constructor sets before any view is bound;
     * it assumes the checkBox sits in a RelativeLayout.
     */
    public class ViewHolder {
        public ImageView imageView;
        public CheckableView checkBox;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv);
            checkBox = (CheckableView) view.findViewById(R.id.chk);

            RelativeLayout.LayoutParams lpiv = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
            lpiv.width = imageSize;
            lpiv.height = imageSize;
            checkBox.setLayoutParams(lpiv);
        }
    }

    /**
     * 获取选择的照片
     */
    public List<PhotoModel> getSelectedPhotos() {
        return PhotoController.getInstance(context).getSelectedList();
    }

}
