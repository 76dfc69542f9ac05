/*
 * Supplies the view for each inserted CRModel row in a search results list, reusing a recycled
 * SearchResultCRView or creating one, and binds the item together with a remove callback.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.SearchResultCRView;

/**
 * 搜索结果页面
 */

public class SearchResultCRAdapter extends CRListBaseAdapter {

    public SearchResultCRAdapter(Context context, AbsListView hostAdapterView, BaseAdapter adapter) {
        super(context, hostAdapterView, adapter);
    }

    @Override
    protected View getInsertView(final int position, View view, ViewGroup parent) {
        SearchResultCRView searchCRView;
        if (view instanceof SearchResultCRView) {
            searchCRView = (SearchResultCRView) view;
        } else {
            searchCRView = new SearchResultCRView(mContext);
        }
        Object data = getItem(position);
        if (data instanceof CRModel) {
            // The boolean is true only for the last row of the combined list, for example position
            // 9 when getCount() is 10; on removal the helper drops the item and
            // notifyDataSetChanged redraws the list.
            searchCRView.setData((CRModel) data, position == getCount() - 1,new OnCRRemoveListener() {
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
