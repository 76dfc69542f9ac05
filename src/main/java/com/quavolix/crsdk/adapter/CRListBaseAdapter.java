/*
 * Base for ListView adapters that mix CRModel ads into another adapter's rows through the
 * inherited helper. setInsertData replaces all ads, while addInsertData keeps the existing ones.
 * Both store each ad at its ordinal minus one and then refresh the list.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;

import java.util.List;

/**
 * 该适用于ListView
 */
abstract class CRListBaseAdapter extends WrapBaseAdapter {

    /**
     * 构造函数
     */
    public CRListBaseAdapter(Context context, AbsListView plistView, BaseAdapter padapter) {
        super(context, plistView, padapter);
    }

    /**
     * 插入广告数据
     */
    public void setInsertData(List<CRModel> list) {
        mHelper.initInsertData();
        handleInsertData(list);
        notifyDataSetChanged();
    }

    /**
     * 追加广告数据
     */
    public void addInsertData(List<CRModel> list) {
        handleInsertData(list);
        notifyDataSetChanged();
    }

    /**
     * 按广告的ordinal写入插入数据
     */
    protected void handleInsertData(List<CRModel> list) {
        if (list != null) {
            for(CRModel model : list) {
                // An ad whose ordinal matches an already stored one replaces it.
                mHelper.putData(model.ordinal - 1, model);
            }
        }
    }
}
