/*
 * Holds the views of one notification row, each looked up once by id in the inflated layout so the
 * adapter can bind them directly. Every field is public and is assigned only in the constructor.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.seeyoubaby.message.R;

/**
 * One row of the notification list. The row layouts differ by type, so a view that a layout
 * lacks is null: the picture of an album row, the menu and switch of a settings row.
 */
public class BabyNotificationViewHolder extends ItemViewHolder {

    public ImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView contentView;
    public TextView timeView;
    public TextView actionView;
    public ImageView contentImageView;
    public ImageView textImageView;
    /**
     * Both menu slots are frames with a TextView inside: menu one is moreMenuView with
     * moreMenuTextView, and menu two is clickView with switchView.
     */
    public View moreMenuView;
    public TextView moreMenuTextView;
    public View clickView;
    public TextView switchView;

    /**
     * The listener is passed on to ItemViewHolder. Each lookup below searches only within this
     * row's view.
     */
    public BabyNotificationViewHolder(View view, BaseViewHold.ItemClickListener listener) {
        super(view, listener);
        avatarView = (ImageView) view.findViewById(R.id.baby_notify_title_headIV);
        titleView = (TextView) view.findViewById(R.id.baby_notify_title_titleTV);
        subtitleView = (TextView) view.findViewById(R.id.baby_notify_titleTV);
        contentView = (TextView) view.findViewById(R.id.baby_notify_contentTV);
        timeView = (TextView) view.findViewById(R.id.baby_notify_timeV);
        actionView = (TextView) view.findViewById(R.id.baby_notify_actionTV);
        contentImageView = (ImageView) view.findViewById(R.id.baby_notify_mv_picIV);
        textImageView = (ImageView) view.findViewById(R.id.baby_notify_image_IV);
        moreMenuView = view.findViewById(R.id.baby_notify_menu_one_fl);
        moreMenuTextView = (TextView) view.findViewById(R.id.baby_notify_menu_one_tv);
        clickView = view.findViewById(R.id.baby_notify_menu_two_fl);
        switchView = (TextView) view.findViewById(R.id.baby_notify_menu_two_tv);
    }
}
