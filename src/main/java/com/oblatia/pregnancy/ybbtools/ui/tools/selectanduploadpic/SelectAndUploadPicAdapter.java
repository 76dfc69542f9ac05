/*
 * List adapter with one row per date group, each row showing the group's label and a grid of its
 * photos. Selection handling belongs to the PhotoGridAdapter built for each row, which gets the
 * activity's callback. getSelectedPhotos reads PhotoController's shared selection rather than any
 * state kept here.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.SelectAndUploadPicModel;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.util.ArrayList;
import java.util.List;

public class SelectAndUploadPicAdapter extends BaseAdapter {

    private ArrayList<SelectAndUploadPicModel> models;
    long userId;
    Context context;
    SelectionCallback callback;


    public SelectAndUploadPicAdapter(Context context, ArrayList<SelectAndUploadPicModel> models,long userId,SelectionCallback callback) {
        this.models = models;
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null models list gives an empty list instead of an exception.
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getModelAt(position);
    }

    public SelectAndUploadPicModel getModelAt(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with SkinManager2's inflater on ToolInjector's context rather than the
            // passed context, and with no parent.
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(
                    R.layout.ybb_select_and_upload_item, null);
            holder = new ViewHolder(convertView);
            // The holder is stored in the view's tag so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectAndUploadPicModel group = models.get(position);
        holder.dateText.setText(group.getChinaTime());
        // A new grid adapter is built on every bind, recycled rows included, so the grid always
        // shows this position's group.
        final PhotoGridAdapter adapter = new PhotoGridAdapter(context, group.getPhotoModelList(),callback);
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    public List<PhotoModel> getSelectedPhotos(){
        // Read fresh from PhotoController on each call, so the count reflects selections made
        // anywhere through it.
        return PhotoController.getInstance(context).getSelectedPhotos();
    }

    /**
     * 缓存避免gridview大量加载。
     */
    public class ViewHolder {
        public GridViewEx gridView;
        public TextView dateText;

        public ViewHolder(View view) {
            this.gridView = (GridViewEx) view.findViewById(R.id.gridview);
            this.dateText = (TextView) view.findViewById(R.id.tvDate);
        }
    }

    /**
     * getMaxSelect supplies the cap, onSelectionChanged triggers the activity's title recount, and
     * onPhotoClick opens the preview, as the activity implements them.
     */
    public interface SelectionCallback{
        int getMaxSelect();
        void onSelectionChanged();
        void onPhotoClick(PhotoModel photoModel);
    }
}
