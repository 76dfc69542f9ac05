package com.oblatia.pregnancy.plugin.ui.home.suggestion;

import android.view.View;
import android.view.ViewGroup;

/**
 * 用于 {@link SuggestionBaseItem} 获取数据
 */
public interface ISuggestionAdapter {
    /**
     * see {@link android.widget.BaseAdapter#getView(int, View, ViewGroup)}
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * 获取 孕天数，用户或宝宝月龄
     */
    public int getDayCount();
}
