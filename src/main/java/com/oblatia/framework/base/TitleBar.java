/*
 * Describes the title bar a FrameworkFragment exposes through getTitleBar. It covers the inflater
 * and layout, the views it holds, and the text, icons, colours and click listeners for its left
 * and right sides. Some views, such as the title and left image, can be replaced with setters,
 * while the left text, divider, bottom and content views can only be read.
 */
package com.oblatia.framework.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface TitleBar {
    public void setInflater(LayoutInflater inflater);

    public void setLayoutResource(int layoutResId);

    /** Same as setLayoutResource (the name the app's screens use). */
    public void setCustomTitleBar(int layoutResId);

    public void setTitleView(TextView titleView);

    public TextView getTitleView();

    public TextView getRightTextView();

    public void setRightSecondaryTextView(TextView rightSecondaryTextView);

    public TextView getRightSecondaryTextView();

    public void setSubtitleView(TextView subtitleView);

    public TextView getSubtitleView();

    public TextView getLeftTextView();

    public void setLeftImageView(ImageView leftImageView);

    public ImageView getLeftImageView();

    public void setRightImageView(ImageView rightImageView);

    public ImageView getRightImageView();

    public void setRightView(View rightView);

    public View getDividerView();

    public void setCustomView(View customView);

    public View getCustomView();

    public View getBottomView();

    public View getContentView();

    public void setTitle(String title);

    public String getTitle();

    public String getSubtitle();

    /**
     * The setters from here on return the TitleBar, so calls can be chained, as in
     * setLeftIcon(a).setRightText(b).
     */
    public TitleBar setTitleColor(int color);

    public TitleBar setBarBackgroundColor(int resId);

    public TitleBar setIcons(int leftIconId, int rightIconId);

    public TitleBar setLeftIcon(int resId);

    public TitleBar setLeftIconClickListener(View.OnClickListener listener);

    public TitleBar setLeftText(int resId);

    public TitleBar setLeftTextClickListener(View.OnClickListener listener);

    public TitleBar setRightIcon(int resId);

    public TitleBar setRightIconUrl(String url);

    public TitleBar setRightIconClickListener(View.OnClickListener listener);

    public TitleBar setRightText(int resId);

    public TitleBar setRightTextContent(String text);

    public TitleBar setRightTextClickListener(View.OnClickListener listener);

    public TitleBar setLeftAndRightClickListeners(View.OnClickListener leftListener, View.OnClickListener rightListener);
}
