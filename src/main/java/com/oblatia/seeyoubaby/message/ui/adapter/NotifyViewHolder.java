/*
 * Caches the child views of one notification row in a pull-to-refresh list. Binding code can then
 * fill titles, text, images and the action label without searching the view tree on every bind.
 * All lookups happen once, in the constructor, and the public fields hand those views to the
 * binding code.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.seeyoubaby.message.R;

public class NotifyViewHolder extends BasePtrViewHold {


	public TextView notifyTime;
    public RoundedImageView notifyTitleHead;
    public TextView notifyTitleText;
    public TextView notifyTitle;
    public TextView notifyContent;
    public RoundedImageView notifyPicImage;
    public RoundedImageView notifyImage;
    public TextView notifyAction;

    public FrameLayout menuOneLayout;
    public TextView menuOneText;

    public FrameLayout menuTwoLayout;
    public TextView menuTwoText;

	/**
	 * The passed view must already be inflated from the notification row layout. findViewById
	 * returns null for any id the layout lacks, so the matching field stays null and binding code
	 * must not assume that every slot exists.
	 */
	public NotifyViewHolder(View view,
			BaseViewHold.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
		super(view, onRecyclerViewItemClickListener);

		//通知
        notifyTitleHead = (RoundedImageView) view.findViewById(R.id.baby_notify_title_headIV);
        notifyTitleText = (TextView) view.findViewById(R.id.baby_notify_title_titleTV);
        notifyTitle = (TextView) view.findViewById(R.id.baby_notify_titleTV);
        notifyContent = (TextView) view.findViewById(R.id.baby_notify_contentTV);
        notifyTime = (TextView) view.findViewById(R.id.baby_notify_timeV);
        notifyPicImage = (RoundedImageView) view.findViewById(R.id.baby_notify_mv_picIV);
        notifyImage = (RoundedImageView) view.findViewById(R.id.baby_notify_image_IV);
        notifyAction = (TextView) view.findViewById(R.id.baby_notify_actionTV);

        // Each of the two menu slots keeps its FrameLayout container and its TextView label as
        // separate handles.
        menuOneLayout = (FrameLayout) view.findViewById(R.id.baby_notify_menu_one_fl);
        menuOneText = (TextView) view.findViewById(R.id.baby_notify_menu_one_tv);

        menuTwoLayout = (FrameLayout) view.findViewById(R.id.baby_notify_menu_two_fl);
        menuTwoText = (TextView) view.findViewById(R.id.baby_notify_menu_two_tv);


	}

	
}
