/*
 * Abstract CRListBaseAdapter whose insert rows use a view holder cached on the row under
 * R.id.ad_item_tag. getInsertView inflates the layout chosen by getInsertLayout only when there is
 * no cached holder. In that case it creates the holder through onCreateViewHolder and stores it.
 * The holder is then passed to onBindInsertViewHolder with the row's CRModel.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.adapter.common.CRCommonViewHolder;
import com.quavolix.crsdk.model.CRModel;

public abstract class MixtureWrapBaseAdapter extends CRListBaseAdapter {

    public MixtureWrapBaseAdapter(Context context, AbsListView listView, BaseAdapter originalAdapter) {
        super(context, listView, originalAdapter);
    }

    @Override
    protected View getInsertView(int position, View convertView, ViewGroup parent) {
        Object data = mHelper.getInsertData(position);
        CRModel crModel = null;
        // crModel stays null for data that is not a CRModel, and subclasses receive that null.
        if (data instanceof CRModel) {
            crModel = (CRModel) data;
        }
        CRCommonViewHolder viewHolder = null;
        // A recycled view with no tag is treated as not an insert row and is inflated again.
        if (null == convertView || null == convertView.getTag(R.id.ad_item_tag)) {
            convertView = LayoutInflater.from(mContext).inflate(getInsertLayout(crModel), parent, false);
            // The view type is always passed as 0.
            viewHolder = onCreateViewHolder(convertView, 0, position);
            convertView.setTag(R.id.ad_item_tag, viewHolder);
        } else {
            // reuse the holder
            if (convertView.getTag(R.id.ad_item_tag) instanceof CRCommonViewHolder) {
                viewHolder = (CRCommonViewHolder) convertView.getTag(R.id.ad_item_tag);
            }
        }
        onBindInsertViewHolder(viewHolder, crModel);
        return convertView;
    }


    public abstract CRCommonViewHolder onCreateViewHolder(View parent, int viewType, final int position);

    public abstract void onBindInsertViewHolder(CRCommonViewHolder viewHolder, CRModel crModel);

    public void removDataSource(int position) {
        // Unlike the removal listener in KnowledgeCRAdapter, this does not call
        // notifyDataSetChanged.
        mHelper.removeData(position);
    }

    public int makeInsertRules(CRModel crModel) {
        // Same zero-based slot rule as the other adapters: ordinal 1 maps to position 0.
        return crModel.ordinal - 1;
    }

    public int getInsertLayout(CRModel model) {
        // Default layout id is 0; it is passed to inflate when no cached holder exists.
        return 0;
    }
}
