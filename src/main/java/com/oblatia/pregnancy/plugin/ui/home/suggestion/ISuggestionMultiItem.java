package com.oblatia.pregnancy.plugin.ui.home.suggestion;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.ReadableDO;

public interface ISuggestionMultiItem {
    public static int VIEW_TYPE = 0;

    /**
     * see {@link android.widget.BaseAdapter#getItemViewType(int)}
     */
    int getItemType();

    /**
     * see {@link android.widget.BaseAdapter#getView(int, View, ViewGroup)}
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * 构建 卡片标签
     *
     * @param markText  mark 标记
     * @param tabName   标签名称
     * @param colorSign 颜色标记
     */
    SpannableString buildTagText(String markText, String tabName, int colorSign, boolean hasDay);

    /**
     * 点击事件
     *
     * @param view   被点击的View
     * @param data   被点击的数据
     * @param action 被点击的类型，更新成已读
     */
    void onItemClick(View view, HomeDataSuggestionDO data, int action);

    /**
     * 标记为已读状态
     *
     * @param readAble   需要被标记已读的ReadableDO
     * @param statusView statusView 改变 已读状态 前后的 文字颜色
     */
    void markAsRead(ReadableDO readAble, TextView statusView);

    /**
     * 根据数据 刷新 已读状态
     */
    void updateReadState(ReadableDO readAble, TextView statusView);

    /**
     * 绑定作者名和作者标题
     *
     * @param data   需要被绑定的数据
     * @param author 作者名
     */
    void bindAuthor(HomeDataSuggestionDO data, TextView author);

}
