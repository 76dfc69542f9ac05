/*
 * Contract for a class that renders one kind of home suggestion row: its layout, its bound view,
 * its tagged title, author line and read-state coloring, and the handling of a click on it.
 * Implementations keep the row rendering and its click handling together in one class.
 */
package com.oblatia.pregnancy.plugin.ui.home.suggestion;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.ReadableDO;

/**
 * 这个接口的目标就是用单独的类来负责每一个Item的渲染，和与Item相关的事件点击处理
 */
public interface SuggestionRenderer {
    int DEFAULT_MODE = 0;

    int getLayoutId();

    View getView(int position, View convertView, ViewGroup parent);

    SpannableString buildTitle(String tscShortName, String title, int position, boolean remind);

    void bindAuthor(HomeDataSuggestionDO suggestion, TextView tvAuthor);

    void markRead(ReadableDO readableDO, TextView tvTitle);

    void onItemClick(View view, HomeDataSuggestionDO item, int pos);

    void updateReadColor(ReadableDO readableDO, TextView tvTitle);
}
