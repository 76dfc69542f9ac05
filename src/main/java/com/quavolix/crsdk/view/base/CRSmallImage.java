/*
 * A CardView holding one LoaderImageView inflated from `cr_small_image`. `setData` sizes and
 * rounds the image, rounds the card to the same radius, starts loading the URL, and then copies
 * the image's visibility onto the card.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;

public class CRSmallImage extends CardView {
    private LoaderImageView mIv;

    public CRSmallImage(Context context) {
        super(context);
        initView(context);
    }

    public CRSmallImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = SkinManager2.getInstance(context).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.cr_small_image, this);
        mIv = (LoaderImageView) view.findViewById(R.id.iv);
        // Zero elevation keeps the card flat, with no shadow.
        setCardElevation(0);
    }

    public void setData(int size, int radius, int leftMargin, String url) {
        ViewUtil.setSmallImageSize(mIv, size, radius);
        // The card's corner radius is set from radius, matching the image.
        setRadius(radius);
        CRCircleBase.setSmallImage(getContext(), url, mIv, 4);
        // Copies whatever visibility the image has after the load call, so the card hides whenever
        // the image is hidden.
        setVisibility(mIv.getVisibility());
    }
}
