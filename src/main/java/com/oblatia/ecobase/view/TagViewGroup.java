/*
 * Builds a horizontal row of small tinted tag TextViews from a list of strings and rebuilds it on
 * every call. dynamicAddTagArrays first turns tag objects into such a string list, so both entry
 * points end in setTags.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ItemTagsDo;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion tags of a goods card in a row, each a small framed text; hidden when there are
 * none.
 */
public class TagViewGroup extends LinearLayout {

    public TagViewGroup(Context context) {
        this(context, null);
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTags(List<String> tags) {
        // Old tags are removed first, so a reused card shows only the latest list.
        removeAllViews();
        if (tags == null || tags.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // This is 3dp in pixels (for example 6 px at density 2), used both as each tag's side
        // padding and as the gap after it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (String tag : tags) {
            TextView text = new TextView(getContext());
            text.setText(tag);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            text.setTextColor(0xFFE8364B);
            // The background is the text colour at alpha 0x1A, a pale tint of it.
            text.setBackgroundColor(0x1AE8364B);
            text.setPadding(padding, 0, padding, 0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            addView(text, params);
        }
    }

    /** The goods' promotion tags, by their text (a picture tag without text shows none). */
    public void dynamicAddTagArrays(List<ItemTagsDo> tagsDos) {
        List<String> tags = new ArrayList<>();
        if (tagsDos != null) {
            for (ItemTagsDo tag : tagsDos) {
                // Null tags and tags with null or empty text are skipped. If none remain, setTags
                // hides the whole row.
                if (tag != null && tag.text != null && tag.text.length() > 0) {
                    tags.add(tag.text);
                }
            }
        }
        setTags(tags);
    }
}
