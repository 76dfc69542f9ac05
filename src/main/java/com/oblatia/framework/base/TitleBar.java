package com.oblatia.framework.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title bar contract; setters that return TitleBar can be chained.
 */
public interface TitleBar {
    public void setInflater(LayoutInflater inflater);

    public void setLayoutResource(int layoutResId);

    /**
     * Sets the left and right click handlers in one call.
     */
    public TitleBar setClickListeners(View.OnClickListener leftListener, View.OnClickListener rightListener);

    public void setTitleView(TextView titleView);

    public TextView getTitleView();

    public void setRightTextView(TextView rightTextView);

    public TextView getRightTextView();

    public TextView getRightSecondaryTextView();

    public void setSubtitleView(TextView subtitleView);

    public TextView getSubtitleView();

    public TextView getLeftTextView();

    public void setLeftImageView(ImageView leftImageView);

    public ImageView getLeftImageView();

    public void setRightImageView(ImageView rightImageView);

    public ImageView getRightImageView();

    public void setBottomView(View bottomView);

    public View getRootView();

    public View getDividerView();

    public void setCustomView(View customView);

    public View getCustomView();

    public View getBottomView();

    public void setTitle(String title);

    public String getTitle();

    public String getSubtitle();

    public TitleBar setTextColor(int color);

    public TitleBar setBackgroundColor(int color);

    public TitleBar setIconResource(int resId);

    /**
     * Only left and right padding are set; top and bottom are left unchanged.
     */
    public TitleBar setPadding(int left, int right);

    public TitleBar setSubtitleResource(int resId);

    public TitleBar setRightText(String text);

    public TitleBar setRightResource(int resId);

    public TitleBar setRightSecondaryText(String text);

    public TitleBar setRightSecondaryResource(int resId);

    public TitleBar setRightClickListener(View.OnClickListener listener);

    public TitleBar setRightSecondaryClickListener(View.OnClickListener listener);

    public TitleBar setSubtitleClickListener(View.OnClickListener listener);

    public TitleBar setLeftClickListener(View.OnClickListener listener);
}
