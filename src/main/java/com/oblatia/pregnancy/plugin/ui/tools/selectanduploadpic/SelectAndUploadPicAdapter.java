/*
 * Lists photo groups one row per SelectAndUploadPicModel, and each row shows the group's date text
 * above a grid of its photos. getView reuses row views through a ViewHolder but builds a new
 * SelectAndUploadSubAdapter on every call, passing along the shared context, dayTime and callBack.
 * Selected photos are read from PhotoController rather than held here.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.SelectAndUploadPicModel;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAndUploadPicAdapter extends BaseAdapter {
    private ArrayList<SelectAndUploadPicModel> models;
    Context context;
    long dayTime;
    /**
     * Passed unchanged to every grid adapter; this class never calls it.
     */
    CallBack callBack;

    public SelectAndUploadPicAdapter(Context context,
                                     ArrayList<SelectAndUploadPicModel> models, long dayTime,
                                     CallBack callBack) {
        super();
        this.models = models;
        this.context = context;
        this.dayTime = dayTime;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null models gives an empty list. getModel has no such check and throws for a null list
        // or an out-of-range position.
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they do not stay stable when the data changes.
        return position;
    }

    public SelectAndUploadPicModel getModel(int position) {
        return this.models.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The holder is stored as the tag, so later rebinding skips
            // the view lookups.
            convertView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.select_and_upload_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置数据
        SelectAndUploadPicModel model = models.get(position);
        holder.dateView.setText(model.getChinaTime());
        // A fresh grid adapter on every bind stops a recycled row from showing the previous
        // group's photos.
        SelectAndUploadSubAdapter adapter = new SelectAndUploadSubAdapter(
                context, model.getPhotoModelList(), dayTime, callBack);
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    public List<PhotoModel> getSelectedPhotos() {
        return PhotoController.getInstance(context).getSelectedPhotos();
    }

    public class ViewHolder {
        public GridViewEx gridView;
        public TextView dateView;

        public ViewHolder(View v) {
            gridView = (GridViewEx) v.findViewById(R.id.gridview);
            dateView = (TextView) v.findViewById(R.id.tvDate);
        }
    }

    /**
     * Handed to each grid adapter: a photo tap, the add action and the current selection count.
     */
    public interface CallBack {
        void onPhotoClick(PhotoModel model);

        void onAddClick();

        int getSelectedCount();
    }

}
