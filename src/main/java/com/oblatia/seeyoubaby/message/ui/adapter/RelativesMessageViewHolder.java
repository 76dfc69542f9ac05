/*
 * Holds the views of one item in the relatives message list. These are a root layout, a
 * FollowBabyView, a head image with name, content, zan and time views, and a rounded cover image
 * inside a frame with a mask view and overlay texts. The constructor looks each view up once from
 * the inflated item and passes the item click listener to ItemViewHolder; binding code then uses
 * the public fields.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.ui.view.FollowBabyView;

public class RelativesMessageViewHolder extends ItemViewHolder {

    public LinearLayout rootLayout;
    public FollowBabyView followBabyView;
    public LoaderImageView headImage;
    public TextView nameText;
    public TextView contentText;
    public ImageView zanImage;
    public TextView timeText;

    public RoundedImageView coverImage;
    public FrameLayout contentFrameLayout;
    public TextView newMsgText;
    public View coverMaskView;//封面蒙层
    public TextView imageTimeView;

    public View followTwoLineView;
	/**
	 * Every cast assumes the view type used in the layout. A mismatch throws ClassCastException
	 * while the holder is being built, and a missing id leaves the field null.
	 */
	public RelativesMessageViewHolder(View view,
			BaseViewHold.ItemClickListener itemClickListener) {
		super(view, itemClickListener);

        rootLayout= (LinearLayout) view.findViewById(R.id.relatives_item_head_rootV);

        followBabyView = (FollowBabyView) view.findViewById(R.id.relatives_item_followBabyV);

        headImage = (LoaderImageView) view.findViewById(R.id.relatives_item_headIV);
        nameText = (TextView) view.findViewById(R.id.relatives_item_nameIV);
        contentText = (TextView) view.findViewById(R.id.relatives_item_contentTV);
        zanImage = (ImageView) view.findViewById(R.id.relatives_item_zanIV);
        timeText = (TextView) view.findViewById(R.id.relatives_item_timeTV);

        coverImage = (RoundedImageView) view.findViewById(R.id.relatives_item_coverIV);//自定义圆角ImageView
        contentFrameLayout = (FrameLayout) view.findViewById(R.id.relatives_item_fl);
        newMsgText = (TextView) view.findViewById(R.id.relatives_item_newMsgTV);
        // The mask view, like followTwoLineView below, is kept as a plain View, so the layout may
        // use any view type for it and no cast can fail.
        coverMaskView=view.findViewById(R.id.relatives_item_zhezhao_v);
        imageTimeView= (TextView) view.findViewById(R.id.relatives_item_image_time_v);

        followTwoLineView= view.findViewById(R.id.relatives_item_follow_two_lineV);

	}

	
}
