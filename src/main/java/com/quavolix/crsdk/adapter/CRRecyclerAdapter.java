/*
 * Base for wrap adapters whose inserted rows are ads. On bind, the data stored in mHelper at a
 * position is normalised into a list of CRModel and passed to the subclass's onBindAdViewHolder.
 * setInsertData runs initInsertData, then handleInsertData, then refresh, so subclasses only
 * decide how models are keyed.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.model.CRModel;

import java.util.ArrayList;
import java.util.List;

abstract class CRRecyclerAdapter extends WrapRecyclerViewAdapter {

    public CRRecyclerAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter layoutManager) {
        super(context, recyclerView, layoutManager);
    }

    @Override
    protected void onBindWrapViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindAdViewHolder(holder, position, getAdDataByPosition(position));
    }

    protected abstract void onBindAdViewHolder(RecyclerView.ViewHolder holder, int position, List<CRModel> models);

    /**
     * A single model becomes a one-element list and a list is copied. Anything else, including
     * null, gives an empty list, never null.
     */
    protected List<CRModel> getAdDataByPosition(int position) {
        List<CRModel> list = new ArrayList<>();
        Object object = mHelper.getInsertData(position);
        if (object instanceof CRModel) {
            list.add((CRModel) object);
        } else if (object instanceof List) {
            list.addAll((List<CRModel>) object);
        }
        return list;
    }

    /**
     * initInsertData is called before the new models are put, and refresh is called after they are
     * stored.
     */
    public void setInsertData(List<CRModel> models) {
        mHelper.initInsertData();
        handleInsertData(models);
        refresh();
    }


    /**
     * 处理数据  针对单点位而言
     *
     * @param models
     */
    protected void handleInsertData(List<CRModel> models) {
        // A null list stores nothing. By default each model goes into slot ordinal - 1, so ordinal
        // 1 lands at slot 0.
        if (models != null) {
            for (CRModel model : models) {
                mHelper.putData(model.ordinal - 1, model);
            }
        }
    }

    /**
     * The view is refreshed after the helper removes the entry.
     */
    protected void removeData(int position) {
        mHelper.removeData(position);
        refresh();
    }
}
