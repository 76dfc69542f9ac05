/*
 * Fills a FlowLayout with one view per adapter item, built once when setAdapter is called. The
 * OnTagClickListener is read at click time, so it may be set before or after the adapter. A tap
 * gives the listener the tag's view and its adapter position.
 */
package com.oblatia.ecobase.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tags made by its TagAdapter; a tap on a tag goes to the OnTagClickListener
 * with the tag's position.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Setting an adapter again drops every earlier tag before the new ones are built.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click handler captures its own copy of the loop index. Tags keep the position
            // they had when built, even if the adapter's list changes later.
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The boolean returned by the listener is not used here.
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
