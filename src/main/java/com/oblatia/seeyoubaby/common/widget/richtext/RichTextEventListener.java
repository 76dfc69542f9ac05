package com.oblatia.seeyoubaby.common.widget.richtext;

import android.view.View;

import java.util.List;

/**
 * Editing operations on a rich text container. Every padding quartet is ordered left, top, right,
 * bottom.
 */
public interface RichTextEventListener {
    /**
     * onStart, onStop, release and clear take no arguments; what each one resets is left to the
     * implementation.
     */
    void onStart();

    void onStop();

    void release();

    void clear();

    /**
     * 插入空格
     */
    void insertSpace(int position,int occupying,int cursor);
    /**
     * 插入图片
     */
    void insertImage(int position, int cursor, AddPicItem picInfo, int padding_left, int padding_top, int padding_right, int padding_bottom);
    /**
     * 已弃用
     * @param position 插入点
     * @param texts 插入文字
     * @param cursors 插入后光标
     */
    @Deprecated
    void insertElements(int position, List<TextItem> texts, TextItem cursors);
    /**
     * 插入文字及光标
     * @param position 插入点
     * @param texts 插入文字
     * @param cursors 插入后光标
     * @param padding_left 左侧边距
     * @param padding_top  顶部边距
     * @param padding_right 右侧边距
     * @param padding_bottom 底部边距
     * @param alignment 垂直方向对齐方式
     */
    void insertElementsAt(int position, List<TextItem> texts, TextItem cursors, int padding_left, int padding_top, int padding_right, int padding_bottom, int alignment);
    /**
     * 添加自定义View
     * @param view 要添加的View
     */
    void addView(View view);

    /**
     * 添加自定义View
     * @param view 要添加的View
     * @param position view的位置
     * @param padding_left 左边距
     * @param padding_top 上边距
     * @param padding_right 右边距
     * @param padding_bottom 下边距
     * @param alignment 垂直方向对齐方式
     */
    void addViewAt(View view, int position, int padding_left, int padding_top, int padding_right, int padding_bottom,int alignment);

    /**
     * 设置View的显示状态
     *
     * @param view       View
     * @param yesOrNo    显示
     */
    void setViewVisible(View view, boolean yesOrNo);
}
