/*
 * Supplies the view for each inserted CRModel row in a search-all results list, reusing the
 * recycled view when it already is a SearchAllResultCRView and otherwise creating a new one.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.SearchAllResultCRView;

/**
 * 搜索结果页面
 */

public class SearchAllResultCRAdapter extends CRListBaseAdapter {

    public SearchAllResultCRAdapter(Context context, AbsListView hostAdapterView, BaseAdapter adapter) {
        super(context, hostAdapterView, adapter);
    }

    @Override
    protected View getInsertView(final int position, View view, ViewGroup parent) {
        SearchAllResultCRView searchCRView;
        if (view instanceof SearchAllResultCRView) {
            searchCRView = (SearchAllResultCRView) view;
        } else {
            searchCRView = new SearchAllResultCRView(mContext);
        }
        Object data = getItem(position);
        if (data instanceof CRModel) {
            // On removal the helper drops the item at the given ad position and
            // notifyDataSetChanged rebuilds the list without it; an item that is not a CRModel is
            // not bound, so a recycled view keeps its previous content.
            searchCRView.setData((CRModel) data, new OnCRRemoveListener() {
                @Override
                public void onRemoveAD(int adPosition) {
                    mHelper.removeData(adPosition);
                    notifyDataSetChanged();
                }
            });
        }
        return searchCRView;
    }
}
