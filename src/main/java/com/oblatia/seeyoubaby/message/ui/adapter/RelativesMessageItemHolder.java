/*
 * Holds the views of one message row, looked up by id once from the inflated layout when the
 * holder is created. It passes the item click listener on to the ItemViewHolder superclass.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHolder;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.seeyoubaby.message.R;

public class RelativesMessageItemHolder extends com.quavolix.pullrefresh.ItemViewHolder {
    public RoundedImageView headImage;
    public TextView redDot;
    public TextView titleText;
    public TextView contentText;
    public TextView timeText;
    public ImageView notDisturbIcon;

    /**
     * Each lookup is cast to its widget type; an id the layout lacks leaves that field null.
     */
    public RelativesMessageItemHolder(View convertView, BaseViewHolder.ItemClickListener itemListener) {
        super(convertView, itemListener);
        headImage = (RoundedImageView) convertView.findViewById(R.id.baby_message_item_headIV);
        redDot = (TextView) convertView.findViewById(R.id.baby_message_item_redTV);
        titleText = (TextView) convertView.findViewById(R.id.baby_message_item_titleTV);
        contentText = (TextView) convertView.findViewById(R.id.baby_message_item_contentTV);
        timeText = (TextView) convertView.findViewById(R.id.baby_message_item_timeTV);
        notDisturbIcon = (ImageView) convertView.findViewById(R.id.baby_message_item_not_disturb_iv);
    }
}
