/*
 * Supplies the base row view and the current day count used for week tags and daily-tips
 * navigation.
 */
package com.oblatia.pregnancy.plugin.ui.home.suggestion;

import android.view.View;
import android.view.ViewGroup;

/**
 * 为每日小贴士列表项提供基础视图和当前天数
 */
public interface SuggestionViewProvider {
    View getView2(int position, View convertView, ViewGroup parent);

    /**
     * 返回对应每日小贴士的天数
     */
    int getDayCount();

}
