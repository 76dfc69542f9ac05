/*
 * Holds a filter tag's text view, found once by id when the holder is made so binds can reuse it.
 */
package com.oblatia.ecomain.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;

/**
 * A filter tag.
 */
public class SecondClassifyFilterHolder extends RecyclerView.ViewHolder {

    public final TextView tagView;

    public SecondClassifyFilterHolder(View itemView) {
        super(itemView);
        tagView = (TextView) itemView.findViewById(R.id.sec_classify_filter_tag);
    }
}
