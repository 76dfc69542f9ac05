/*
 * Holds the single text view of an associate-tag row and puts a tag item's name into it. The view
 * is looked up once in the constructor, so bind can run again on each reuse.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;

public class AssociateTagViewHolder extends BaseViewHolder {
    TextView tagText;
    public AssociateTagViewHolder(View itemView) {
        super(itemView);
        tagText = itemView.findViewById(R.id.tv_associate_tag);
    }

    public void bind(CustomizeTagItem tagItem) {
        tagText.setText(tagItem.tag_name);
    }
}
