/*
 * Fills a wrapping layout with tag label views, one per item, and reports each click to a single
 * listener together with the label's checked state. Tags can later be checked by name, either
 * several at once or one at a time, by walking the layout's children. Only children that are
 * TagLabelView instances are read or changed.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.callback.LabelActionListener;
import com.oblatia.seeyoubaby.circle.widgets.label.FlexWrapLayout;
import com.oblatia.seeyoubaby.circle.widgets.label.TagLabelView;

import java.util.List;

/**
 * description： 新增社区标签控制类
 */

public class CustomizeTagController {

    private FlexWrapLayout layout;

    private Context context;

    private OnTagCheckedListener listener;

    public CustomizeTagController(Context context, @NonNull FlexWrapLayout layout) {
        this.layout = layout;
        this.context = context;
    }

    public void setListener(OnTagCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Appends a label after the existing children; the closure keeps the label and item so that a
     * click reports that exact pair.
     */
    public void addTag(final CustomizeTagItem item) {
        final TagLabelView tagView = new TagLabelView(context);
        tagView.setTagItem(item);
        layout.addView(tagView, layout.getChildCount());
        tagView.setActionListener(new LabelActionListener() {
            @Override
            public void onTagRemove() {

            }

            @Override
            public void onTagClick() {
                if (listener != null) {
                    // The checked state is read when the click callback runs; with no listener
                    // set, the click is dropped.
                    listener.onTagChecked(tagView.isChecked(), item);
                }
            }
        });
    }

    public void addTags(List<CustomizeTagItem> tagItems) {
        if (tagItems != null) {
            for (CustomizeTagItem tagItem : tagItems) {
                addTag(tagItem);
            }
        }
    }

    /**
     * Checks every label whose tag name appears in the list and never unchecks any. The list must
     * not be null once a label exists, and a null tag_name in it throws.
     */
    public void selectTags(List<CustomizeTagItem> tagItems) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View label = layout.getChildAt(i);
            if (label instanceof TagLabelView) {
                for (CustomizeTagItem tagItem : tagItems) {
                    if (tagItem.tag_name.equals(((TagLabelView) label).getTagItem().tag_name)) {
                        ((TagLabelView) label).setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the state of every label whose tag name equals the item's name, so labels that share a
     * name all change together.
     */
    public void setTagChecked(CustomizeTagItem tagItem, boolean isChecked) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View label = layout.getChildAt(i);
            if (label instanceof TagLabelView) {
                if (tagItem.tag_name.equals(((TagLabelView) label).getTagItem().tag_name)) {
                    ((TagLabelView) label).setChecked(isChecked);
                }
            }
        }
    }


    /**
     * Receives a clicked label's checked state and its item.
     */
    public interface OnTagCheckedListener {
        void onTagChecked(boolean isChecked, CustomizeTagItem tagItem);
    }

}
