/*
 * Feeds a ListView with one row per date group. Each row shows the group's date label and a nested
 * grid whose own adapter gets that group's photos, the bucket id and the shared selection
 * callback. Selection state is not held here: getSelectedPhotos reads it from the PhotoController
 * singleton, so every nested grid and the activity see the same selected list.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.SelectAndUploadPicModel;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择适配器
 */
public class PhotoSelectAdapter extends BaseAdapter {

    long bucketId = 0;
    Context context;
    private ArrayList<SelectAndUploadPicModel> items;
    /**
     * Handed unchanged to every nested grid adapter, so each grid reports selection changes and
     * photo taps to the same owner.
     */
    SelectionCallback callback;

    public interface SelectionCallback {

        /** 获取最大选择数量 */
        int getMaxSelect();

        /** 数量变化 */
        void onSelectionChanged();

        /** 点击图片 */
        void onPhotoClick(PhotoModel model);
    }

    public PhotoSelectAdapter(Context context, ArrayList<SelectAndUploadPicModel> items, long bucketId, SelectionCallback callback) {
        super();
        this.items = items;
        this.context = context;
        this.bucketId = bucketId;
        this.callback = callback;
    }

    public int getCount() {
        // A null list gives an empty screen instead of a crash.
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return getModelAt(position);
    }

    public SelectAndUploadPicModel getModelAt(int i) {
        // No bounds check here, so the index must be below getCount.
        return this.items.get(i);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            // Rows are inflated with the skin manager's inflater and no parent, and the holder is
            // stored as the tag so a recycled row skips the findViewById calls.
            LayoutInflater inflater = SkinManager2.getInstance(PregnancyToolApp.getContext())
                    .getLayoutInflater();
            view = inflater.inflate(R.layout.select_and_upload_item, null);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        SelectAndUploadPicModel model = items.get(i);

        mViewHolder.dateText.setText(model.getChinaTime());
        // A fresh grid adapter is built on every bind, recycled rows included, so a row never
        // keeps the previous group's photos.
        SelectAndUploadPicGridAdapter adapter = new SelectAndUploadPicGridAdapter(context, model.getPhotoModelList(), bucketId, callback);
        mViewHolder.gridView.setAdapter(adapter);
        return view;
    }

    /**
     * Holds the grid and date views, looked up once for each inflated row.
     */
    public class ViewHolder {

        public GridViewEx gridView;
        public TextView dateText;

        public ViewHolder(View view) {
            gridView = (GridViewEx) view.findViewById(R.id.gridview);
            dateText = (TextView) view.findViewById(R.id.tvDate);
        }

    }

    public List<PhotoModel> getSelectedPhotos() {
        // All groups share this one list, so the count covers photos picked across every day.
        return PhotoController.getInstance(context).getSelectedList();
    }
}
