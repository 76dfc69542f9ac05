/*
 * Holds the views of one message-list row, found by id once so that binding code can set them
 * through the public fields without searching the layout again.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.pullrefresh.ItemViewHolder;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.seeyoubaby.message.R;

public class HomeViewHolder extends ItemViewHolder {
    public RoundedImageView headImage;
    public TextView redDot;
    public TextView titleText;
    public TextView contentText;
    public TextView timeText;
    public ImageView notDisturbIcon;


    /**
     * The listener is passed to ItemViewHolder. Each lookup casts to the field's type, so an id
     * bound to another view type throws ClassCastException here, and an id missing from the layout
     * leaves its field null.
     */
    public HomeViewHolder(View itemView, BaseViewHold.ItemClickListener listener) {
        super(itemView, listener);
        headImage = (RoundedImageView) itemView.findViewById(R.id.baby_message_item_headIV);
        redDot = (TextView) itemView.findViewById(R.id.baby_message_item_redTV);
        titleText = (TextView) itemView.findViewById(R.id.baby_message_item_titleTV);
        contentText = (TextView) itemView.findViewById(R.id.baby_message_item_contentTV);
        timeText = (TextView) itemView.findViewById(R.id.baby_message_item_timeTV);
        notDisturbIcon = (ImageView) itemView.findViewById(R.id.baby_message_item_not_disturb_iv);
    }
}
