/*
 * Supplies empty bodies for the RichTextEventListener callbacks declared here, so a subclass
 * overrides only the events it needs; being abstract, it is used only through a subclass.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.view.View;

import java.util.List;

public abstract class RichTextListenerAdapter implements com.oblatia.seeyoubaby.common.widget.richtext.RichTextEventListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onViewAdded(View view) {
    }

    @Override
    public void onFirstTextInput() {
    }

    @Override
    public void onViewLayout(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop) {
    }

    @Override
    public void onTextSelectionChanged(int length, int start, int end) {
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
    }

    @Override
    public void onTextLimitReached() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onAddPicClicked(int position, int groupId, AddPicItem addPicItem, int startIndex, int endIndex, int subCount, int indexInGroup) {

    }

    /**
     * The deprecated three-argument form stays a no-op beside the eight-argument overload that
     * also passes group range values.
     */
    @Override
    @Deprecated
    public void onPictureItemClicked(int position, List<TextItem> textItems, TextItem textItem) {

    }

    @Override
    public void onPictureItemClicked(int position, List<TextItem> textItems, TextItem textItem, int startIndex, int endIndex, int subCount, int indexInGroup, int indexInGroup1) {

    }
}
