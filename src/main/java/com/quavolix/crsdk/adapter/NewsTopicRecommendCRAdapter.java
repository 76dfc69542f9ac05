/*
 * Supplies the view for inserted entries of a CRListBaseAdapter. It reuses a recycled
 * NewsTopicRecommendCRView or creates one, and binds the item when it is a CRModel.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.NewsTopicRecommendCRView;

public class NewsTopicRecommendCRAdapter extends CRListBaseAdapter {

    public NewsTopicRecommendCRAdapter(Context context, AbsListView parent, BaseAdapter orginalAdapter) {
        super(context, parent, orginalAdapter);
    }

    @Override
    protected View getInsertView(int position, View convertView, ViewGroup parent) {
        NewsTopicRecommendCRView view;
        // Only a convert view of the same type is reused.
        if (convertView instanceof NewsTopicRecommendCRView) {
            view = (NewsTopicRecommendCRView) convertView;
        } else {
            view = new NewsTopicRecommendCRView(mContext);
        }
        Object obj = getItem(position);
        // Items of any other type leave the view unbound.
        if (obj instanceof CRModel) {
            view.setData((CRModel) obj);
        }
        return view;
    }

}
