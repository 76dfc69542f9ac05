/*
 * Gives empty bodies for the RichTextAdapterListener callbacks, so a subclass overrides only the
 * events it handles and leaves the rest as no-ops.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.view.View;

import java.util.List;

/**
 * 图文消息内部操作回调的空实现,主要是避免使用过程中出现大量的空实现无法直接屏蔽对应的方法
 */
public abstract class RichTextRecyclerAdapterListener implements RichTextAdapterListener {
    /**
     * Kept deprecated with an empty body; the overload below carries the extra range values.
     */
    @Override
    @Deprecated
    public void onPictureGroupClicked(int index, List<ImageItem> pictureItems, ImageItem item) {
    }

    @Override
    public void onPictureGroupSelected(int index, List<ImageItem> pictureItems, ImageItem item, int pictureCount, int picture, int pictureInCount, int pictureInStart, int pictureInEnd) {

    }

    @Override
    public void onViewClicked(View view) {

    }

    @Override
    public void onViewSelected(View view, int index, int pictureCount, int picture, int pictureInCount, int pictureInStart, int pictureInEnd) {

    }

    @Override
    public void onItemChanged(int positionStart, int itemCount, int totalCount) {

    }

    @Override
    public void onContentCleared(){

    }

    /**
     * Receives the same range values that the adapter passes to onAddPicClicked.
     */
    @Override
    public void onAddPicClicked(int index, int type, DividerItem addPictureItem, int pictureStart, int pictureEnd, int pictureCount, int pictureInCount) {
    }

    @Override
    public void onEditFocusChanged(View v, boolean hasFocus) {

    }

    @Override
    public void onFirstInput(){

    }

    @Override
    public void onTextChanged(){

    }

    @Override
    public void onMaxLengthReached(){

    }
}
